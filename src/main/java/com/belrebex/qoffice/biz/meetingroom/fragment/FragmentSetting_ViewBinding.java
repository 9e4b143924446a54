/*
 * Connects a FragmentSetting instance to its four menu rows and its back view. The constructor
 * finds each row and casts it to ItemMenuView for the fragment's field. It sends all four rows'
 * clicks to the same onViewClicked, which tells them apart by view id. The back view calls onBack
 * and is not stored on the fragment. Each clickable view is also kept here so that unbind can
 * remove its listener, after which the binding holds no views.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;

public class FragmentSetting_ViewBinding implements Unbinder {
  private FragmentSetting target;

  private View viewAdminLayout;

  private View viewExemptApproverLayout;

  private View viewMeetStaffLayout;

  private View viewMeetSettingLayout;

  private View viewBack;

  @UiThread
  public FragmentSetting_ViewBinding(final FragmentSetting target, View source) {
    this.target = target;

    // Holds the view just found until it is cast and saved; it is overwritten for each of the five
    // lookups.
    View view;
    view = Utils.findRequiredView(source, R.id.admin_layout, "field 'adminLayout' and method 'onViewClicked'");
    target.adminLayout = Utils.castView(view, R.id.admin_layout, "field 'adminLayout'", ItemMenuView.class);
    viewAdminLayout = view;
    // Passes the clicked view on, since onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exempt_approver_layout, "field 'exemptApproverLayout' and method 'onViewClicked'");
    target.exemptApproverLayout = Utils.castView(view, R.id.exempt_approver_layout, "field 'exemptApproverLayout'", ItemMenuView.class);
    viewExemptApproverLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_staff_layout, "field 'meetStaffLayout' and method 'onViewClicked'");
    target.meetStaffLayout = Utils.castView(view, R.id.meet_staff_layout, "field 'meetStaffLayout'", ItemMenuView.class);
    viewMeetStaffLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_setting_layout, "field 'meetSettingLayout' and method 'onViewClicked'");
    target.meetSettingLayout = Utils.castView(view, R.id.meet_setting_layout, "field 'meetSettingLayout'", ItemMenuView.class);
    viewMeetSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the click is needed for back, so the view is found but neither cast nor assigned to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the exception above instead of working on views that
    // were already released.
    this.target = null;

    target.adminLayout = null;
    target.exemptApproverLayout = null;
    target.meetStaffLayout = null;
    target.meetSettingLayout = null;

    // Each listener captures the fragment, so removing it stops the views from keeping the
    // fragment reachable.
    viewAdminLayout.setOnClickListener(null);
    viewAdminLayout = null;
    viewExemptApproverLayout.setOnClickListener(null);
    viewExemptApproverLayout = null;
    viewMeetStaffLayout.setOnClickListener(null);
    viewMeetStaffLayout = null;
    viewMeetSettingLayout.setOnClickListener(null);
    viewMeetSettingLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
