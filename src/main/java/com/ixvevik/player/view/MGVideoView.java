/*
 * Concrete video view that draws on a TextureRenderView. Each constructor runs initVideoView,
 * which resets the base state and adds the texture view once. When the texture becomes available,
 * a Surface is made from it and bound to the current player; when the texture is destroyed, the
 * Surface is released and cleared, so openVideo binds only a live surface. After each successful
 * open the player also gets the texture view itself.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The plain video view: frames are drawn on a TextureView.
 */
public class MGVideoView extends MGBaseVideoView {

    public MGVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public MGVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MGVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    @Override
    public void initVideoView(Context context) {
        super.initVideoView(context);
        initPlayerView();
    }

    @Override
    protected void initPlayerView() {
        // Keeps a second initVideoView call from adding another texture view.
        if (renderView != null) {
            return;
        }
        TextureRenderView textureView = new TextureRenderView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                // The player may be null or not yet opened; bindSurface skips null, and the next
                // openVideo binds this surface.
                bindSurface(player, surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                // Returning true lets the TextureView release the SurfaceTexture after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        textureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        renderView = textureView;
        addView(textureView);
    }

    @Override
    protected void onAfterOpen() {
        if (player != null) {
            player.setTextureView((TextureView) renderView.getView());
        }
    }

    /**
     * Shows or hides the frames of the video (an ad may draw over them).
     */
    public void setVideoVisual(boolean visual) {
        // INVISIBLE keeps the view's layout space, so the frame does not resize when frames are
        // hidden.
        renderView.getView().setVisibility(visual ? View.VISIBLE : View.INVISIBLE);
    }
}
