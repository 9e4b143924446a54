package com.ixvevik.player.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view a panorama video is drawn on: the VR library renders into it.
 */
public class GLRenderView extends GLSurfaceView {

    public GLRenderView(Context context) {
        super(context);
    }
}
