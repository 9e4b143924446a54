/*
 * Looks up each view of a file row and stores it in the matching NomalViewHolder field, and unbind
 * nulls those same fields so a detached row's views can be released. The constructor needs every
 * listed id to exist in the row layout with the stated type. icon, menu_layout and root_layout are
 * resolved from the base module's resource class, the rest from the app's. The lookups and the
 * clearing must stay in step with the @BindView fields declared on the holder.
 */
package com.belrebex.qoffice.biz.im.file.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class GroupFileAdapter$NomalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null on unbind to mark the binding as cleared.
   */
  private GroupFileAdapter.NomalViewHolder target;

  @UiThread
  public GroupFileAdapter$NomalViewHolder_ViewBinding(GroupFileAdapter.NomalViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text is only
    // used in that message.
    target.itemCb = Utils.findRequiredViewAsType(source, R.id.item_cb, "field 'itemCb'", CheckBox.class);
    target.icon = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.icon, "field 'icon'", FileIcon.class);
    target.reUpload = Utils.findRequiredViewAsType(source, R.id.re_upload, "field 'reUpload'", TextView.class);
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.start_btn, "field 'startBtn'", FontIcon.class);
    target.stopBtn = Utils.findRequiredViewAsType(source, R.id.stop_btn, "field 'stopBtn'", FontIcon.class);
    target.delBtn = Utils.findRequiredViewAsType(source, R.id.del_btn, "field 'delBtn'", FontIcon.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
    target.moreIcon = Utils.findRequiredViewAsType(source, R.id.more_icon, "field 'moreIcon'", FontIcon.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.bottomTv1 = Utils.findRequiredViewAsType(source, R.id.bottom_tv1, "field 'bottomTv1'", TextView.class);
    target.bottomTv2 = Utils.findRequiredViewAsType(source, R.id.bottom_tv2, "field 'bottomTv2'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // line is kept as a plain View, so no type check is made.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFileAdapter.NomalViewHolder target = this.target;
    // Calling unbind twice fails here instead of silently nulling an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound.
    target.itemCb = null;
    target.icon = null;
    target.reUpload = null;
    target.startBtn = null;
    target.stopBtn = null;
    target.delBtn = null;
    target.menuLayout = null;
    target.moreIcon = null;
    target.rightLayout = null;
    target.titleTv = null;
    target.progressbar = null;
    target.statusTv = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.bottomLayout = null;
    target.line = null;
    target.rootLayout = null;
  }
}
