/*
 * Connects EditToolActivity to its layout for ButterKnife. The constructor looks up both recycler
 * views and wires the save and back buttons to the activity, and unbind later clears all of it.
 * Each lookup is required, so a missing id throws rather than leaving a null field.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.widget.MaxHeightRecyclerView;

public class EditToolActivity_ViewBinding implements Unbinder {
    private EditToolActivity target;

    /**
     * These views are kept so unbind can detach their click listeners.
     */
    private View saveView;
    private View backView;

    @UiThread
    public EditToolActivity_ViewBinding(final EditToolActivity target, View source) {
        this.target = target;

        View view;
        target.recycler1View = Utils.findRequiredViewAsType(source, R.id.recycler1_view, "field 'recycler1View'", MaxHeightRecyclerView.class);
        target.recycler2View = Utils.findRequiredViewAsType(source, R.id.recycler2_view, "field 'recycler2View'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.right_tv, "method 'save'");
        saveView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double press does not call
        // save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditToolActivity target = this.target;
        // A second unbind fails fast, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler1View = null;
        target.recycler2View = null;

        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
