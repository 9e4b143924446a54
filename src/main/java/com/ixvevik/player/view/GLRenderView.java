package com.ixvevik.player.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

/**
 * The GL view a panorama video is drawn on: the VR library renders into it.
 */
public class GLRenderView extends GLSurfaceView implements RenderView {

    public GLRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
