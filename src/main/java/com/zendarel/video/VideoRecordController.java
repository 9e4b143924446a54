/*
 * Actions a recording screen asks of its presenter: camera lifecycle, switching cameras,
 * recording, and the latest output file.
 */
package com.zendarel.video;

import android.os.Bundle;

import java.io.File;

public interface VideoRecordController {

    void onCreate(Bundle savedInstanceState);

    void openCamera();

    void releaseCamera();

    void stopPreview();

    void startRecording();

    void stopRecording();

    void switchCamera();

    File getOutputFile();
}
