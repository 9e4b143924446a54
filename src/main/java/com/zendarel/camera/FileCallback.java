/*
 * Callback interface that receives a ready File plus a separate completion signal.
 */
package com.zendarel.camera;

import java.io.File;

public interface FileCallback {

    void onFileReady(File file);

    void onDone();

}
