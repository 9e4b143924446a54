/*
 * Base for one logo shown over a video view, with subclasses chosen by create from the config
 * type. attach builds a horizontal LinearLayout sized like the video's render area. It places one
 * or two FrameLayouts in it, each holding a GIF or image logo view, with padding from
 * computePadding. updateLayout later matches the container's size and translation to the render
 * view. An optional countdown, started by startTimer, reports the end to the SequenceListener.
 * detach pauses that countdown and attach resumes it, so the time a logo is off screen is not
 * counted.
 */
package com.ixvevik.player.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.GifLogoView;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.io.File;
import java.util.ArrayList;

public abstract class LogoSequence {
    private static final String TAG = "MGSequence";
    /**
     * Tick period of the countdown in ms. It is also the step used for elapsedMillis.
     */
    private static final int TICK_MS = 500;
    public CountDownController timer;
    public LinearLayout container;
    public MGSequenceConfig.SeqInfo info;
    private ArrayList<FrameLayout> layouts = new ArrayList<>();
    private boolean halfWidth = false;
    private boolean centered = false;
    private int backgroundColor = Color.TRANSPARENT;
    private SequenceListener listener;
    /**
     * The render size the container was last laid out for. A value of 0 makes updateSize remove
     * and re-add the container.
     */
    private int renderWidth;
    private int renderHeight;
    /**
     * Counts the time delivered by ticks. It backs the fallback in startTimer.
     */
    private int elapsedMillis = 0;
    /**
     * Set by addLogoView only after an image logo view is built. The first computePadding call on
     * an instance therefore sees 0 and skips clamping.
     */
    private float aspectRatio = 0;

    protected LogoSequence(MGSequenceConfig.SeqInfo info) {
        this.info = info;
    }

