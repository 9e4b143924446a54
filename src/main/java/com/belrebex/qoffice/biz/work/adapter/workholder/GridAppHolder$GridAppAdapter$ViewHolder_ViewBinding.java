/*
 * Binds the icon, name label and container of one grid cell in GridAppHolder's inner adapter, and
 * nulls them on unbind. The icon id comes from the base module's R class, while the name and
 * container ids come from the app's R class.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class GridAppHolder$GridAppAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GridAppHolder.GridAppAdapter.ViewHolder target;

  @UiThread
  public GridAppHolder$GridAppAdapter$ViewHolder_ViewBinding(GridAppHolder.GridAppAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the cell layout lacks this id or the view is not a
    // SimpleDraweeView.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.txt_name, "field 'mTvName'", TextView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridAppHolder.GridAppAdapter.ViewHolder target = this.target;
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTvName = null;
    target.mLlContainer = null;
  }
}
