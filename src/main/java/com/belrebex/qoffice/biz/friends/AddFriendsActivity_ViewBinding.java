/*
 * Connects AddFriendsActivity to its layout. The constructor looks up each required view, stores
 * the four that the activity uses as fields, and gives thirteen rows a debouncing click listener
 * that passes the clicked view to the activity's single onClick. The clickable views are also kept
 * here so that unbind can detach their listeners and drop every reference. unbind may run only
 * once, since a second call finds target null and throws.
 */
package com.belrebex.qoffice.biz.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;

public class AddFriendsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; null means the bindings are already released.
     */
    private AddFriendsActivity target;

    /**
     * Each view field below holds a clicked view only so that unbind can remove its listener; none
     * is read anywhere else in this class.
     */
    private View viewWeixinInvite;
    private View viewQqInvite;
    private View viewScanningLayout;
    private View viewAddBookLayout;
    private View viewBack;
    private View viewNumberLayout;
    private View viewQrcodeCard;
    private View viewCreateTeam;
    private View viewAddEspecially;
    private View viewAddFrequent;
    private View viewSmsInvite;
    private View viewAddPeople;
    private View viewAddTag;

    @UiThread
    public AddFriendsActivity_ViewBinding(final AddFriendsActivity target, View source) {
        this.target = target;

        View view;
        // The weixin and qq rows are both fields and click targets, so one lookup serves both:
        // findRequiredView fails if the view is missing, and castView checks its type.
        view = Utils.findRequiredView(source, R.id.weixin_invite, "field 'weixinInvite' and method 'onClick'");
        target.weixinInvite = Utils.castView(view, R.id.weixin_invite, "field 'weixinInvite'", ItemMenuView.class);
        viewWeixinInvite = view;
        // Every listener passes the view itself so that onClick can switch on its id; the
        // debouncing base drops a click that follows another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_invite, "field 'qqInvite' and method 'onClick'");
        target.qqInvite = Utils.castView(view, R.id.qq_invite, "field 'qqInvite'", ItemMenuView.class);
        viewQqInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The red dot and the title are fields only and get no listener.
        target.redDot = Utils.findRequiredViewAsType(source, R.id.mingpian_red_dot, "field 'redDot'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        // The remaining rows are click targets only; the activity never holds them as fields.
        view = Utils.findRequiredView(source, R.id.scanning_layout, "method 'onClick'");
        viewScanningLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // In onClick this row's case opens MatchContactsActivity.
        view = Utils.findRequiredView(source, R.id.add_book_layout, "method 'onClick'");
        viewAddBookLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Routed the same way; onClick finishes the activity for this id.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.number_layout, "method 'onClick'");
        viewNumberLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qrcode_card, "method 'onClick'");
        viewQrcodeCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_team, "method 'onClick'");
        viewCreateTeam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_especially, "method 'onClick'");
        viewAddEspecially = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_frequent, "method 'onClick'");
        viewAddFrequent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The SMS row starts the person picker whose result the activity handles under request
        // code 1000.
        view = Utils.findRequiredView(source, R.id.sms_invite, "method 'onClick'");
        viewSmsInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // In the activity, this row leads to selectOrganization.
        view = Utils.findRequiredView(source, R.id.add_people, "method 'onClick'");
        viewAddPeople = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_tag, "method 'onClick'");
        viewAddTag = view;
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
        AddFriendsActivity target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any later code in the activity that touches these fields gets null.
        target.weixinInvite = null;
        target.qqInvite = null;
        target.redDot = null;
        target.titleTv = null;

        // Listeners are detached before the stored views are dropped, so the views no longer reach
        // the activity through them.
        viewWeixinInvite.setOnClickListener(null);
        viewWeixinInvite = null;
        viewQqInvite.setOnClickListener(null);
        viewQqInvite = null;
        viewScanningLayout.setOnClickListener(null);
        viewScanningLayout = null;
        viewAddBookLayout.setOnClickListener(null);
        viewAddBookLayout = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNumberLayout.setOnClickListener(null);
        viewNumberLayout = null;
        viewQrcodeCard.setOnClickListener(null);
        viewQrcodeCard = null;
        viewCreateTeam.setOnClickListener(null);
        viewCreateTeam = null;
        viewAddEspecially.setOnClickListener(null);
        viewAddEspecially = null;
        viewAddFrequent.setOnClickListener(null);
        viewAddFrequent = null;
        viewSmsInvite.setOnClickListener(null);
        viewSmsInvite = null;
        viewAddPeople.setOnClickListener(null);
        viewAddPeople = null;
        viewAddTag.setOnClickListener(null);
        viewAddTag = null;
    }
}
