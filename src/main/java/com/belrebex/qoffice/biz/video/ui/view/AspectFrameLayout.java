/*
 * Keeps a frame container at a set aspect ratio, or at a fixed square size, and turns pinch
 * gestures into camera zoom steps. Measuring resolves in priority order: a custom square size
 * wins, then a positive aspect ratio reshapes the incoming measure specs, and otherwise the normal
 * frame layout runs. setCustomSize is a two-step flow: it sets a ratio, and after the resulting
 * layout pass a one-shot listener records the measured size and switches to the square. Pinch zoom
 * only works once setCameraManager has supplied a manager.
 */
package com.belrebex.qoffice.biz.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.belrebex.base.core.utils.CameraSize;
import com.belrebex.qoffice.biz.camera.CameraPreviewManager;

/**
 * 说明：宽高比控制视图容器类
 */
public class AspectFrameLayout extends FrameLayout {

    /**
     * Negative means unset and zero also disables reshaping, since onMeasure only acts on values
     * above zero; the value is compared with the content area's width divided by height.
     */
    private double aspectRatio = -1;
    /**
     * Stays null until the global layout callback in setCustomSize runs; from then on it fixes the
     * measured size.
     */
    private CameraSize customSize = null;
    /**
     * Together with customHeight, holds the size measured before the switch to a square; the first
     * child is still laid out at this full size.
     */
    private int customWidth;
    private int customHeight;

    public AspectFrameLayout(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener());
    }

    //region 手势缩放相关
    private ScaleGestureDetector scaleDetector;

    //手势缩放相关 end

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener());
    }

    /**
     * Rejects negatives with an exception and ignores an unchanged value so no extra layout pass
     * is requested.
     */
    public void setAspectRatio(double ratio) {
        if (ratio < 0) {
            throw new IllegalArgumentException();
        }

        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A custom size skips all spec handling and children are not measured here.
        if (customSize != null) {
            setMeasuredDimension(customSize.getWidth(), customSize.getHeight());
            return;
        }

        // Set up size.  If aspect ratio is set, try to respect it.
        if (aspectRatio > 0) {
            // Example with no padding: specs 1000x1000 and ratio 0.5 give a view ratio of 1.0 and
            // a difference of -0.5, so the height is derived as 1000 / 0.5 = 2000.
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            int horizPadding = getPaddingLeft() + getPaddingRight();
            int vertPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizPadding;
            initialHeight -= vertPadding;

            // A zero content height makes this infinite, or NaN when the width is also zero; both
            // cases fall through to deriving the height from the width.
            double viewAspectRatio = (double) initialWidth / initialHeight;
            double aspectDifference = aspectRatio / viewAspectRatio - 1;

            // Within 1% the incoming specs are passed on unchanged, including their modes.
            if (Math.abs(aspectDifference) < 0.01) {
                // We're very close already.  We don't want to risk switching from e.g. non-scrolling
                // to scrolling because of floating point rounding error, so just accept it.
            } else {
                // A positive difference means the wanted shape is wider than the space, so the
                // width is scaled from the height; otherwise the height is scaled from the width.
                if (aspectDifference > 0) {
                    // derive width from height
                    initialWidth = (int) (initialHeight * aspectRatio);
                } else {
                    // derive height from width
                    initialHeight = (int) (initialWidth / aspectRatio);
                }
                // Padding is added back and EXACTLY is used, so the frame layout must take the
                // derived size.
                initialWidth += horizPadding;
                initialHeight += vertPadding;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With a custom size, only the first child is placed, at the pre-square measured size; any
        // other children are not laid out here.
        if (customSize != null && getChildAt(0) != null) {
            getChildAt(0).layout(0, 0, customWidth, customHeight);
        } else
            super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Works only while no positive ratio is set; after the first call the ratio is positive, so
     * later calls return at once.
     */
    public void setCustomSize(final CameraSize parentSize, final CameraSize ratioSize) {
        // 如果比例已经修改了，就不需要自定义大小了
        if (aspectRatio > 0) {
            return;
        }
        // The listener removes itself on its first call, so it captures the size from the layout
        // pass triggered by setAspectRatio below.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                customWidth = getMeasuredWidth();
                customHeight = getMeasuredHeight();

                // The square uses the shorter side; for example, 1080x1920 becomes 1080x1080.
                if (customHeight < customWidth) {
                    customSize = new CameraSize(customHeight, customHeight);
                } else {
                    customSize = new CameraSize(customWidth, customWidth);
                }

                // The layout params take the parent size, but onMeasure still reports the square
                // custom size.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = parentSize.getWidth();
                params.height = parentSize.getHeight();
                setLayoutParams(params);

                AspectFrameLayout.this.requestLayout();
            }
        });

        // The ratio passed is the height divided by the width, and setting it triggers the layout
        // that fires the listener above.
        setAspectRatio((double) ratioSize.getHeight() / ratioSize.getWidth());
    }

    //手势缩放相关设置 start
    private float zoomLevel = 0;
    private int maxZoom;
    private CameraPreviewManager cameraManager;

    /**
     * Touches are always consumed; they reach the scale detector only once a camera manager is
     * set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cameraManager == null) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        return true;
    }

    public void setCameraManager(CameraPreviewManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Keeps a running zoom value across gestures in zoomLevel and pushes its integer part to the
     * camera manager.
     */
    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The maximum is fetched on first use; a maximum of zero is fetched again on every
            // scale event.
            if (maxZoom == 0) {
                maxZoom = AspectFrameLayout.this.cameraManager.getMaxZoom();
            }
            // 获取缩放倍数
            zoomLevel += (detector.getScaleFactor() - 1) * 30;
            // 照相机缩放倍数调整
            zoomLevel = Math.max(0, Math.min(zoomLevel, maxZoom));
            // Each scale event adds (factor - 1) x 30, so a factor of 1.1 adds 3. The sum is
            // clamped to 0..maxZoom and then truncated to an int.
            AspectFrameLayout.this.cameraManager.setZoom((int) zoomLevel);
            return true;
        }
    }
}
