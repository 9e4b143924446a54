/*
 * Connects AddOrEditTagActivity's four annotated view fields to views under a given root and
 * clears them again. The constructor looks up each id under source and assigns the cast view;
 * unbind nulls the fields and may be called only once.
 */
package com.belrebex.qoffice.biz.tag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class AddOrEditTagActivity_ViewBinding implements Unbinder {
  private AddOrEditTagActivity target;

  @UiThread
  public AddOrEditTagActivity_ViewBinding(AddOrEditTagActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or of another type, and the quoted text
    // names the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrEditTagActivity target = this.target;
    // target is cleared first, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rightTv = null;
    target.recycleView = null;
    target.titleBar = null;
  }
}
