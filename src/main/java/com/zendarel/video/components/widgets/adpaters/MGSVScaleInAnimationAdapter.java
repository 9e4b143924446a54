/*
 * Wraps a RecyclerView adapter so that the wasabeef AnimationAdapter base plays a scale-in on its
 * rows.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/**
 * The widget list's rows grow in from half their size as they show.
 */
public class MGSVScaleInAnimationAdapter extends AnimationAdapter {

    private static final float DEFAULT_SCALE_FROM = .5f;

    public MGSVScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // Both axes animate from 0.5 to 1, so a row starts at half its width and height and ends
        // at full size. The two animators are returned together.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", DEFAULT_SCALE_FROM, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", DEFAULT_SCALE_FROM, 1f);
        return new Animator[]{scaleX, scaleY};
    }
}
