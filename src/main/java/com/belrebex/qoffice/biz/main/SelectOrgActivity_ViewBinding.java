/*
 * Binds SelectOrgActivity's list view and routes clicks on the back and title views to its
 * onClick. It keeps both views so unbind can detach their listeners.
 */
package com.belrebex.qoffice.biz.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectOrgActivity_ViewBinding implements Unbinder {
    private SelectOrgActivity target;

    /**
     * Held only so unbind can remove the listeners set in the constructor.
     */
    private View backView;
    private View titleView;

    @UiThread
    public SelectOrgActivity_ViewBinding(final SelectOrgActivity target, View source) {
        this.target = target;

        View view;
        target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a burst of taps reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.title, "method 'onClick'");
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectOrgActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectList = null;

        // Removing the listeners stops the views from holding the activity after unbinding.
        backView.setOnClickListener(null);
        backView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
