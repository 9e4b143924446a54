/*
 * Binds and clears the list and watermark views of a SelectCommonFragment. The constructor looks
 * each one up by id in the fragment's view, and unbind nulls them. Both ids come from
 * com.belrebex.base.R, as in the fragment's annotations.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.ChatBgView;

public class SelectCommonFragment_ViewBinding implements Unbinder {
  private SelectCommonFragment target;

  @UiThread
  public SelectCommonFragment_ViewBinding(SelectCommonFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.waterView = Utils.findRequiredViewAsType(source, R.id.water_view, "field 'waterView'", ChatBgView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCommonFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes any further unbind call throw above.
    this.target = null;

    target.recyclerView = null;
    // Fields are nulled so the fragment keeps no references to views after its view is gone.
    target.waterView = null;
  }
}
