/*
 * Binds the five view fields of AddWorkShortCutAdapter.FirstViewHolder to views found by id in the
 * inflated row, and clears them on unbind. The same binding serves both row layouts the adapter
 * inflates, so each layout must hold all five ids.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.haxc.R;

public class AddWorkShortCutAdapter$FirstViewHolder_ViewBinding implements Unbinder {
  private AddWorkShortCutAdapter.FirstViewHolder target;

  @UiThread
  public AddWorkShortCutAdapter$FirstViewHolder_ViewBinding(
      AddWorkShortCutAdapter.FirstViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, throws when the holder is constructed, not at
    // first use.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.mIvSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mIvSelected'", ImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    target.mLlRoot = Utils.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWorkShortCutAdapter.FirstViewHolder target = this.target;
    // Unbind works once. The stored target is nulled first, so a repeat call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.nameTv = null;
    target.mIvSelected = null;
    target.dividerView = null;
    target.mLlRoot = null;
  }
}
