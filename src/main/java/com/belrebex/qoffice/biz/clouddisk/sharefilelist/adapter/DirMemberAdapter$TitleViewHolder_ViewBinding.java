/*
 * Binds the single title text view of a TitleViewHolder from its row and releases it on unbind;
 * the lookup throws if the layout lacks the title id.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class DirMemberAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private DirMemberAdapter.TitleViewHolder target;

  @UiThread
  public DirMemberAdapter$TitleViewHolder_ViewBinding(DirMemberAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirMemberAdapter.TitleViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
