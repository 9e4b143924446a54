/*
 * Binds BidaView's views and clicks for ButterKnife.bind, which finds this class by its
 * _ViewBinding name suffix. The constructor fills the target's package-private view fields from
 * source and attaches debounced click listeners: close for cancel_tv, and confirm for confirm_tv
 * and bida_layout. The three clickable views are kept so that unbind, which is allowed once, can
 * null the fields and detach the listeners.
 */
package com.belrebex.qoffice.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;

public class BidaView_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, and a second unbind throws on it.
     */
    private BidaView target;

    /**
     * Kept only so unbind can remove their listeners.
     */
    private View cancelClickView;
    private View confirmClickView;
    private View layoutClickView;

    @UiThread
    public BidaView_ViewBinding(final BidaView target, View source) {
        this.target = target;

        // avatar, group_avatar and bida_layout resolve through the base module's R, and the rest
        // through com.belrebex.haxc.R. An id moved between modules must be updated here.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AvatarImageView.class);
        target.mGroupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mGroupAvatar'", GroupAvatarItemView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.content, "field 'mContent'", TextView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.title_text, "field 'mTitleText'", TextView.class);
        target.mTitleIcon = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.title_icon, "field 'mTitleIcon'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.time, "field 'mTime'", TextView.class);
        View view;
        // A missing id throws IllegalStateException carrying this description, and castView throws
        // the same way if the view is not a TextView. Binding therefore fails inside BidaView's
        // constructor, where ButterKnife.bind is called.
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.cancel_tv, "field 'mCancelView' and method 'close'");
        target.mCancelView = Utils.castView(view, com.belrebex.haxc.R.id.cancel_tv, "field 'mCancelView'", TextView.class);
        cancelClickView = view;
        // The debounced listener ignores a click on any debounced view until its posted re-enable
        // runs on the main thread, so rapid taps call close once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.confirm_tv, "field 'mConformView' and method 'confirm'");
        target.mConformView = Utils.castView(view, com.belrebex.haxc.R.id.confirm_tv, "field 'mConformView'", TextView.class);
        confirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        // bida_layout is bound for clicks only, and a click on it also calls confirm.
        view = Utils.findRequiredView(source, R.id.bida_layout, "method 'confirm'");
        layoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }
    @CallSuper
    @Override
    public void unbind() {

        BidaView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled before the fields are cleared, so the check above rejects a repeated call.
        this.target = null;

        target.mAvatar = null;
        target.mGroupAvatar = null;
        target.mTitle = null;
        target.mContent = null;
        target.mTitleText = null;
        target.mTitleIcon = null;
        target.mTime = null;
        target.mCancelView = null;
        target.mConformView = null;

        // Detaching stops clicks from reaching the view after unbinding.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;

        confirmClickView.setOnClickListener(null);
        confirmClickView = null;

        layoutClickView.setOnClickListener(null);
        layoutClickView = null;

    }
}
