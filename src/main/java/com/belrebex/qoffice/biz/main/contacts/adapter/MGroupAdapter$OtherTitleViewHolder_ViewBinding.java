/*
 * Binds an OtherTitleViewHolder's expand icon, size label and section layout from the row view,
 * and clears all three in unbind so the holder drops its view references. unbind may run only
 * once, because the target is nulled on the first call.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

/**
 * Provides access to the view bindings of a {@link MGroupAdapter.OtherTitleViewHolder}
 * for a Butter Knife module.
 */
public class MGroupAdapter$OtherTitleViewHolder_ViewBinding implements Unbinder {
  private MGroupAdapter.OtherTitleViewHolder target;

  @UiThread
  public MGroupAdapter$OtherTitleViewHolder_ViewBinding(MGroupAdapter.OtherTitleViewHolder target,
      View source) {
    this.target = target;

    // btn2 is the icon that MGroupAdapter animates to 90 degrees when the other section is
    // expanded and to 0 when it is collapsed. A missing id or wrong view type makes the lookup
    // throw here.
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'btn2'", FontIcon.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.otherGroupItem = Utils.findRequiredViewAsType(source, R.id.other_group_item, "field 'otherGroupItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MGroupAdapter.OtherTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn2 = null;
    target.tvSize = null;
    target.otherGroupItem = null;
  }
}
