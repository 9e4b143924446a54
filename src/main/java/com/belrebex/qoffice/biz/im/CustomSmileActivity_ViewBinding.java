/*
 * Wires a CustomSmileActivity's views into its fields when constructed and detaches them again in
 * unbind(), which may run only once. Each required lookup throws if the layout lacks that id, so
 * the activity never sees a missing view. The three clickable views are also kept here, because
 * unbind() needs them to remove their click listeners after the target's fields are gone.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

/**
 * Binds the own smileys' title, grid, bottom bar and its buttons, and routes the edit, to-front and delete
 * buttons' clicks to swithMode(), setFront() and delete().
 */
public class CustomSmileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); that null is what makes a second unbind() throw instead of clearing
     * again.
     */
    private CustomSmileActivity target;

    /**
     * These three are kept only so unbind() can remove their listeners; the target holds the same
     * views as TextViews.
     */
    private View editView;
    private View leftView;
    private View rightView;

    @UiThread
    public CustomSmileActivity_ViewBinding(final CustomSmileActivity target, View source) {
        this.target = target;

        View view;
        target.mTopTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTopTv'", TextView.class);
        // Looked up once as a plain View so the same object can be cast for mEditTv and also given
        // the click listener.
        view = Utils.findRequiredView(source, R.id.edit, "field 'mEditTv' and method 'swithMode'");
        target.mEditTv = Utils.castView(view, R.id.edit, "field 'mEditTv'", TextView.class);
        editView = view;
        // The debouncing listener drops a tap that arrives before the previous one has been
        // handled, so one quick double tap calls swithMode() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.swithMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.lefttext, "field 'mFrontView' and method 'setFront'");
        target.mFrontView = Utils.castView(view, R.id.lefttext, "field 'mFrontView'", TextView.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFront();
            }
        });
        view = Utils.findRequiredView(source, R.id.righttext, "field 'mDeleteTv' and method 'delete'");
        target.mDeleteTv = Utils.castView(view, R.id.righttext, "field 'mDeleteTv'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        // These two are not clickable, so only the target's fields are set and nothing is kept for
        // unbind().
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleView'", RecyclerView.class);
        target.mBottomView = Utils.findRequiredView(source, R.id.bottom, "field 'mBottomView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before the field is nulled so the target's fields can still be cleared
        // below.
        CustomSmileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopTv = null;
        target.mEditTv = null;
        target.mFrontView = null;
        target.mDeleteTv = null;
        target.mRecycleView = null;
        target.mBottomView = null;

        editView.setOnClickListener(null);
        editView = null;
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
