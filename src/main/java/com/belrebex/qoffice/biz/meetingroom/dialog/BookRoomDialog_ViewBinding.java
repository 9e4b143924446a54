/*
 * Connects BookRoomDialog's annotated fields to the views in its inflated layout and disconnects
 * them again. The constructor fills each field from the source view and keeps the dialog as the
 * target. unbind nulls every field so the views are no longer referenced, and it may run only
 * once.
 */
package com.belrebex.qoffice.biz.meetingroom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class BookRoomDialog_ViewBinding implements Unbinder {
  private BookRoomDialog target;

  @UiThread
  public BookRoomDialog_ViewBinding(BookRoomDialog target, View source) {
    this.target = target;

    // The background view gets no listener here; the dialog attaches its own click handling after
    // binding.
    target.dialogBg = Utils.findRequiredView(source, R.id.dialog_bg, "field 'dialogBg'");
    target.avatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.departmentTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_tv, "field 'departmentTv'", FontIcon.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.reason_tv, "field 'reasonTv'", TextView.class);
    target.knowTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.know_tv, "field 'knowTv'", TextView.class);
    target.contactTv = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'contactTv'", TextView.class);
    target.reasonLayout = Utils.findRequiredViewAsType(source, R.id.reason_layout, "field 'reasonLayout'", LinearLayout.class);
    target.line1View = Utils.findRequiredView(source, R.id.line1_view, "field 'line1View'");
    target.line2View = Utils.findRequiredView(source, R.id.line2_view, "field 'line2View'");
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRoomDialog target = this.target;
    // A second unbind call throws, because the target reference was already dropped by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so this binding no longer holds the
    // dialog once unbind starts clearing.
    this.target = null;

    target.dialogBg = null;
    target.avatarView = null;
    target.nameTv = null;
    target.departmentTv = null;
    target.timeTv = null;
    target.reasonTv = null;
    target.knowTv = null;
    target.contactTv = null;
    target.reasonLayout = null;
    target.line1View = null;
    target.line2View = null;
    target.cancelTv = null;
  }
}
