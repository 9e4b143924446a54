package com.ixvevik.player.view;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/**
 * The texture view a flat video is drawn on.
 */
public class TextureRenderView extends TextureView implements RenderView {

    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
