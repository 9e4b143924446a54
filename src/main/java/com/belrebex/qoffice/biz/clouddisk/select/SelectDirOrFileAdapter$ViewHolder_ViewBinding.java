/*
 * Binds the fields of SelectDirOrFileAdapter.ViewHolder to the child views of one row and later
 * releases them. The constructor looks up each view by id in the row's root view; two of the ids
 * come from the base module's R class. unbind clears every field so the row's views are no longer
 * held, and it may run only once per binding.
 */
package com.belrebex.qoffice.biz.clouddisk.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.haxc.R;

public class SelectDirOrFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectDirOrFileAdapter.ViewHolder target;

  @UiThread
  public SelectDirOrFileAdapter$ViewHolder_ViewBinding(SelectDirOrFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type, so a
    // layout missing any of these ids fails on bind.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.bottomTv1 = Utils.findRequiredViewAsType(source, R.id.bottom_tv1, "field 'bottomTv1'", TextView.class);
    target.bottomTv2 = Utils.findRequiredViewAsType(source, R.id.bottom_tv2, "field 'bottomTv2'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.icon, "field 'icon'", FileIcon.class);
    target.iconView = Utils.findRequiredView(source, R.id.icon_view, "field 'iconView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDirOrFileAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.bottomLayout = null;
    target.rootLayout = null;
    target.icon = null;
    target.iconView = null;
  }
}
