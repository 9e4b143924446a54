/*
 * Turns raw touches into gestures with a small state machine. ACTION_DOWN records the start point
 * and clears the direction; the first move past the touch slop locks the gesture to horizontal or
 * vertical until it ends. A vertical swipe turns the distance moved into a new level, starting
 * from the current volume or brightness. On up or cancel a locked gesture reports its end; an up
 * with no direction counts as a tap. A single tap is delayed by the double-tap timeout through a
 * Runnable posted on the view, and a second tap within that time cancels it.
 */
package com.zendarel.video.mgsv_palyer_sdk.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells the gestures on the video apart: a tap, a double tap, a horizontal swipe (seek) and a
 * vertical swipe on the right half (volume) or the left half (brightness).
 * X orientation: 2 backwards, 3 forwards. Y orientation: 1 volume, 0 brightness; the percent is
 * the new level, 0 to 1.
 */
public abstract class MGSVBaseOnTouchListener implements View.OnTouchListener {
    /**
     * Used both as the longest gap that pairs two taps and as the delay before a lone tap is
     * reported.
     */
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private static final int NONE = -1;
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private final AudioManager audioManager;
    /**
     * Moves shorter than this many pixels start no swipe, so small jitter during a tap still
     * counts as a tap.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private int direction = NONE;
    private int orientationX = NONE;
    private int orientationY = NONE;
    /**
     * Volume or brightness level read when the vertical swipe began; each later move is measured
     * from it.
     */
    private float startLevel;
    private float lastPercent;
    /**
     * Event time of the last unpaired tap; it is reset to 0 after a double tap, so a third tap
     * starts a new pair.
     */
    private long lastTapTime;
    /**
     * Posted after a first tap and removed if a second one arrives in time, so onClick runs only
     * for taps that have no follow-up.
     */
    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            onClick();
        }
    };

    public MGSVBaseOnTouchListener(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract void onClick();

    public abstract void onDoubleClick();

    public abstract void onXMove(int orientationX, float absDeltaX);

    public abstract void onXMoveEnd(int orientationX, float absDeltaX);

    public abstract void onYMove(int orientationY, float percent);

    public abstract void onYMoveEnd(int orientationY, float percent);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                direction = NONE;
                // Consuming the down event makes the view deliver the rest of the gesture here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (direction == NONE) {
                    // Horizontal wins ties. With a slop of 16, dx 20 and dy 20 give horizontal,
                    // while dx 10 and dy 30 give vertical.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) >= Math.abs(dy)) {
                        direction = HORIZONTAL;
                    } else if (Math.abs(dy) > touchSlop) {
                        direction = VERTICAL;
                        // The side is decided from the down point, not the current one: a touch
                        // starting right of the middle controls volume (1), otherwise brightness
                        // (0).
                        orientationY = downX > v.getWidth() / 2f ? 1 : 0;
                        startLevel = orientationY == 1 ? volumeLevel() : brightnessLevel(v);
                    }
                }
                if (direction == HORIZONTAL) {
                    // Both values are measured from the down point on every move, so dragging back
                    // past the start flips 2 and 3.
                    orientationX = dx < 0 ? 2 : 3;
                    onXMove(orientationX, Math.abs(dx));
                } else if (direction == VERTICAL && v.getHeight() > 0) {
                    // The full view height covers the whole range, and moving up (negative dy)
                    // raises the level. With a start of 0.4 and a height of 1000, dy -300 gives
                    // 0.7, and dy -800 gives 1.2, clamped to 1. A height of 0 skips the division.
                    lastPercent = Math.max(0f, Math.min(1f, startLevel - dy / v.getHeight()));
                    onYMove(orientationY, lastPercent);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction == HORIZONTAL) {
                    onXMoveEnd(orientationX, Math.abs(event.getX() - downX));
                } else if (direction == VERTICAL) {
                    // Reports the last percent sent by a move rather than computing a new one.
                    onYMoveEnd(orientationY, lastPercent);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    long now = event.getEventTime();
                    // Event times are in milliseconds. With a 300 ms timeout, taps at 1000 and
                    // 1200 make a double click, and the single tap pending from 1000 is removed.
                    if (now - lastTapTime <= DOUBLE_TAP_TIMEOUT) {
                        v.removeCallbacks(singleTap);
                        lastTapTime = 0;
                        onDoubleClick();
                    } else {
                        lastTapTime = now;
                        v.postDelayed(singleTap, DOUBLE_TAP_TIMEOUT);
                    }
                }
                // Only the direction is reset; orientationX and orientationY are overwritten by
                // the next swipe.
                direction = NONE;
                return true;
            default:
                // Other actions, such as a second pointer, are not consumed.
                return false;
        }
    }

    /**
     * Fraction of the music stream's maximum volume, for example 6 of 15 gives 0.4; this falls
     * back to 0.5 with no audio service or a maximum of 0.
     */
    private float volumeLevel() {
        if (audioManager == null) {
            return 0.5f;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max > 0 ? (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max : 0.5f;
    }

    private float brightnessLevel(View v) {
        Context context = v.getContext();
        // Unwraps the context chain until an Activity is found, since a view's context may be a
        // wrapper around it.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
            // A negative window value means the window does not override brightness, so the system
            // setting is used instead.
            if (brightness >= 0f) {
                return Math.min(1f, brightness);
            }
        }
        int system = Settings.System.getInt(v.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
        // The system setting is divided by 255, so 51 gives 0.2; a missing setting gives 0.5.
        return system >= 0 ? Math.min(1f, system / 255f) : 0.5f;
    }
}
