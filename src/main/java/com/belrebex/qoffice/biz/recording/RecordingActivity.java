/*
 * Records microphone audio into a new timestamped .m4a file in the app cache and returns its
 * absolute path, together with the "url" extra it was started with, as an OK result. One button
 * toggles the recording: a null recorder means idle, so a click starts, and otherwise a click
 * stops and delivers. Pausing the screen stops without delivering, and so does a stop that fails.
 */
package com.belrebex.qoffice.biz.recording;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.TextView;

import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;

import java.io.File;

/**
 * Recording a voice clip for a page (microphone, AAC in an MP4 file): one button starts and
 * stops it; the clip goes back to the caller as the extras "path" and "url" (where the page
 * wants it sent).
 */
public class RecordingActivity extends AppBaseActivity {
    /**
     * Null whenever nothing is being recorded; the click handler and onPause both use this to
     * decide whether a recording is running.
     */
    private MediaRecorder recorder;
    private File output;
    private TextView recordButton;

    public static void start(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, RecordingActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recording;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        recordButton = (TextView) findViewById(R.id.recording_button);
        recordButton.setOnClickListener(v -> {
            if (recorder == null) {
                startRecording();
            } else {
                stopRecording(true);
            }
        });
    }

    private void startRecording() {
        output = new File(getCacheDir(), "REC_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs these calls in this order (source, format, encoder, file,
            // prepare, start); setting the encoder before the output format throws
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(output.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordButton.setText(R.string.recording_stop);
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            ToastUtils.show(this, getString(R.string.recording_failed));
        }
    }

    private void stopRecording(boolean deliver) {
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example right
            // after start; such a clip is not delivered.
            recorder.stop();
        } catch (RuntimeException ignored) {
            deliver = false;
        }
        recorder.release();
        recorder = null;
        recordButton.setText(R.string.recording_start);
        if (deliver) {
            Intent data = new Intent();
            data.putExtra("path", output.getAbsolutePath());
            data.putExtra("url", getIntent().getStringExtra("url"));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // A recording does not survive a pause: it is stopped without a result and the screen
        // stays open.
        if (recorder != null) {
            stopRecording(false);
        }
        super.onPause();
    }
}
