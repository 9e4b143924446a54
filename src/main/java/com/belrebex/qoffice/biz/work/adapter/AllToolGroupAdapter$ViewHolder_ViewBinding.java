/*
 * Binds the single ToolGroupView field of AllToolGroupAdapter.ViewHolder to the view with id
 * tool_group_view in the row, and nulls it on unbind, which may run only once.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.ui.ToolGroupView;

public class AllToolGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllToolGroupAdapter.ViewHolder target;

  @UiThread
  public AllToolGroupAdapter$ViewHolder_ViewBinding(AllToolGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws at construction if the row lacks that id or holds a view of another class.
    target.toolGroupView = Utils.findRequiredViewAsType(source, R.id.tool_group_view, "field 'toolGroupView'", ToolGroupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllToolGroupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolGroupView = null;
  }
}
