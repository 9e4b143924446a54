/*
 * Binds the sort settings screen. The two check-mark text views are looked up and stored in the
 * activity, and the two option rows get debounced click handlers that call the activity's name and
 * admin sort methods. The row views are kept here so that unbind can detach those handlers. unbind
 * clears everything once and throws if called again.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ContactsSortSettingActivity_ViewBinding implements Unbinder {
  private ContactsSortSettingActivity target;

  private View viewSortName;

  private View viewSortAdmin;

  @UiThread
  public ContactsSortSettingActivity_ViewBinding(final ContactsSortSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not a TextView, fails here with the quoted field
    // description.
    target.btnSortName = Utils.findRequiredViewAsType(source, R.id.btn_check_name, "field 'btnSortName'", TextView.class);
    target.btnSortAdmin = Utils.findRequiredViewAsType(source, R.id.btn_check_admin, "field 'btnSortAdmin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_contacts_sort_name, "method 'setSortName'");
    viewSortName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortName();
      }
    });
    // The local is reused here; the previous row is already saved in its own field.
    view = Utils.findRequiredView(source, R.id.setting_contacts_sort_admin, "method 'setSortAdmin'");
    viewSortAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortAdmin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsSortSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSortName = null;
    target.btnSortAdmin = null;

    viewSortName.setOnClickListener(null);
    viewSortName = null;
    viewSortAdmin.setOnClickListener(null);
    viewSortAdmin = null;
  }
}
