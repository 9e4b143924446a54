/*
 * Holds the view binding for MycenterActivity; ButterKnife.bind(this) in onCreate creates it. The
 * constructor looks up each required view by id, assigns the @BindView fields and attaches
 * debouncing click listeners that forward to onViewClicked. It keeps its own references to every
 * clicked view, including rows the activity has no field for, so unbind can detach their listeners
 * later.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class MycenterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks these bindings as cleared.
     */
    private MycenterActivity target;

    /**
     * These six fields exist only so unbind can remove the click listeners. They are never read
     * anywhere else.
     */
    private View shoucangLayoutView;
    private View switchTvView;
    private View accountView;
    private View orderView;
    private View collectionView;
    private View studyView;

    @UiThread
    public MycenterActivity_ViewBinding(final MycenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time if the id is missing from the inflated layout
        // or has another type, so a layout change shows up as soon as the screen opens.
        target.linearApps = Utils.findRequiredViewAsType(source, R.id.linear_apps, "field 'linearApps'", LinearLayout.class);
        target.mHead = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.img_avatar, "field 'mHead'", AvatarImageView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phonenum, "field 'mPhoneTv'", TextView.class);
        target.durationTv = Utils.findRequiredViewAsType(source, R.id.duration, "field 'durationTv'", TextView.class);
        target.smsTv = Utils.findRequiredViewAsType(source, R.id.liuliang, "field 'smsTv'", TextView.class);
        // shoucang_layout is both a bound field and a click target, so it is found once as a View,
        // cast for the field, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.shoucang_layout, "field 'shoucangLayout' and method 'onViewClicked'");
        target.shoucangLayout = Utils.castView(view, R.id.shoucang_layout, "field 'shoucangLayout'", ConstraintLayout.class);
        shoucangLayoutView = view;
        // The debouncing listener drops rapid repeat taps before onViewClicked is called, so a
        // double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_switch, "field 'switchTv' and method 'onViewClicked'");
        target.switchTv = Utils.castView(view, R.id.tv_switch, "field 'switchTv'", TextView.class);
        switchTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // linear_account, linear_order, linear_collection and linear_study are click targets only;
        // the activity holds no field for them.
        view = Utils.findRequiredView(source, R.id.linear_account, "method 'onViewClicked'");
        accountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_order, "method 'onViewClicked'");
        orderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_collection, "method 'onViewClicked'");
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_study, "method 'onViewClicked'");
        studyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MycenterActivity target = this.target;
        // A second unbind call throws, because target was already cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are cleared first, then each stored view's listener is
        // detached, so that no listener still refers to the activity.
        target.linearApps = null;
        target.mHead = null;
        target.mPhoneTv = null;
        target.durationTv = null;
        target.smsTv = null;
        target.shoucangLayout = null;
        target.switchTv = null;

        shoucangLayoutView.setOnClickListener(null);
        shoucangLayoutView = null;
        switchTvView.setOnClickListener(null);
        switchTvView = null;
        accountView.setOnClickListener(null);
        accountView = null;
        orderView.setOnClickListener(null);
        orderView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        studyView.setOnClickListener(null);
        studyView = null;
    }
}
