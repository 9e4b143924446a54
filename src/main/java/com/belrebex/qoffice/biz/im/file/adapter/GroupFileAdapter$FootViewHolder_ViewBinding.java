/*
 * Binds the footer holder's fileSizeTv to the file_count_tv view of the inflated row, and unbind
 * clears it so the holder stops referencing that view.
 */
package com.belrebex.qoffice.biz.im.file.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class GroupFileAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private GroupFileAdapter.FootViewHolder target;

  @UiThread
  public GroupFileAdapter$FootViewHolder_ViewBinding(GroupFileAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout lacks file_count_tv or it is not a TextView; the quoted field name only
    // feeds that error message.
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.file_count_tv, "field 'fileSizeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFileAdapter.FootViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileSizeTv = null;
  }
}
