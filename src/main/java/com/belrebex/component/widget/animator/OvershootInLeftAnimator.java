package com.belrebex.component.widget.animator;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * A list's item animator whose new rows come in from the left, going a little past their place and back.
 */
public class OvershootInLeftAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.setTranslationX(-view.getRootView().getWidth());
        view.animate().translationX(0).setInterpolator(new OvershootInterpolator())
                .setDuration(getAddDuration())
                .withEndAction(() -> dispatchAddFinished(holder))
                .start();
        return false;
    }
}
