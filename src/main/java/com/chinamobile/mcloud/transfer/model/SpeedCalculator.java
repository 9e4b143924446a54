/*
 * Turns the completed byte count of a transfer node into a smoothed speed text. Each update() call
 * reads node.completeSize and takes its delta since the last sample. When enough time has passed,
 * it converts that delta to a speed over a window of at least one second and stores it in a
 * three-slot ring. The average of that ring, or the latest sample near the end of the file,
 * becomes the text. The caller calls update() repeatedly and can then ask isUpdated() whether a
 * sample was taken; getSpeedText() reports the text only while the node is running.
 */
package com.chinamobile.mcloud.transfer.model;

import com.chinamobile.mcloud.transfer.image.FileTypeUtil;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;

public class SpeedCalculator {

    private static final int INVALID_SIZE = -1;
    private static final int SAMPLE_COUNT = 3; // speed smoothing
    private static final int UPDATE_INTERVAL_MS = 500; // Accept a new sample every 500ms.
    private static final int MIN_INTERVAL_MS = 1000;
    private static final int SAMPLE_WINDOW_MS = 1000; // sample dimension of time (1000ms=1.0s)

    private String speedText = "0K/S";
    private float[] speedSamples; // sample sequence
    private long lastSampleTime = 0;
    private long lastUpdateTime = 0;
    private long lastCompleteSize = 0;
    private int sampleIndex = 0; // sample index
    private TransNode node;
    private boolean updated; // It tells the host if the speed has been updated.

    public SpeedCalculator(TransNode node) {
        this.node = node;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void update() {
        try {
            long now = System.currentTimeMillis();
            long completeSize = 0;
            long size = 0;
            try {
                completeSize = node.completeSize;
                size = completeSize - lastCompleteSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only take a sample after the update interval, or on the first run.
            if ((size > INVALID_SIZE && now - lastUpdateTime > UPDATE_INTERVAL_MS) || lastCompleteSize == 0) {
                long duration = now - lastSampleTime;
                duration = duration < SAMPLE_WINDOW_MS ? SAMPLE_WINDOW_MS : duration; // sampling period is at least 1s
                float speed = FileTypeUtil.calculateSpeed(size, duration);
                lastCompleteSize = completeSize;
                addSample(speed);
                lastUpdateTime = now;
                updated = true;
            } else {
                updated = false;
            }
            // lastSampleTime advances only once more than a second has passed, so it can lag
            // lastUpdateTime, and the window measured above may span more than one accepted
            // sample.
            if (now - lastSampleTime > MIN_INTERVAL_MS && size > INVALID_SIZE) {
                lastSampleTime = now;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addSample(float speed) {// average operation
        // Allocated on the first sample, so a calculator that never samples holds no array.
        if (speedSamples == null) {
            speedSamples = new float[SAMPLE_COUNT];
        }
        // Ring write: with three slots, sample 4 overwrites slot 0, sample 5 overwrites slot 1.
        speedSamples[sampleIndex % speedSamples.length] = speed;
        sampleIndex++;
        double sum = 0.0;
        for (float speedSample : speedSamples) {
            sum += speedSample;
        }
        // Divides by the samples stored so far, at most three: after samples 100 and 200, a sum of
        // 300 and a count of 2 give 150, so the empty slots do not pull the first averages down.
        int count = sampleIndex > speedSamples.length ? speedSamples.length : sampleIndex;
        // Below 98% of the file size the averaged speed is shown; from there on the latest raw
        // sample is shown instead.
        if (node.file.size * 0.98f > node.completeSize) {
            float avg = (float) (sum / count);
            speedText = FileTypeUtil.formatSpeed(avg);
        } else {
            speedText = FileTypeUtil.formatSpeed(speed);
        }
    }

    public String getSpeedText() {
        // Falls back to "0K/S" when there is no node or the node is not running, whatever was last
        // computed.
        return node != null && node.status == McsStatus.running ? speedText : "0K/S";
    }

    public void setNode(TransNode node) {
        this.node = node;
    }
}
