/*
 * Connects the activity's layout to its fields and its click handler. The constructor looks up
 * each required view and stores it in the matching field. For the five clickable views it also
 * sets a listener that forwards to WageListActivity.onClick. It keeps its own references to those
 * five views, so unbind can remove their listeners after clearing every field; unbind can succeed
 * only once.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class WageListActivity_ViewBinding implements Unbinder {

    private WageListActivity target;
    private View backView;
    private View settingView;
    private View contactAdminView;
    private View customerServiceView;
    private View helpView;

    /**
     * Must run on the main thread. Each required lookup throws, with the quoted description, when
     * an id is absent or has the wrong type, so a layout that drops one of these views fails here
     * at bind time.
     */
    @UiThread
    public WageListActivity_ViewBinding(WageListActivity target, View view) {
        this.target = target;
        target.wageRecyclerList = Utils.findRequiredViewAsType(view, R.id.wage_list, "field 'wageRecyclerList'", RecyclerView.class);
        View view1 = Utils.findRequiredView(view, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view1, R.id.back, "field 'back'", FontIcon.class);
        backView = view1;
        // After one click, the debouncing listener ignores further clicks on any of these views
        // until the main thread runs the re-enable posted by the first. A double tap therefore
        // calls onClick only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.setting, "field 'setting' and method 'onClick'");
        target.setting = view2;
        settingView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.emptyView = Utils.findRequiredView(view, com.belrebex.base.R.id.emptyview, "field 'emptyView'");
        target.dashLine1 = Utils.findRequiredView(view, R.id.dash_line1, "field 'dashLine1'");
        target.dashLine2 = Utils.findRequiredView(view, R.id.dash_line2, "field 'dashLine2'");
        target.pswStatus = Utils.findRequiredView(view, R.id.psw_status, "field 'pswStatus'");
        View view3 = Utils.findRequiredView(view, R.id.contact_admin, "field 'contactAdmin' and method 'onClick'");
        target.contactAdmin = view3;
        contactAdminView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.customer_service, "field 'customerService' and method 'onClick'");
        target.customerService = view4;
        customerServiceView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tipTv1 = Utils.findRequiredViewAsType(view, R.id.tip_tv1, "field 'tipTv1'", TextView.class);
        target.tipTv2 = Utils.findRequiredViewAsType(view, R.id.tip_tv2, "field 'tipTv2'", TextView.class);
        target.tipTv3 = Utils.findRequiredViewAsType(view, R.id.tip_tv3, "field 'tipTv3'", TextView.class);
        // help_iv has no field in the activity, so its view is kept only here, for unbind.
        View view5 = Utils.findRequiredView(view, R.id.help_iv, "method 'onClick'");
        helpView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WageListActivity target = this.target;
        // A second call throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The fields are nulled so the activity no longer points at views after unbinding.
        target.wageRecyclerList = null;
        target.back = null;
        target.setting = null;
        target.emptyView = null;
        target.dashLine1 = null;
        target.dashLine2 = null;
        target.pswStatus = null;
        target.contactAdmin = null;
        target.customerService = null;
        target.tipTv1 = null;
        target.tipTv2 = null;
        target.tipTv3 = null;
        // Listeners are removed so the views no longer reference this binding or, through it, the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        contactAdminView.setOnClickListener(null);
        contactAdminView = null;
        customerServiceView.setOnClickListener(null);
        customerServiceView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
