/*
 * Connects the admin screen's layout views to its fields and routes taps on the clickable rows to
 * its onViewClicked method. The constructor looks up each view in the given root, checks its type
 * where the field needs a specific class, stores it on the activity, and keeps its own reference
 * to each clickable view. unbind reverses this by clearing the activity fields and detaching every
 * click listener, and it may only run once per binding.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;

public class AdminMainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind, which is how a second unbind call is
     * detected.
     */
    private AdminMainActivity target;

    /**
     * These references let unbind detach the listeners, including those on rows that have no field
     * in the activity, such as the number check or app manager rows.
     */
    private View viewOrgChatItem;
    private View viewWatermarkItem;
    private View viewManagerDeptItem;
    private View viewGroupLayout;
    private View viewInactivatedItem;
    private View viewConfigItem;
    private View viewOnlineServiceItem;
    private View viewNumberCheckItem;
    private View viewOrgCertificationItem;
    private View viewSelectIndustry;
    private View viewPcManagerItem;
    private View viewHelpItem;
    private View viewOrgLogoItem;
    private View viewOrgNameItem;
    private View viewOrgSetAdminItem;
    private View viewAppManager;

    @UiThread
    public AdminMainActivity_ViewBinding(final AdminMainActivity target, View source) {
        this.target = target;

        View view;
        target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.org_chat_item, "field 'orgChatItem' and method 'onViewClicked'");
        target.orgChatItem = view;
        viewOrgChatItem = view;
        // The debouncing listener drops rapid repeat taps, so one tap cannot open a screen twice;
        // every row forwards to the same onViewClicked method, which then branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The avatar id comes from the base module's resources rather than this app's R class.
        target.headImage = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.head_image, "field 'headImage'", AvatarImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.watermark_item, "field 'watermarkItem' and method 'onViewClicked'");
        // The row is found as a plain View for the listener, then cast so the activity field gets
        // an ItemMenuView; a view of another type fails here with the quoted description.
        target.watermarkItem = Utils.castView(view, R.id.watermark_item, "field 'watermarkItem'", ItemMenuView.class);
        viewWatermarkItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.manager_dept_item, "field 'managerDeptItem' and method 'onViewClicked'");
        target.managerDeptItem = view;
        viewManagerDeptItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTxtIndustry = Utils.findRequiredViewAsType(source, R.id.txt_industry, "field 'mTxtIndustry'", TextView.class);
        view = Utils.findRequiredView(source, R.id.group_layout, "field 'groupLayout' and method 'onViewClicked'");
        target.groupLayout = view;
        viewGroupLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This row only receives a field and no click listener, so nothing is stored for unbind to
        // clear on it.
        target.personaliseLayout = Utils.findRequiredView(source, R.id.personalise_layout, "field 'personaliseLayout'");
        view = Utils.findRequiredView(source, R.id.inactivated_item, "field 'inactivatedItem' and method 'onViewClicked'");
        target.inactivatedItem = Utils.castView(view, R.id.inactivated_item, "field 'inactivatedItem'", ItemMenuView.class);
        viewInactivatedItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.config_item, "field 'configItem' and method 'onViewClicked'");
        target.configItem = Utils.castView(view, R.id.config_item, "field 'configItem'", RelativeLayout.class);
        viewConfigItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.online_service_item, "field 'onlineServiceItem' and method 'onViewClicked'");
        target.onlineServiceItem = view;
        viewOnlineServiceItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Rows bound only for their click have no activity field; the local reference is all that
        // unbind has to work with.
        view = Utils.findRequiredView(source, R.id.number_check_item, "method 'onViewClicked'");
        viewNumberCheckItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.org_certification_item, "method 'onViewClicked'");
        viewOrgCertificationItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_industry, "method 'onViewClicked'");
        viewSelectIndustry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pc_manager_item, "method 'onViewClicked'");
        viewPcManagerItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.help_item, "method 'onViewClicked'");
        viewHelpItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.org_logo_item, "method 'onViewClicked'");
        viewOrgLogoItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.org_name_item, "method 'onViewClicked'");
        viewOrgNameItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.org_set_admin_item, "method 'onViewClicked'");
        viewOrgSetAdminItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_app_manager, "method 'onViewClicked'");
        viewAppManager = view;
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
        AdminMainActivity target = this.target;
        // A second call throws instead of clearing listeners on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twelve activity fields bound in the constructor are cleared here, so using any of
        // them after unbind yields null.
        target.orgNameTv = null;
        target.orgChatItem = null;
        target.headImage = null;
        target.nameTv = null;
        target.watermarkItem = null;
        target.managerDeptItem = null;
        target.mTxtIndustry = null;
        target.groupLayout = null;
        target.personaliseLayout = null;
        target.inactivatedItem = null;
        target.configItem = null;
        target.onlineServiceItem = null;

        // Each of the sixteen clickable views drops its listener, so the released activity is no
        // longer referenced through its views.
        viewOrgChatItem.setOnClickListener(null);
        viewOrgChatItem = null;
        viewWatermarkItem.setOnClickListener(null);
        viewWatermarkItem = null;
        viewManagerDeptItem.setOnClickListener(null);
        viewManagerDeptItem = null;
        viewGroupLayout.setOnClickListener(null);
        viewGroupLayout = null;
        viewInactivatedItem.setOnClickListener(null);
        viewInactivatedItem = null;
        viewConfigItem.setOnClickListener(null);
        viewConfigItem = null;
        viewOnlineServiceItem.setOnClickListener(null);
        viewOnlineServiceItem = null;
        viewNumberCheckItem.setOnClickListener(null);
        viewNumberCheckItem = null;
        viewOrgCertificationItem.setOnClickListener(null);
        viewOrgCertificationItem = null;
        viewSelectIndustry.setOnClickListener(null);
        viewSelectIndustry = null;
        viewPcManagerItem.setOnClickListener(null);
        viewPcManagerItem = null;
        viewHelpItem.setOnClickListener(null);
        viewHelpItem = null;
        viewOrgLogoItem.setOnClickListener(null);
        viewOrgLogoItem = null;
        viewOrgNameItem.setOnClickListener(null);
        viewOrgNameItem = null;
        viewOrgSetAdminItem.setOnClickListener(null);
        viewOrgSetAdminItem = null;
        viewAppManager.setOnClickListener(null);
        viewAppManager = null;
    }
}
