/*
 * Binds ManagerWorkActivity's back icon, title, right-hand text and recycler view by id for
 * ButterKnife. No click handlers are attached here, since the activity sets its own in onCreate.
 * Each lookup is required and throws if the view is missing.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class ManagerWorkActivity_ViewBinding implements Unbinder {
  private ManagerWorkActivity target;

  @UiThread
  public ManagerWorkActivity_ViewBinding(ManagerWorkActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    // The recycler view id comes from the base module's R class, not the app's.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerWorkActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTv = null;
    target.recyclerView = null;
  }
}
