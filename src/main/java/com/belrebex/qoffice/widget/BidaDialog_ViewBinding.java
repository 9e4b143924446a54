/*
 * Binds BidaDialog's views and clicks in the form ButterKnife.bind expects, as a class named after
 * the target with the _ViewBinding suffix. The constructor looks up each required view in source
 * and stores it in the target's package-private fields. It then attaches debounced listeners:
 * cancel_tv calls close, while confirm_tv and bida_layout both call confirm. The clickable views
 * are kept so that unbind can detach them, and unbind may run only once.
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

public class BidaDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private BidaDialog target;

    /**
     * The three views that got click listeners, kept only so unbind can remove those listeners.
     */
    private View cancelClickView;
    private View confirmClickView;
    private View layoutClickView;

    @UiThread
    public BidaDialog_ViewBinding(final BidaDialog target, View source) {
        this.target = target;

        // The ids come from two R classes: avatar, group_avatar and bida_layout use the base
        // module's R, and the rest use com.belrebex.haxc.R. If an id moves between them, it must
        // change here as well.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AvatarImageView.class);
        target.mGroupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mGroupAvatar'", GroupAvatarItemView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.content, "field 'mContent'", TextView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.title_text, "field 'mTitleText'", TextView.class);
        target.mTitleIcon = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.title_icon, "field 'mTitleIcon'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.time, "field 'mTime'", TextView.class);
        View view;
        // findRequiredView throws IllegalStateException, quoting this description, when the id is
        // missing from source. castView does the same when the view is not a TextView.
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.cancel_tv, "field 'mCancelView' and method 'close'");
        target.mCancelView = Utils.castView(view, com.belrebex.haxc.R.id.cancel_tv, "field 'mCancelView'", TextView.class);
        cancelClickView = view;
        // DebouncingOnClickListener drops clicks on any debounced view until the main thread runs
        // its posted re-enable, so a double tap calls close once.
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
        // bida_layout has no field; it is bound only for a click that calls confirm.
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

        BidaDialog target = this.target;
        if (target == null) {
            // Because target is nulled just below, before the fields are cleared, a second unbind
            // fails here instead of running again.
            throw new IllegalStateException("Bindings already cleared.");
        }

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

        // Detaching the listeners stops clicks from reaching the dialog after unbinding.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;

        confirmClickView.setOnClickListener(null);
        confirmClickView = null;

        layoutClickView.setOnClickListener(null);
        layoutClickView = null;

    }
}
