/*
 * ButterKnife view binding for RecordAdapter's RecordViewHolder: the constructor finds six views
 * in the row and assigns them to the holder's fields, and unbind nulls them again. The holder's
 * constructor runs it through ButterKnife.bind, so every field is set before bindValue uses it.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class RecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
  private RecordAdapter.RecordViewHolder target;

  @UiThread
  public RecordAdapter$RecordViewHolder_ViewBinding(RecordAdapter.RecordViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has the wrong type, so a layout
    // mismatch shows up when the holder is created.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", AvatarImageView.class);
    // tv_name and line_view come from cn.talbefen.arscan.R and the rest from com.belrebex.haxc.R,
    // matching the holder's annotations.
    target.titleTv = Utils.findRequiredViewAsType(source, cn.talbefen.arscan.R.id.tv_name, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descTv'", TextView.class);
    target.callIcon = Utils.findRequiredViewAsType(source, R.id.call_icon, "field 'callIcon'", FontIcon.class);
    // lineView and shortNumberTag are taken as plain Views, so no type check is made for them.
    target.lineView = Utils.findRequiredView(source, cn.talbefen.arscan.R.id.line_view, "field 'lineView'");
    target.shortNumberTag = Utils.findRequiredView(source, R.id.short_number_tag, "field 'shortNumberTag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAdapter.RecordViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.titleTv = null;
    target.descTv = null;
    target.callIcon = null;
    target.lineView = null;
    target.shortNumberTag = null;
  }
}
