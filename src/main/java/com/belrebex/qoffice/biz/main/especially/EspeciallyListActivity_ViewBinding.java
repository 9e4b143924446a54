/*
 * Connects EspeciallyListActivity's views: it looks up the back button, add button, list and empty
 * view in the given root view, assigns them to the activity's fields, and routes back clicks to
 * the activity's onClick. unbind clears those fields and the click listener, and may run only
 * once.
 */
package com.belrebex.qoffice.biz.main.especially;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class EspeciallyListActivity_ViewBinding implements Unbinder {
  private EspeciallyListActivity target;

  private View viewBack;

  @UiThread
  public EspeciallyListActivity_ViewBinding(final EspeciallyListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view has the id, putting the quoted description into the
    // message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    // The back view is kept here so unbind can still remove its listener after the activity's
    // field has been nulled.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three ids come from com.belrebex.base.R, while back uses com.belrebex.haxc.R.
    target.addBtn = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.add_btn, "field 'addBtn'", TextView.class);
    target.recyclerList = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.list, "field 'recyclerList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EspeciallyListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.addBtn = null;
    target.recyclerList = null;
    target.emptyView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
