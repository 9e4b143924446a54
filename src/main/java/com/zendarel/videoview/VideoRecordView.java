/*
 * Screen side of video recording: supplies its Activity, shows the preview view at a size, and
 * reflects camera and recording state.
 */
package com.zendarel.videoview;

import android.app.Activity;
import android.view.View;

import com.belrebex.base.core.utils.CameraSize;

public interface VideoRecordView {

    Activity getActivity();

    void attachPreview(CameraSize cameraSize, View scaleView);

    void onCameraReady();

    void onRecordingStarted();

    void onRecordingStopped();

    void showCameraError();
}
