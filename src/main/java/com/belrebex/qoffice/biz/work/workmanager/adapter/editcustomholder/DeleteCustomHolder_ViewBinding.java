/*
 * Looks up the delete text view when DeleteCustomHolder binds itself, so the click listener set
 * right after binding has a view to attach to. The view is cleared on unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.editcustomholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class DeleteCustomHolder_ViewBinding implements Unbinder {
  private DeleteCustomHolder target;

  @UiThread
  public DeleteCustomHolder_ViewBinding(DeleteCustomHolder target, View source) {
    this.target = target;

    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteCustomHolder target = this.target;
    // A repeated unbind fails fast, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDelete = null;
  }
}
