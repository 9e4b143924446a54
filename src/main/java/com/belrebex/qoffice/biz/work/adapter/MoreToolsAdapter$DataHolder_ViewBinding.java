/*
 * Fills a MoreToolsAdapter DataHolder's toolGroupView field with the required ToolGroupView of id
 * tool_group_view found in the item view. Unbind nulls that field and the stored target, and
 * throws if it is called again.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.ui.ToolGroupView;

public class MoreToolsAdapter$DataHolder_ViewBinding implements Unbinder {
  private MoreToolsAdapter.DataHolder target;

  @UiThread
  public MoreToolsAdapter$DataHolder_ViewBinding(MoreToolsAdapter.DataHolder target,
      View source) {
    this.target = target;

    target.toolGroupView = Utils.findRequiredViewAsType(source, R.id.tool_group_view, "field 'toolGroupView'", ToolGroupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreToolsAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolGroupView = null;
  }
}
