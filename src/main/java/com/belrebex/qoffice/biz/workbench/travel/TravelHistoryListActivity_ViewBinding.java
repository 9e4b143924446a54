/*
 * Connects TravelHistoryListActivity's two package-private view fields to views found under the
 * given source view, failing at once if either is missing. unbind clears both fields and the
 * target reference, so a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.workbench.travel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.TitleTopBar;

public class TravelHistoryListActivity_ViewBinding implements Unbinder {

   private TravelHistoryListActivity target;

   @UiThread
   public TravelHistoryListActivity_ViewBinding(TravelHistoryListActivity target, View source) {
      this.target = target;

      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      // The title bar id is taken from a different R class than the recycler view id, matching the
      // activity's @BindView annotations.
      target.titleBar = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      TravelHistoryListActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.recyclerView = null;
      target.titleBar = null;
   }
}
