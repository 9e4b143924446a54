/*
 * A surface view that hands its holder callback to the caller at construction, marks the surface
 * for push buffers and measures purely from its specs.
 */
package com.belrebex.qoffice.biz.video.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 说明：视频预览/播放视图
 */
@SuppressLint("ViewConstructor")
public class AutoFitSurfaceView extends SurfaceView {

    private final SurfaceHolder holder;

    public AutoFitSurfaceView(@NonNull Context context,
                              SurfaceHolder.Callback callback) {
        super(context);
        holder = getHolder();
        holder.addCallback(callback);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With EXACTLY specs this takes the parent's size; otherwise it falls back to the
        // suggested minimum, capped by AT_MOST specs.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
