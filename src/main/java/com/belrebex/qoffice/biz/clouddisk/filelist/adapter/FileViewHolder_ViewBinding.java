/*
 * Connects FileViewHolder's annotated fields to the views of one row layout and later releases
 * them. The constructor looks up each view id in the given row view and assigns it to the holder's
 * matching field. unbind clears the holder reference and then every one of those same 21 fields.
 * Butter Knife finds this class by the holder's class name plus the _ViewBinding suffix when
 * ButterKnife.bind(this, itemView) runs.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class FileViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that is how a second unbind is detected.
   */
  private FileViewHolder target;

  @UiThread
  public FileViewHolder_ViewBinding(FileViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id in source and casts it to the given class. The
    // quoted text names the field in the exception thrown if the view is absent or of another
    // type, so a layout missing any of these ids fails here at construction rather than later.
    target.itemCb = Utils.findRequiredViewAsType(source, R.id.item_cb, "field 'itemCb'", CheckBox.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", FileIcon.class);
    target.moreIcon = Utils.findRequiredViewAsType(source, R.id.more_icon, "field 'moreIcon'", FontIcon.class);
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'sizeTv'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleTipTv = Utils.findRequiredViewAsType(source, R.id.title_tip_tv, "field 'titleTipTv'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.bottomTv1 = Utils.findRequiredViewAsType(source, R.id.bottom_tv1, "field 'bottomTv1'", TextView.class);
    target.bottomTv2 = Utils.findRequiredViewAsType(source, R.id.bottom_tv2, "field 'bottomTv2'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // Fields typed as plain View use findRequiredView, which still requires the id to exist but
    // does no cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.menuLayout = Utils.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
    target.startBtn = Utils.findRequiredView(source, R.id.start_btn, "field 'startBtn'");
    target.stopBtn = Utils.findRequiredView(source, R.id.stop_btn, "field 'stopBtn'");
    target.delBtn = Utils.findRequiredView(source, R.id.del_btn, "field 'delBtn'");
    target.reUpload = Utils.findRequiredView(source, R.id.re_upload, "field 'reUpload'");
    target.fileCountTv = Utils.findRequiredViewAsType(source, R.id.file_count_tv, "field 'fileCountTv'", TextView.class);
    target.settingBtn = Utils.findRequiredView(source, R.id.setting_btn, "field 'settingBtn'");
    target.safeIconView = Utils.findRequiredView(source, R.id.icon_view, "field 'safeIconView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FileViewHolder target = this.target;
    // A second call throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are reset, so the binding stops holding the holder
    // at once.
    this.target = null;

    // Nulling the fields drops the holder's references to the row views; any later use of them in
    // the holder meets null.
    target.itemCb = null;
    target.icon = null;
    target.moreIcon = null;
    target.sizeTv = null;
    target.rightLayout = null;
    target.titleTv = null;
    target.titleTipTv = null;
    target.progressbar = null;
    target.statusTv = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.bottomLayout = null;
    target.line = null;
    target.menuLayout = null;
    target.startBtn = null;
    target.stopBtn = null;
    target.delBtn = null;
    target.reUpload = null;
    target.fileCountTv = null;
    target.settingBtn = null;
    target.safeIconView = null;
  }
}
