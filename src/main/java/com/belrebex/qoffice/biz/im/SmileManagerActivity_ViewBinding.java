/*
 * Wires SmileManagerActivity to its views. It puts the right TextView and the frame container into
 * the target's fields and routes debounced clicks on right to onViewClicked. unbind reverses all
 * of this once, clearing the fields and the listener.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SmileManagerActivity_ViewBinding implements Unbinder {
    private SmileManagerActivity target;

    private View rightView;

    @UiThread
    public SmileManagerActivity_ViewBinding(final SmileManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, using the quoted text to name the field
        // and method that needed it.
        view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
        target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
        // The view is kept so unbind can detach its listener later.
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.frameContainer = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.frame_container, "field 'frameContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmileManagerActivity target = this.target;
        // A second unbind throws, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.right = null;
        target.frameContainer = null;

        // Removing the listener stops later clicks from reaching the released activity.
        rightView.setOnClickListener(null);
        rightView = null;

    }
}
