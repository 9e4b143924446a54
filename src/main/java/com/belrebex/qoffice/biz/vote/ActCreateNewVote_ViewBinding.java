/*
 * Connects an ActCreateNewVote to its inflated layout. The constructor looks up the two limit text
 * views and the limit layout by id and stores them on the target. It then sends debounced clicks
 * on the upper and lower limit views to the target's click methods. unbind undoes each of these
 * steps and can succeed only once per binding.
 */
package com.belrebex.qoffice.biz.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class ActCreateNewVote_ViewBinding implements Unbinder {
    private ActCreateNewVote target;

    /**
     * Kept only so that unbind can detach the click listener from the same view it was set on.
     */
    private View upperLimitView;
    private View lowerLimitView;

    @UiThread
    public ActCreateNewVote_ViewBinding(ActCreateNewVote target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is absent or has a
        // different view type, so a layout mismatch shows up at bind time.
        target.upperLimitTv = Utils.findRequiredViewAsType(source, R.id.upper_limit_tv, "field 'upperLimitTv'", TextView.class);
        target.lowerLimitTv = Utils.findRequiredViewAsType(source, R.id.lower_limit_tv, "field 'lowerLimitTv'", TextView.class);
        target.limitLayout = Utils.findRequiredViewAsType(source, R.id.limit_layout, "field 'limitLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.upper_limit, "method 'upperLimitClick'");
        upperLimitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.upperLimitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.lower_limit, "method 'lowerLimitClick'");
        lowerLimitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.lowerLimitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActCreateNewVote target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.upperLimitTv = null;
        target.lowerLimitTv = null;
        target.limitLayout = null;

        upperLimitView.setOnClickListener(null);
        upperLimitView = null;
        lowerLimitView.setOnClickListener(null);
        lowerLimitView = null;
    }
}
