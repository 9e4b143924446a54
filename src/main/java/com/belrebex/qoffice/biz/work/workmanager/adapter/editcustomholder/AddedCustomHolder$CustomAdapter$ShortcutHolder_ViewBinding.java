/*
 * Looks up the icon, name and status views of one grid cell and stores them on the holder. On
 * unbind it nulls them again, so the holder no longer references those views.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.editcustomholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.haxc.R;

public class AddedCustomHolder$CustomAdapter$ShortcutHolder_ViewBinding implements Unbinder {
  private AddedCustomHolder.CustomAdapter.ShortcutHolder target;

  @UiThread
  public AddedCustomHolder$CustomAdapter$ShortcutHolder_ViewBinding(AddedCustomHolder.CustomAdapter.ShortcutHolder target,
      View source) {
    this.target = target;

    // Each lookup also checks the view's class, and fails with the quoted field name if the id is
    // missing or holds a different type.
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'mIconView'", SimpleDraweeView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mStatusFi = Utils.findRequiredViewAsType(source, R.id.status_fi, "field 'mStatusFi'", FontIconWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddedCustomHolder.CustomAdapter.ShortcutHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of passing silently.
    this.target = null;

    target.mIconView = null;
    target.mNameTv = null;
    target.mStatusFi = null;
  }
}
