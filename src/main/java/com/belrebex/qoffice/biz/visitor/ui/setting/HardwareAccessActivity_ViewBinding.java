/*
 * Connects HardwareAccessActivity to its inflated layout. The constructor looks up the two edit
 * fields and the type label by id and writes them into the activity's fields, then attaches click
 * listeners to the scan, save, help and type views, all of which forward to onViewClicked. unbind
 * reverses this by nulling the fields and detaching every listener, and it may be called only
 * once.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class HardwareAccessActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private HardwareAccessActivity target;

  private View scanView;

  private View saveView;

  private View helpView;

  private View equipTypeView;

  @UiThread
  public HardwareAccessActivity_ViewBinding(final HardwareAccessActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing or has the wrong type, naming the field or
    // method in the message, so a layout mismatch fails at bind time and not later.
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
    target.mEdtScan = Utils.findRequiredViewAsType(source, R.id.edt_scan, "field 'mEdtScan'", EditText.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fi_scan, "method 'onViewClicked'");
    scanView = view;
    // Each listener runs through a debouncing base class, and onViewClicked tells the four views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_equip_type, "method 'onViewClicked'");
    equipTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HardwareAccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtName = null;
    target.mEdtScan = null;
    target.mTvType = null;

    scanView.setOnClickListener(null);
    scanView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    equipTypeView.setOnClickListener(null);
    equipTypeView = null;
  }
}
