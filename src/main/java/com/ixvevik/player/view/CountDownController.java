/*
 * Wraps the Android CountDownTimer so that a countdown can pause and resume. Each tick stores the
 * time left in remainingMillis, and resume builds a new timer from that value. The state field
 * decides which calls act: start runs only when not already started, pause only while started, and
 * resume only while paused. The listener gets each tick and the finish.
 */
package com.ixvevik.player.view;

import android.os.CountDownTimer;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

public class CountDownController {
    private static final String TAG = "MGCountDownTimer";

    private CountDownTimer timer;
    private CountDownListener listener;
    private final long defaultDuration = 60000;
    private final long defaultInterval = 1000;

    private long duration = defaultDuration;
    private long interval = defaultInterval;
    /**
     * Written only by onTick and cleared only by stop. If pause comes before any tick, resume
     * builds a timer from the value still held here, which is 0 on a fresh instance.
     */
    private long remainingMillis;
    /**
     * Starts as FINISH so that the first start() call goes through.
     */
    private TimerState state = TimerState.FINISH;

    public CountDownController() {
    }

    public CountDownController(long duration, long interval) {
        this.duration = duration;
        this.interval = interval;
    }

    protected CountDownTimer newCountDownTimer(long millisInFuture, long tickInterval) {
        return new CountDownTimer(millisInFuture, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                if (listener != null) {
                    listener.onTick2(remainingMillis);
                }
            }

            @Override
            public void onFinish() {
                MGLog.i(TAG, "onFinish");
                state = TimerState.FINISH;
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        };
    }

    public void start() {
        MGLog.i(TAG, "start");
        // If the state is PAUSE the timer is already null, so start() builds a new timer from the
        // full duration and does not resume from remainingMillis.
        if (state != TimerState.START) {
            if (timer == null) {
                rebuildTimer();
            }
            timer.start();
            state = TimerState.START;
        }
    }

    /**
     * Takes effect only when rebuildTimer next builds a timer. A new interval is also used by
     * resume.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void pause() {
        MGLog.i(TAG, "pause");
        if (timer != null && state == TimerState.START) {
            timer.cancel();
            // Dropping the timer is what makes resume build a fresh one from remainingMillis.
            timer = null;
            state = TimerState.PAUSE;
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void resume() {
        MGLog.i(TAG, "resume");
        if (state == TimerState.PAUSE) {
            timer = newCountDownTimer(remainingMillis, interval);
            timer.start();
            state = TimerState.START;
        }
    }

    public void stop() {
        // Does nothing when timer is null. After pause() the state therefore stays PAUSE and
        // remainingMillis is kept.
        if (timer != null) {
            timer.cancel();
            timer = null;
            remainingMillis = 0;
            state = TimerState.FINISH;
        }
    }

    /**
     * Leaves the new timer unstarted, so the caller must still call start().
     */
    public void rebuildTimer() {
        stop();
        timer = newCountDownTimer(duration, interval);
    }

    public boolean isRunning() {
        return state == TimerState.START;
    }

    public boolean isFinished() {
        return state == TimerState.FINISH;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public TimerState getState() {
        return state;
    }

    public interface CountDownListener {
        void onTick2(long millisUntilFinished);

        void onFinish2();
    }

    public enum TimerState {
        START, PAUSE, FINISH
    }
}
