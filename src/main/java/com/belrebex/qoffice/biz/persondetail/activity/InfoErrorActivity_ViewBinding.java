/*
 * Attaches debouncing click listeners to InfoErrorActivity's two image buttons and its recommend
 * button, and all three forward to the activity's single onClick(View), which switches on the view
 * id. No fields of the activity are filled. The three views are kept here only so unbind can
 * remove their listeners.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class InfoErrorActivity_ViewBinding implements Unbinder {
    private InfoErrorActivity target;

    private View viewIbButton2;
    private View viewIbButton;
    private View viewBtRecommend;

    @UiThread
    public InfoErrorActivity_ViewBinding(final InfoErrorActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, so a layout that lacks any of
        // these three views fails at bind time.
        view = Utils.findRequiredView(source, R.id.ib_button2, "method 'onClick'");
        viewIbButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_button, "method 'onClick'");
        viewIbButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The recommend button's id is looked up through the base module's R class, unlike the
        // other two ids.
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.bt_recommend, "method 'onClick'");
        viewBtRecommend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoErrorActivity target = this.target;
        // Calling unbind twice throws here, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewIbButton2.setOnClickListener(null);
        viewIbButton2 = null;
        viewIbButton.setOnClickListener(null);
        viewIbButton = null;
        viewBtRecommend.setOnClickListener(null);
        viewBtRecommend = null;
    }
}
