/*
 * Wraps the platform click listener so callers receive the IconView itself. When actionMode is 2,
 * it also scales the view to 90% on press and back to full size on release or cancel, before
 * normal touch handling.
 */
package com.belrebex.core.widget.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A tappable icon (share targets and the like) that reports taps with itself. In action mode 2 it
 * shrinks a little while pressed.
 */
public class IconView extends AppCompatImageView {

    public interface IconClickListener {
        void onIconClick(IconView iconView);
    }

    private int actionMode;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconClickListener(IconClickListener listener) {
        // A null listener clears the click listener instead of wrapping null.
        setOnClickListener(listener == null ? null : v -> listener.onIconClick(this));
    }

    public void setActionMode(int actionMode) {
        this.actionMode = actionMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (actionMode == 2) {
            int action = event.getActionMasked();
            // Moves keep the current scale; only down, up and cancel change it. The event still
            // reaches super, so clicks fire as usual.
            float scale = action == MotionEvent.ACTION_DOWN ? 0.9f : 1f;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setScaleX(scale);
                setScaleY(scale);
            }
        }
        return super.onTouchEvent(event);
    }
}
