/*
 * Runs an animation from a main-thread Handler. start records the uptime and reports a first
 * update and the start; then doFrame reposts itself every 10ms. Each frame turns elapsed time over
 * duration into a fraction, passes it through the interpolator and notifies update listeners. Once
 * the duration has passed, the animation stops and end listeners are notified. The static Handler
 * is shared by all instances, but each posts its own frameRunnable, so cancel removes only this
 * instance's frames.
 */
package com.belrebex.base.core.widget.designtablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

class HandlerAnimatorImpl extends ValueAnimatorCompat.AnimatorImpl {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private boolean running;

    private ArrayList<ValueAnimatorCompat.AnimatorImpl.AnimatorImplUpdateListener> updateListeners;
    private ArrayList<ValueAnimatorCompat.AnimatorImpl.AnimatorImplListener> startListeners;

    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];

    /**
     * Used when setDuration is never called.
     */
    private long duration = 200L;
    private long startTime;

    private float fraction;

    private Interpolator interpolator;

    @Override
    public void start() {
        // A second start while running is ignored, so the start time is not reset. The
        // interpolator is defaulted only when none was set.
        if (running) {
            return;
        }
        if (interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }
        running = true;
        fraction = 0f;
        startAnimation();
    }

    final void startAnimation() {
        // Update listeners see fraction 0 before start listeners are told the animation began.
        startTime = SystemClock.uptimeMillis();
        // First frame
        notifyUpdate();
        notifyStart();
        // Next frame in 10ms
        handler.postDelayed(frameRunnable, 10);
    }


    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void setListener(ValueAnimatorCompat.AnimatorImpl.AnimatorImplListener listener) {
        // Listeners accumulate: each call adds one and none is removed, so every registered
        // listener gets start, end and cancel.
        if (startListeners == null) {
            startListeners = new ArrayList<>();
        }
        startListeners.add(listener);
    }

    @Override
    public void setUpdateListener(ValueAnimatorCompat.AnimatorImpl.AnimatorImplUpdateListener animatorUpdateListener) {
        if (updateListeners == null) {
            updateListeners = new ArrayList<>();
        }
        updateListeners.add(animatorUpdateListener);
    }

    @Override
    public void setIntValues(int from, int to) {
        intValues[0] = from;
        intValues[1] = to;
    }

    @Override
    public int getAnimatedValue() {
        return AnimationUtils.lerp(intValues[0], intValues[1], getAnimatedFraction());
    }

    @Override
    public void setFloatValues(float from, float to) {
        floatValues[0] = from;
        floatValues[1] = to;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void cancel() {
        // Cancel reports cancel and then end to the same listeners, even when nothing was running.
        running = false;
        handler.removeCallbacks(frameRunnable);
        notifyCancel();
        notifyEnd();
    }

    @Override
    public float getAnimatedFraction() {
        return fraction;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /**
     * With the default interpolator and 200ms, 50ms elapsed gives a linear fraction of 0.25 and an
     * interpolated 0.146, which getAnimatedValue then uses between the int values. The last update
     * is sent before end is reported, and the end check reads the clock a second time.
     */
    final void doFrame() {
        if (running) {
            final float linearFraction = MathUtils.constrain(
                    ((float) (SystemClock.uptimeMillis() - startTime)) / duration, 0f, 1f);
            fraction = interpolator != null
                    ? interpolator.getInterpolation(linearFraction) : linearFraction;
            notifyUpdate();

            if (SystemClock.uptimeMillis() >= startTime + duration) {
                running = false;
                notifyEnd();
            }
        }

        // Keep looping while we're running
        if (running) {
            handler.postDelayed(frameRunnable, 10);
        }
    }

    private void notifyUpdate() {
        if (updateListeners != null) {
            // The count is read once per loop, so a listener added during notification is not
            // called in that round.
            for (int i = 0, count = updateListeners.size(); i < count; i++) {
                updateListeners.get(i).onAnimationUpdate();
            }
        }
    }

    private void notifyStart() {
        if (startListeners != null) {
            for (int i = 0, count = startListeners.size(); i < count; i++) {
                startListeners.get(i).onAnimationStart();
            }
        }
    }

    private void notifyCancel() {
        if (startListeners != null) {
            for (int i = 0, count = startListeners.size(); i < count; i++) {
                startListeners.get(i).onAnimationCancel();
            }
        }
    }

    private void notifyEnd() {
        if (startListeners != null) {
            for (int i = 0, count = startListeners.size(); i < count; i++) {
                startListeners.get(i).onAnimationEnd();
            }
        }
    }

    /**
     * Kept in a field so the same instance can be both posted and removed with removeCallbacks.
     */
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            doFrame();
        }
    };
}
