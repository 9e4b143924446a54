/*
 * Looks up the manager card's views by id when the binder is made and stores them in the holder's
 * fields, then sets them all back to null in unbind.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.GeekTextView;
import com.belrebex.haxc.R;

/**
 * Binds the manager card's app list and its four data entries (name and number each).
 */
public class ManagerViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null to mark the bindings as cleared.
   */
  private ManagerViewHolder target;

  @UiThread
  public ManagerViewHolder_ViewBinding(ManagerViewHolder target, View source) {
    this.target = target;

    // Throws when the layout has no view with this id or the view is of another type; the quoted
    // text names the field in that error.
    target.appList = Utils.findRequiredViewAsType(source, R.id.app_list, "field 'appList'", RecyclerView.class);
    target.linearData0 = Utils.findRequiredViewAsType(source, R.id.linear_data0, "field 'linearData0'", LinearLayout.class);
    target.tvName0 = Utils.findRequiredViewAsType(source, R.id.tv_name0, "field 'tvName0'", TextView.class);
    target.tvData0 = Utils.findRequiredViewAsType(source, R.id.tv_data0, "field 'tvData0'", GeekTextView.class);
    target.linearData1 = Utils.findRequiredViewAsType(source, R.id.linear_data1, "field 'linearData1'", LinearLayout.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
    target.tvData1 = Utils.findRequiredViewAsType(source, R.id.tv_data1, "field 'tvData1'", GeekTextView.class);
    target.linearData2 = Utils.findRequiredViewAsType(source, R.id.linear_data2, "field 'linearData2'", LinearLayout.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvData2 = Utils.findRequiredViewAsType(source, R.id.tv_data2, "field 'tvData2'", GeekTextView.class);
    target.linearData3 = Utils.findRequiredViewAsType(source, R.id.linear_data3, "field 'linearData3'", LinearLayout.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tvName3'", TextView.class);
    target.tvData3 = Utils.findRequiredViewAsType(source, R.id.tv_data3, "field 'tvData3'", GeekTextView.class);
    target.linearData = Utils.findRequiredViewAsType(source, R.id.linear_data, "field 'linearData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field cleared before the views are released, so a
    // second unbind finds null and throws instead of clearing again.
    ManagerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is set to null here, so the holder holds no view of the
    // layout after unbind; a field added above needs a line here too.
    target.appList = null;
    target.linearData0 = null;
    target.tvName0 = null;
    target.tvData0 = null;
    target.linearData1 = null;
    target.tvName1 = null;
    target.tvData1 = null;
    target.linearData2 = null;
    target.tvName2 = null;
    target.tvData2 = null;
    target.linearData3 = null;
    target.tvName3 = null;
    target.tvData3 = null;
    target.linearData = null;
  }
}
