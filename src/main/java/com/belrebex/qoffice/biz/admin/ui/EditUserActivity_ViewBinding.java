/*
 * Wires EditUserActivity to its layout: the constructor assigns the eight view fields by id and
 * attaches click handlers to five views, and unbind undoes both. ll_add_dept, ll_permission,
 * bt_submit and ll_remove_user all call onViewClicked, which tells them apart by view id. back
 * calls onBack. The five clickable views are kept in fields only so that unbind can detach their
 * listeners.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class EditUserActivity_ViewBinding implements Unbinder {
  private EditUserActivity target;

  private View viewAddDept;

  private View viewPermission;

  private View viewSubmit;

  private View viewRemoveUser;

  private View viewBack;

  @UiThread
  public EditUserActivity_ViewBinding(final EditUserActivity target, View source) {
    this.target = target;

    View view;
    // tvTitle uses the base module's R imported above; every other id comes from
    // com.belrebex.haxc.R, matching the ids named on the activity's fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.et_name, "field 'mEtName'", EditText.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.changeMobileTip = Utils.findRequiredView(source, com.belrebex.haxc.R.id.change_mobile_tip, "field 'changeMobileTip'");
    target.mEtMobile = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.etShortNumber = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.et_short_number, "field 'etShortNumber'", EditText.class);
    target.etVirtualNumber = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.et_virtual_number, "field 'etVirtualNumber'", EditText.class);
    target.numberLayout = Utils.findRequiredView(source, com.belrebex.haxc.R.id.number_layout, "field 'numberLayout'");
    // The description names the handler method, so a missing view is reported against
    // onViewClicked rather than against a field.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.ll_add_dept, "method 'onViewClicked'");
    viewAddDept = view;
    // Debounced listener that forwards the clicked view to onViewClicked, where the view's id
    // picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.ll_permission, "method 'onViewClicked'");
    viewPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.bt_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.ll_remove_user, "method 'onViewClicked'");
    viewRemoveUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view goes to onBack, which shows the leave confirmation instead of closing at once.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserActivity target = this.target;
    // Nulling target first makes a second unbind throw here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mEtName = null;
    target.mLlContainer = null;
    target.changeMobileTip = null;
    target.mEtMobile = null;
    target.etShortNumber = null;
    target.etVirtualNumber = null;
    target.numberLayout = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity after unbind.
    viewAddDept.setOnClickListener(null);
    viewAddDept = null;
    viewPermission.setOnClickListener(null);
    viewPermission = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewRemoveUser.setOnClickListener(null);
    viewRemoveUser = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
