/*
 * Gives callers one animator API over two interchangeable back ends. Every call is forwarded to an
 * AnimatorImpl, and listener registrations are wrapped so the back end's argument-free callbacks
 * reach listeners that receive this ValueAnimatorCompat. Instances come from ValueAnimatorFactory,
 * which chooses the back end.
 */
package com.belrebex.base.core.widget.designtablayout;

import android.support.annotation.NonNull;
import android.view.animation.Interpolator;

class ValueAnimatorCompat {

    /**
     * Both shown back ends append listeners on each setListener or setUpdateListener call instead
     * of replacing earlier ones.
     */
    abstract static class AnimatorImpl {

        interface AnimatorImplUpdateListener {
            void onAnimationUpdate();
        }

        interface AnimatorImplListener {
            void onAnimationStart();

            void onAnimationEnd();

            void onAnimationCancel();
        }

        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void setListener(AnimatorImplListener listener);
        abstract void setUpdateListener(AnimatorImplUpdateListener animatorUpdateListener);

        abstract void setIntValues(int from, int to);

        abstract int getAnimatedValue();

        abstract void setFloatValues(float from, float to);

        abstract void setDuration(long duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract long getDuration();

    }

    interface AnimatorUpdateListener {
        void onAnimationUpdate(ValueAnimatorCompat animator);
    }

    interface AnimatorCreator {
        @NonNull
        ValueAnimatorCompat createAnimator();
    }

    interface AnimatorListener {
        void onAnimationStart(ValueAnimatorCompat animator);

        void onAnimationEnd(ValueAnimatorCompat animator);

        void onAnimationCancel(ValueAnimatorCompat animator);
    }


    /**
     * Fixed at construction; values, duration, interpolator and listeners all live in it.
     */
    private final AnimatorImpl impl;

    ValueAnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }


    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    public void setListener(final AnimatorListener listener) {
        // A null listener becomes an EmptyAnimatorListener through a recursive call, which takes
        // the non-null branch, so a no-op adapter is still registered. Because back ends append, a
        // listener set earlier keeps receiving callbacks.
        if (listener != null) {
            impl.setListener(new AnimatorImpl.AnimatorImplListener() {
                @Override
                public void onAnimationStart() {
                    listener.onAnimationStart(ValueAnimatorCompat.this);
                }

                @Override
                public void onAnimationEnd() {
                    listener.onAnimationEnd(ValueAnimatorCompat.this);
                }

                @Override
                public void onAnimationCancel() {
                    listener.onAnimationCancel(ValueAnimatorCompat.this);
                }
            });
        } else {
            setListener(new EmptyAnimatorListener());
        }
    }

    public void setUpdateListener(final AnimatorUpdateListener updateListener) {
        // Null registers a no-op update callback; as with setListener, earlier update listeners
        // stay registered.
        if (updateListener != null) {
            impl.setUpdateListener(new AnimatorImpl.AnimatorImplUpdateListener() {
                @Override
                public void onAnimationUpdate() {
                    updateListener.onAnimationUpdate(ValueAnimatorCompat.this);
                }
            });
        } else {
            impl.setUpdateListener(new AnimatorImpl.AnimatorImplUpdateListener() {
                @Override
                public void onAnimationUpdate() {
                }
            });
        }
    }

    public void setIntValues(int from, int to) {
        impl.setIntValues(from, to);
    }

    /**
     * Meant for use after setIntValues; the back end computes the value for the current fraction.
     */
    public int getAnimatedValue() {
        return impl.getAnimatedValue();
    }

    public void setFloatValues(float from, float to) {
        impl.setFloatValues(from, to);
    }

    public void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    public long getDuration() {
        return impl.getDuration();
    }

    /**
     * Registered in place of a null listener so the back end always holds a non-null callback.
     */
    static class EmptyAnimatorListener implements AnimatorListener {

        @Override
        public void onAnimationStart(ValueAnimatorCompat animator) {

        }

        @Override
        public void onAnimationEnd(ValueAnimatorCompat animator) {

        }

        @Override
        public void onAnimationCancel(ValueAnimatorCompat animator) {

        }

    }


}
