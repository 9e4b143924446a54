/*
 * Wires MyselfFragment's views to its fields and click handler. The constructor looks up each
 * required view in the inflated layout, assigns it to the matching fragment field, and attaches a
 * debouncing listener that forwards to onViewClicked for the eight clickable ids. Views that only
 * get a listener are also kept in this object's fields so unbind can detach them. unbind may run
 * once; it nulls the fragment's ten view fields and removes the eight listeners.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class MyselfFragment_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; null here means the bindings were already released.
     */
    private MyselfFragment target;
    private View imageAvatarView;
    private View switchBtnView;
    private View assistantLayoutView;
    private View reviewListItemView;
    private View fiEcodeView;
    private View shoucangLayoutView;
    private View linearInfoView;
    private View krBtnView;

    @UiThread
    public MyselfFragment_ViewBinding(final MyselfFragment target, View source) {
        this.target = target;

        // The description string names the field or method for the error raised when the layout
        // lacks the id.
        target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
        target.cloudLayout = Utils.findRequiredView(source, R.id.cloud_layout, "field 'cloudLayout'");
        View view;
        // The avatar is both a field and a click target, so it is cast to AvatarImageView and also
        // gets a listener.
        view = Utils.findRequiredView(source, R.id.image_avatar, "field 'mAivHeader' and method 'onViewClicked'");
        target.mAivHeader = Utils.castView(view, R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
        imageAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.sizeTv = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'sizeTv'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.switch_btn, "field 'switchBtn' and method 'onViewClicked'");
        target.switchBtn = view;
        switchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.assistant_layout, "field 'assistantLayout' and method 'onViewClicked'");
        target.assistantLayout = view;
        assistantLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.review_list_item, "field 'reviewListItem' and method 'onViewClicked'");
        target.reviewListItem = view;
        reviewListItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These four views only forward clicks; the fragment has no field for them, so they are
        // kept here solely for unbind.
        view = Utils.findRequiredView(source, R.id.fi_ecode, "method 'onViewClicked'");
        fiEcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_info, "method 'onViewClicked'");
        linearInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shoucang_layout, "method 'onViewClicked'");
        shoucangLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.kr_btn, "method 'onViewClicked'");
        krBtnView = view;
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
        MyselfFragment target = this.target;
        // A second unbind fails loudly instead of repeating work on released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.redDot = null;
        target.cloudLayout = null;
        target.mAivHeader = null;
        target.tvName = null;
        target.tvTitle = null;
        target.sizeTv = null;
        target.progress = null;
        target.switchBtn = null;
        target.assistantLayout = null;
        target.reviewListItem = null;

        // Listeners are removed so the views no longer reach the fragment through the anonymous
        // listeners, which hold target.
        imageAvatarView.setOnClickListener(null);
        imageAvatarView = null;
        switchBtnView.setOnClickListener(null);
        switchBtnView = null;
        assistantLayoutView.setOnClickListener(null);
        assistantLayoutView = null;
        reviewListItemView.setOnClickListener(null);
        reviewListItemView = null;
        fiEcodeView.setOnClickListener(null);
        fiEcodeView = null;
        linearInfoView.setOnClickListener(null);
        linearInfoView = null;
        shoucangLayoutView.setOnClickListener(null);
        shoucangLayoutView = null;
        krBtnView.setOnClickListener(null);
        krBtnView = null;
    }
}
