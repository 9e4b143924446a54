/*
 * Back end that forwards every call to one framework ValueAnimator and adapts its listener
 * callbacks to the argument-free AnimatorImpl ones. Each setListener or setUpdateListener call
 * adds another adapter rather than replacing the previous one.
 */
package com.belrebex.base.core.widget.designtablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

class ValueAnimatorImpl extends ValueAnimatorCompat.AnimatorImpl {

    private final ValueAnimator animator = new ValueAnimator();

    /**
     * No default interpolator is set here, so the framework's own default applies unless
     * setInterpolator was called.
     */
    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void setUpdateListener(final ValueAnimatorCompat.AnimatorImpl.AnimatorImplUpdateListener animatorUpdateListener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatorUpdateListener.onAnimationUpdate();
            }
        });
    }

    @Override
    public void setListener(final ValueAnimatorCompat.AnimatorImpl.AnimatorImplListener animatorListener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                animatorListener.onAnimationStart();
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                animatorListener.onAnimationEnd();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                animatorListener.onAnimationCancel();
            }
        });
    }

    @Override
    public void setIntValues(int from, int to) {
        animator.setIntValues(from, to);
    }

    @Override
    public int getAnimatedValue() {
        // The animated value is boxed. The cast works only when values were set with setIntValues;
        // after setFloatValues the box is a Float and the cast throws ClassCastException.
        return (int) animator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float from, float to) {
        animator.setFloatValues(from, to);
    }

    @Override
    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    @Override
    public void cancel() {
        // The framework reports cancel and end only for an animator that was started.
        animator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }
}
