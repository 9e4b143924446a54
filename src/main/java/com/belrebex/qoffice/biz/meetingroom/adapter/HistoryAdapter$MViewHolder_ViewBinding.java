/*
 * Binds the five view fields of a history-list row holder by looking each one up by id in the row
 * view and casting it to its declared type, and clears them again on unbind. The fields may be
 * read only after the constructor has run. Unbind works once and throws if it is called again.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class HistoryAdapter$MViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.MViewHolder target;

  @UiThread
  public HistoryAdapter$MViewHolder_ViewBinding(HistoryAdapter.MViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view is not of the
    // requested class, so the layout and the field types must agree.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.purposeTv = Utils.findRequiredViewAsType(source, R.id.purpose_tv, "field 'purposeTv'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", CustomizedButton.class);
    target.textIcon = Utils.findRequiredViewAsType(source, R.id.text_icon, "field 'textIcon'", FontIcon.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.MViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the check above instead
    // of touching a released holder.
    this.target = null;

    target.timeTv = null;
    target.purposeTv = null;
    target.statusView = null;
    target.textIcon = null;
    target.textTv = null;
  }
}
