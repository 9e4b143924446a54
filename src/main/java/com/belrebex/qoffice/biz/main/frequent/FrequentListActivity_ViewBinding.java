/*
 * Connects FrequentListActivity's fields to views in its inflated layout, in ButterKnife's
 * generated style. The constructor looks up each required view, assigns it to the target, and
 * routes clicks on the back icon through a DebouncingOnClickListener to target.onClick. unbind
 * reverses this and can run only once.
 */
package com.belrebex.qoffice.biz.main.frequent;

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

public class FrequentListActivity_ViewBinding implements Unbinder {
  private FrequentListActivity target;

  private View backView;

  @UiThread
  public FrequentListActivity_ViewBinding(final FrequentListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent. The view is also kept in
    // backView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These ids come from com.belrebex.base.R while back comes from com.belrebex.haxc.R. Each must
    // exist in the inflated layout.
    target.addBtn = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.add_btn, "field 'addBtn'", TextView.class);
    target.recyclerList = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.list, "field 'recyclerList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequentListActivity target = this.target;
    // target is nulled first, so a second unbind hits this check and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.addBtn = null;
    target.recyclerList = null;
    target.emptyView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
