/*
 * Binds the views of a FileEditActivity: the constructor resolves each required view id in the
 * source view and assigns it to the matching activity field, and unbind nulls those fields again.
 * No click listeners are set here; the activity registers its own in onCreate after binding.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class FileEditActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which blocks a second unbind.
   */
  private FileEditActivity target;

  @UiThread
  public FileEditActivity_ViewBinding(FileEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or, for the typed form, if
    // the view is not of the stated class.
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    target.selectFileSizeTv = Utils.findRequiredViewAsType(source, R.id.select_file_size_tv, "field 'selectFileSizeTv'", TextView.class);
    target.selectAllBtn = Utils.findRequiredViewAsType(source, R.id.select_all_tv, "field 'selectAllBtn'", TextView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
    // This id comes from the base module's R class, unlike the others, which come from the app's
    // R.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // editLine, delBtn and moveBtn are bound as plain View, so no class check is made for them.
    target.editLine = Utils.findRequiredView(source, R.id.edit_line, "field 'editLine'");
    target.delBtn = Utils.findRequiredView(source, R.id.del_tv, "field 'delBtn'");
    target.moveBtn = Utils.findRequiredView(source, R.id.move_tv, "field 'moveBtn'");
    target.editBottomLayout = Utils.findRequiredViewAsType(source, R.id.edit_bottom_layout, "field 'editBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileEditActivity target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelTv = null;
    target.selectFileSizeTv = null;
    target.selectAllBtn = null;
    target.editLayout = null;
    target.recyclerView = null;
    target.editLine = null;
    target.delBtn = null;
    target.moveBtn = null;
    target.editBottomLayout = null;
  }
}
