/*
 * Creates ValueAnimatorCompat instances backed by the framework ValueAnimator on API level 12 and
 * above, and by the Handler-driven animator below that.
 */
package com.belrebex.base.core.widget.designtablayout;

import android.os.Build;

class ValueAnimatorFactory {

    static final ValueAnimatorCompat.AnimatorCreator creator =
            new ValueAnimatorCompat.AnimatorCreator() {
                @Override
                public ValueAnimatorCompat createAnimator() {
                    return new ValueAnimatorCompat(Build.VERSION.SDK_INT >= 12
                            ? new ValueAnimatorImpl() : new HandlerAnimatorImpl());
                }
            };

    static ValueAnimatorCompat create() {
        return creator.createAnimator();
    }
}
