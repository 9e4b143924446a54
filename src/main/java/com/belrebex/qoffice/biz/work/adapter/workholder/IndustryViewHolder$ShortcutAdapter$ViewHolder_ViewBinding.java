/*
 * Looks up the four views of one shortcut grid cell inside the source view and stores them into
 * that cell holder's fields, then clears them again on unbind. The constructor must run before
 * unbind, and unbind may be called only once.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class IndustryViewHolder$ShortcutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndustryViewHolder.ShortcutAdapter.ViewHolder target;

  @UiThread
  public IndustryViewHolder$ShortcutAdapter$ViewHolder_ViewBinding(IndustryViewHolder.ShortcutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found is not of the given
    // type, and the message names the field.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mAppDot = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.app_dot, "field 'mAppDot'", ImageView.class);
    target.mAppDotNew = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.app_dot_new, "field 'mAppDotNew'", TextView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.txt_name, "field 'mTxtName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustryViewHolder.ShortcutAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mAppDot = null;
    target.mAppDotNew = null;
    target.mTxtName = null;
  }
}
