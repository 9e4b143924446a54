package com.ixvevik.player.view;

import android.view.View;

/**
 * A view that a video's frames are drawn on: the video views keep it as their render view.
 */
public interface RenderView {

    View getView();
}
