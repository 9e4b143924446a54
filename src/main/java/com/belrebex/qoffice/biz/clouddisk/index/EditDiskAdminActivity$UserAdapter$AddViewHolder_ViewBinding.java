/*
 * Wires the add-header row of the admin list. The constructor looks up four required child views
 * in the row's root view and stores them in the holder's fields, and unbind releases them. Binding
 * must finish before the adapter touches those fields. unbind may run only once: the cleared
 * target makes a second call throw IllegalStateException.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class EditDiskAdminActivity$UserAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private EditDiskAdminActivity.UserAdapter.AddViewHolder target;

  @UiThread
  public EditDiskAdminActivity$UserAdapter$AddViewHolder_ViewBinding(
      EditDiskAdminActivity.UserAdapter.AddViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.add_layout, "field 'addLayout'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.check_box, "field 'checkBox'", CheckBox.class);
    // addIcon stays a plain View because the adapter only changes its visibility.
    target.addIcon = Utils.findRequiredView(source, R.id.add_icon, "field 'addIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDiskAdminActivity.UserAdapter.AddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.addLayout = null;
    target.checkBox = null;
    target.addIcon = null;
  }
}
