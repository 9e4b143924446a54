/*
 * Records one video and hands it back to the caller. VideoRecordPresenter drives the camera and
 * reports through the VideoRecordView callbacks, and this screen also answers its orientation
 * questions. The camera opens on each resume and is released on each pause, and a recording still
 * running at pause is stopped first. The recording flag changes only in the presenter's start and
 * stop callbacks, so the button text and the switch lock follow what the camera reported. A stop
 * that produced an output file ends the screen with its result.
 */
package com.belrebex.qoffice.biz.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendarel.orientation.OrientationSource;
import com.zendarel.utils.ToastUtils;
import com.zendarel.videorecord.VideoRecordPresenter;
import com.zendarel.videoview.VideoRecordView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CameraSize;
import com.belrebex.haxc.R;

/**
 * Recording a video for a page: the camera's preview, a button that starts and stops the
 * recording, and one that switches the camera. A finished recording goes back to the caller as
 * the extras "path" (the video file) and "url" (where the page wants it sent).
 */
public class CameraActivity extends AppBaseActivity implements VideoRecordView, OrientationSource {
    private VideoRecordPresenter presenter;
    private FrameLayout previewContainer;
    private TextView recordButton;
    /**
     * True between onRecordingStarted and onRecordingStopped. toggleRecording reads this flag but
     * does not change it.
     */
    private boolean recording;

    /**
     * The url is only carried through and returned with the file.
     */
    public static void start(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewContainer = (FrameLayout) findViewById(R.id.video_preview);
        recordButton = (TextView) findViewById(R.id.video_record);
        recordButton.setOnClickListener(v -> toggleRecording());
        findViewById(R.id.video_switch).setOnClickListener(v -> {
            // The camera cannot be switched while a recording runs.
            if (!recording) {
                presenter.switchCamera();
            }
        });
        // The presenter is built after the views are found, because its callbacks write to
        // previewContainer and recordButton.
        presenter = new VideoRecordPresenter(this, this);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.openCamera();
    }

    @Override
    protected void onPause() {
        // A recording still running is stopped before the camera is released.
        if (recording) {
            presenter.stopRecording();
        }
        presenter.releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.stopPreview();
        super.onDestroy();
    }

    private void toggleRecording() {
        if (recording) {
            presenter.stopRecording();
        } else {
            presenter.startRecording();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getOrientation() {
        // This is the configuration's current orientation, portrait or landscape.
        return getResources().getConfiguration().orientation;
    }

    @Override
    public void attachPreview(CameraSize cameraSize, View scaleView) {
        // The container is cleared first, so the preview of a reopened camera replaces the old one
        // instead of stacking on it.
        previewContainer.removeAllViews();
        previewContainer.addView(scaleView);
    }

    @Override
    public void onCameraReady() {
    }

    @Override
    public void onRecordingStarted() {
        recording = true;
        recordButton.setText(R.string.video_record_stop);
    }

    @Override
    public void onRecordingStopped() {
        recording = false;
        recordButton.setText(R.string.video_record_begin);
        // Without an output file the screen stays open, and the button is ready to record again.
        if (presenter.getOutputFile() != null) {
            Intent data = new Intent();
            data.putExtra("path", presenter.getOutputFile().getAbsolutePath());
            // The caller's url goes back unchanged beside the file path.
            data.putExtra("url", getIntent().getStringExtra("url"));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void showCameraError() {
        ToastUtils.show(this, getString(R.string.open_camera_fail_permission));
    }
}
