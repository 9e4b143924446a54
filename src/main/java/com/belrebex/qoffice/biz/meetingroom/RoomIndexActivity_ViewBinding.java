/*
 * Connects RoomIndexActivity's @BindView fields to views in the given source view and sends clicks
 * on the four tab buttons to onViewClicked. The constructor runs when ButterKnife.bind is called
 * in onCreate, so the fields are set before onCreate uses them. unbind nulls those fields and
 * removes the listeners, and it can run only once.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.FragmentTabHost;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class RoomIndexActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private RoomIndexActivity target;

  /**
   * Each tab button is kept here only so that unbind can remove its click listener.
   */
  private View tabRoomView;
  private View tabBookView;
  private View tabApprovalView;
  private View tabSettingView;

  @UiThread
  public RoomIndexActivity_ViewBinding(final RoomIndexActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or names a view of another type, so a layout
    // mismatch fails at bind time rather than later.
    target.tabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'tabcontent'", FrameLayout.class);
    target.tabRoomIcon = Utils.findRequiredViewAsType(source, R.id.tab_room_icon, "field 'tabRoomIcon'", FontIcon.class);
    // The button is first found as a plain View so that the same reference can be cast into the
    // field, stored for unbind and given the listener; the message names both the field and the
    // method for error reports.
    view = Utils.findRequiredView(source, R.id.tab_room, "field 'tabRoom' and method 'onViewClicked'");
    target.tabRoom = Utils.castView(view, R.id.tab_room, "field 'tabRoom'", LinearLayout.class);
    tabRoomView = view;
    // A debouncing listener drops a second tap that comes before the first one's handling has
    // finished, so onViewClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabBookIcon = Utils.findRequiredViewAsType(source, R.id.tab_book_icon, "field 'tabBookIcon'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.tab_book, "field 'tabBook' and method 'onViewClicked'");
    target.tabBook = Utils.castView(view, R.id.tab_book, "field 'tabBook'", LinearLayout.class);
    tabBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabApprovalIcon = Utils.findRequiredViewAsType(source, R.id.tab_approval_icon, "field 'tabApprovalIcon'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.tab_approval, "field 'tabApproval' and method 'onViewClicked'");
    target.tabApproval = Utils.castView(view, R.id.tab_approval, "field 'tabApproval'", LinearLayout.class);
    tabApprovalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_setting, "field 'tabSetting' and method 'onViewClicked'");
    target.tabSetting = Utils.castView(view, R.id.tab_setting, "field 'tabSetting'", LinearLayout.class);
    tabSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabSettingIcon = Utils.findRequiredViewAsType(source, R.id.tab_setting_icon, "field 'tabSettingIcon'", FontIcon.class);
    // The tabhost is bound here, and onCreate assigns the same view to it again.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomIndexActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabcontent = null;
    target.tabRoomIcon = null;
    target.tabRoom = null;
    target.tabBookIcon = null;
    target.tabBook = null;
    target.tabApprovalIcon = null;
    target.tabApproval = null;
    target.tabSetting = null;
    target.tabSettingIcon = null;
    target.mTabHost = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners that capture target.
    tabRoomView.setOnClickListener(null);
    tabRoomView = null;
    tabBookView.setOnClickListener(null);
    tabBookView = null;
    tabApprovalView.setOnClickListener(null);
    tabApprovalView = null;
    tabSettingView.setOnClickListener(null);
    tabSettingView = null;
  }
}