    /**
     * Each alignment maps to a gravity on a MATCH_PARENT frame. CUSTOM uses top-left, and any
     * other value is centred.
     */
    public static FrameLayout.LayoutParams layoutParamsFor(MGSequenceConfig.SeqAlignment alignment) {
        int gravity;
        switch (alignment) {
            case TOP_LEFT:
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case CENTRAL:
                gravity = Gravity.CENTER;
                break;
            case TOP_RIGHT:
                gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case BOTTOM_LEFT:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case BOTTOM_RIGHT:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case CUSTOM:
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            default:
                gravity = Gravity.CENTER;
                break;
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
    }

    /**
     * Returns null for an invalid config or for a type with no case here, so callers must check
     * the result.
     */
    public static LogoSequence create(MGSequenceConfig.SeqInfo config) {
        LogoSequence logo = null;
        if (!isValid(config)) {
            return logo;
        }
        switch (config.type) {
            case OPENING_LOGO:
                logo = new OpeningLogo(config);
                break;
            case ENDING_LOGO:
                logo = new EndingLogo(config);
                break;
            case BANNER_LOGO:
                logo = new BannerLogo(config);
                break;
        }
        return logo;
    }

    private static boolean isValid(MGSequenceConfig.SeqInfo config) {
        try {
            // 文件不存在或者文件后缀名不合法，返回false
            File file = new File(config.path);
            if (!file.exists() || !file.isFile()) {
                return false;
            }
            String fileName = file.getName();
            // The suffix keeps the dot, e.g. "Logo.PNG" gives ".png". A name with no dot makes
            // lastIndexOf return -1, substring throws, and the catch returns false.
            String suffix = fileName.substring(fileName.lastIndexOf("."), fileName.length()).toLowerCase();
            boolean pathFine = MGSequenceConfig.sLogoFileTypes.contains(suffix);
            // 以下为额外检测机制
            if (pathFine && (MGSequenceConfig.SeqType.OPENING_LOGO == config.type || MGSequenceConfig.SeqType.ENDING_LOGO == config.type)) {
                // Opening and ending logos also need a positive duration, since their countdown
                // decides when they end.
                return config.duration > 0;
            }
            return pathFine;
        } catch (Exception ignore) {
        }
        return false;
    }

    private void updateSize(MGBaseVideoView renderView) {
        // Runs only while the container is a child of this render view.
        if (container == null || renderView.indexOfChild(container) < 0) {
            return;
        }
        int[] size = getViewSize(renderView);
        boolean sizeChanged = size[0] != renderWidth || size[1] != renderHeight;
        if (sizeChanged) {
            // After onRenderViewDestroy has zeroed the stored size, the container is removed and
            // added again instead of just resized.
            if (renderWidth == 0 || renderHeight == 0) {
                renderView.removeView(container);
                renderView.addView(container, new FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER));
            } else {
                container.setLayoutParams(new FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER));
                container.requestLayout();
            }
            renderWidth = size[0];
            renderHeight = size[1];
        }
    }

    private void updateTranslation(MGBaseVideoView renderView) {
        if (container == null || renderView.indexOfChild(container) < 0) {
            return;
        }
        int[] translation = getViewTranslation(renderView);
        int translationX = 0;
        int translationY = 0;
        // The translation is copied on an axis only where the outer view is larger than the inner
        // render view on that axis.
        if (renderView.getWidth() > renderView.renderView.getView().getWidth()) {
            translationX = translation[0];
        }
        if (renderView.getHeight() > renderView.renderView.getView().getHeight()) {
            translationY = translation[1];
        }
        container.setTranslationX(translationX);
        container.setTranslationY(translationY);
    }

    private void addLogoView(MGBaseVideoView renderView) {
        FrameLayout layout = new FrameLayout(renderView.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        container.addView(layout, lp);
        int[] padding = computePadding(renderView);
        // Files ending in ".gif", in any case, get a GifLogoView, which gets no paddingHOffset.
        // Any other type gets a LogoImageView.
        if (info.path.toLowerCase().endsWith(".gif")) {
            GifLogoView view = new GifLogoView(renderView.getContext(), info);
            layout.addView(view, layoutParamsFor(info.alignment));
        } else {
            LogoImageView logoView = new LogoImageView(renderView.getContext(), info);
            logoView.setPaddingHOffset(padding[0] + padding[2]);
            layout.addView(logoView, layoutParamsFor(info.alignment));
            aspectRatio = logoView.getAspectRatio();
        }
        layouts.add(layout);
        layout.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    private int[] getViewSize(MGBaseVideoView renderView) {
        int[] size = new int[2];
        // For MGVideoView the size is the smaller of the outer view and its render view on each
        // axis. MGVRVideoView uses its own width and height when these are positive. Any other
        // type gives {0, 0}.
        if (renderView instanceof MGVideoView) {
            size[0] = Math.min(renderView.getWidth(), renderView.renderView.getView().getWidth());
            size[1] = Math.min(renderView.getHeight(), renderView.renderView.getView().getHeight());
        } else if (renderView instanceof MGVRVideoView) {
            MGVRVideoView videoView = (MGVRVideoView) renderView;
            size[0] = videoView.width > 0 ? videoView.width : Math.min(renderView.getWidth(), renderView.renderView.getView().getWidth());
            size[1] = videoView.height > 0 ? videoView.height : Math.min(renderView.getHeight(), renderView.getRenderView().getHeight());
        }
        return size;
    }

    private int[] getViewTranslation(MGBaseVideoView renderView) {
        int[] size = new int[2];
        if (renderView instanceof MGVideoView) {
            size[0] = (int) renderView.renderView.getView().getTranslationX();
            size[1] = (int) renderView.renderView.getView().getTranslationY();
        } else if (renderView instanceof MGVRVideoView) {
            size[0] = (int) renderView.getTranslationX();
            size[1] = (int) renderView.getTranslationY();
        }
        return size;
    }

    /**
     * Returns {left, top, right, bottom} in pixels. Centred mode first halves the area, then adds
     * half of that halved height to the vertical padding.
     */
    private int[] computePadding(MGBaseVideoView renderView) {
        int[] size = getViewSize(renderView);
        if (centered) {
            size[0] /= 2;
            size[1] /= 2;
        }
        // The clamp writes back into info, so it lasts across later calls. Example: a 1920x1080
        // area, ratio 2, scale 0.1 and paddingScaleV 0.05 give min(0.05, 1 - 0.1 * 1920 / 1080 / 2
        // ≈ 0.911), which is 0.05.
        if (size[0] > 0 && size[1] > 0 && aspectRatio > 0) {
            info.paddingScaleH = Math.min(info.paddingScaleH, 1.0 - info.scale);
            info.paddingScaleV = Math.min(info.paddingScaleV, 1 - info.scale * size[0] / size[1] / aspectRatio);
        }
        // Halving happens after the clamp, so the horizontal padding is a fraction of one half.
        // With the example, paddingH = 0.05 * 960 = 48.
        if (halfWidth) size[0] /= 2;
        int paddingH = (int) (info.paddingScaleH * size[0]);
        int paddingV = (int) (info.paddingScaleV * size[1]);
        MGLog.i(TAG, "padding= " + paddingH + ", " + paddingV);
        if (centered) {
            paddingV += size[1] / 2;
        }
        // padding order: left, top, right, bottom
        int[] padding = new int[4];
        // Ordinals 1 to 4 place the horizontal padding on the left or right and the vertical
        // padding on the top or bottom. Every other ordinal gets no padding.
        switch (info.alignment.ordinal()) {
            case 1:
                padding[0] = paddingH;
                padding[1] = paddingV;
                break;
            case 2:
                padding[2] = paddingH;
                padding[1] = paddingV;
                break;
            case 3:
                padding[0] = paddingH;
                padding[3] = paddingV;
                break;
            case 4:
                padding[2] = paddingH;
                padding[3] = paddingV;
                break;
            default:
                break;
        }
        return padding;
    }

    public void onRenderViewDestroy() {
        MGLog.i(TAG, "onRenderViewDestroy");
        renderWidth = 0;
        renderHeight = 0;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    abstract void show(MGBaseVideoView renderView);

    public void setHalfWidth(MGBaseVideoView renderView, boolean enabled) {
        halfWidth = enabled;
        // Rebuilds the views only when the container is attached now. Otherwise the flag applies
        // at the next attach.
        if (renderView.indexOfChild(container) >= 0) {
            attach(renderView);
        }
    }

    public void setListener(SequenceListener listener) {
        this.listener = listener;
    }

    public void pauseTimer() {
        if (timer != null) {
            timer.pause();
        }
    }

    public void detach(MGBaseVideoView renderView) {
        if (container == null || renderView.indexOfChild(container) < 0) {
            return;
        }

        container.removeAllViews();
        renderView.removeView(container);
        // Clearing the container makes updateSize, updateTranslation and a second detach return
        // early.
        container = null;
        layouts.clear();
        // Pausing here lets the resumeTimer call in attach carry on the same countdown.
        if (timer != null) {
            timer.pause();
        }
    }

    public void setCentered(MGBaseVideoView renderView, boolean enabled) {
        centered = enabled;
        if (renderView.indexOfChild(container) >= 0) {
            attach(renderView);
        }
    }

    public void resumeTimer() {
        if (timer != null && timer.getState() == CountDownController.TimerState.PAUSE) {
            // resume delivers an immediate tick that does not advance the countdown
            elapsedMillis -= TICK_MS;
            timer.resume();
        }
    }

    public void updateLayout(MGBaseVideoView renderView) {
        updateSize(renderView);
        updateTranslation(renderView);
    }

    /**
     * Runs only when there is no timer. After a normal finish the timer stays set, so a later call
     * does not start a new countdown.
     */
    protected void startTimer() {
        if (timer == null) {
            elapsedMillis = 0;
            timer = new CountDownController(info.duration, TICK_MS);
            timer.setListener(new CountDownController.CountDownListener() {
                @Override
                public void onTick2(long millisUntilFinished) {
                    // fallback when the timer never delivers onFinish
                    elapsedMillis += TICK_MS;
                    // Example: a duration of 3000 ms fires this once elapsedMillis reaches 4000,
                    // the first multiple of 500 above 3500. Setting timer to null lets a later
                    // startTimer build a new countdown.
                    if (elapsedMillis > info.duration + TICK_MS) {
                        MGLog.w(TAG, "countdown timer no onFinish received!");
                        if (listener != null) {
                            listener.onSequenceFinished(LogoSequence.this);
                        }
                        if (timer != null) {
                            timer.stop();
                            timer = null;
                        }
                    }
                }

                @Override
                public void onFinish2() {
                    if (listener != null) {
                        listener.onSequenceFinished(LogoSequence.this);
                    }
                }
            });
            timer.start();
        }
    }

    protected void attach(MGBaseVideoView renderView) {
        // Clears any earlier views first, which also pauses the timer, so attach can be called
        // again to rebuild after a mode change.
        detach(renderView);
        container = new LinearLayout(renderView.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundColor(backgroundColor);
        int[] size = getViewSize(renderView);
        renderWidth = size[0];
        renderHeight = size[1];
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER);
        renderView.addView(container, lp);
        addLogoView(renderView);
        // Half-width and centred modes both add a second logo view beside the first, as two
        // weighted halves.
        if (halfWidth || centered) {
            addLogoView(renderView);
        }
        resumeTimer();
    }
}
