/*
 * Binds the five view fields of AddToolAdapter.NormalViewHolder to views looked up by id in the
 * item layout, and clears them again on unbind. The constructor fills the fields once. Unbind may
 * run only once per binding, and after it the holder no longer references its views.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.haxc.R;

public class AddToolAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private AddToolAdapter.NormalViewHolder target;

  @UiThread
  public AddToolAdapter$NormalViewHolder_ViewBinding(AddToolAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so the
    // layout must contain all five ids.
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", RelativeLayout.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.statusFi = Utils.findRequiredViewAsType(source, R.id.status_fi, "field 'statusFi'", FontIconWidget.class);
    target.mRlStatus = Utils.findRequiredView(source, R.id.rl_status, "field 'mRlStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToolAdapter.NormalViewHolder target = this.target;
    // A second unbind call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLayout = null;
    target.iconView = null;
    target.nameTv = null;
    target.statusFi = null;
    target.mRlStatus = null;
  }
}
