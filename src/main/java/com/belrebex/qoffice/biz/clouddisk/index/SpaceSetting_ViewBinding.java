/*
 * Connects a SpaceSetting to its layout. The constructor looks up each view by id, stores it in
 * the matching activity field, and wires the visible-range row to onVisibleRangeClicked and the
 * user row to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

public class SpaceSetting_ViewBinding implements Unbinder {
  private SpaceSetting target;

  /**
   * Kept only so unbind can detach the click listeners; the user row has no field on the activity.
   */
  private View visibleRangeView;

  private View userLayoutView;

  @UiThread
  public SpaceSetting_ViewBinding(final SpaceSetting target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the id is missing or the view has another type, and the quoted text
    // names the field or method in that error.
    target.safeBtn = Utils.findRequiredViewAsType(source, R.id.safe_btn, "field 'safeBtn'", SwitchButton.class);
    target.adminSizeTv = Utils.findRequiredViewAsType(source, R.id.admin_size_tv, "field 'adminSizeTv'", TextView.class);
    target.dirNameTv = Utils.findRequiredViewAsType(source, R.id.dir_name_tv, "field 'dirNameTv'", TextView.class);
    // A single lookup serves both the visibleRangeLayout field and its click handler.
    view = Utils.findRequiredView(source, R.id.visible_range_layout, "field 'visibleRangeLayout' and method 'onVisibleRangeClicked'");
    target.visibleRangeLayout = view;
    visibleRangeView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisibleRangeClicked();
      }
    });
    target.fontIcon = Utils.findRequiredViewAsType(source, R.id.file_icon, "field 'fontIcon'", FontIcon.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectTv'", TextView.class);
    target.maskLayout = Utils.findRequiredView(source, R.id.mask_layout, "field 'maskLayout'");
    view = Utils.findRequiredView(source, R.id.user_layout, "method 'onViewClicked'");
    userLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceSetting target = this.target;
    // A second unbind throws, because the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.safeBtn = null;
    target.adminSizeTv = null;
    target.dirNameTv = null;
    target.visibleRangeLayout = null;
    target.fontIcon = null;
    target.selectTv = null;
    target.maskLayout = null;

    visibleRangeView.setOnClickListener(null);
    visibleRangeView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
  }
}
