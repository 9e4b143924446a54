/*
 * Connects ChatConfigActivity's three annotated view fields to the views in its layout, and sets
 * them back to null on unbind.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;

public class ChatConfigActivity_ViewBinding implements Unbinder {
  private ChatConfigActivity target;

  @UiThread
  public ChatConfigActivity_ViewBinding(ChatConfigActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id fails at once and the quoted field name appears in
    // the error.
    target.createGroupTip = Utils.findRequiredViewAsType(source, R.id.create_group_tip, "field 'createGroupTip'", TextView.class);
    target.createGroupLayout = Utils.findRequiredView(source, R.id.create_group_layout, "field 'createGroupLayout'");
    target.createGroupItem = Utils.findRequiredViewAsType(source, R.id.create_group_item, "field 'createGroupItem'", ItemMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatConfigActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createGroupTip = null;
    target.createGroupLayout = null;
    target.createGroupItem = null;
  }
}
