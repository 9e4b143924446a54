/*
 * Binds ShareFileListActivity's annotated view fields by id and routes debounced clicks on
 * create_dir_tv to onViewClicked. Each lookup is a required one, so a view missing from the layout
 * fails at bind time. unbind nulls the fields and removes the click listener; a second call
 * throws, because target is cleared on the first.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.haxc.R;

public class ShareFileListActivity_ViewBinding implements Unbinder {
  private ShareFileListActivity target;

  /**
   * Kept so unbind can still remove the listener after the activity's createDirTv field has been
   * cleared.
   */
  private View viewCreateDirTv;

  @UiThread
  public ShareFileListActivity_ViewBinding(final ShareFileListActivity target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.editLine = Utils.findRequiredView(source, R.id.edit_line, "field 'editLine'");
    // One lookup serves both the createDirTv field and the onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.create_dir_tv, "field 'createDirTv' and method 'onViewClicked'");
    target.createDirTv = Utils.castView(view, R.id.create_dir_tv, "field 'createDirTv'", TextView.class);
    viewCreateDirTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyview = Utils.findRequiredView(source, com.belrebex.base.R.id.emptyview, "field 'emptyview'");
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", TipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.editLine = null;
    target.createDirTv = null;
    target.emptyview = null;
    target.tipsView = null;

    viewCreateDirTv.setOnClickListener(null);
    viewCreateDirTv = null;
  }
}
