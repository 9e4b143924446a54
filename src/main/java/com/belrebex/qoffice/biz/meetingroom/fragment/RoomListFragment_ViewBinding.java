/*
 * Builds the fragment's view bindings in the constructor and tears them down in unbind(). Each
 * required view is looked up in the inflated source by id, cast to its field's type and stored on
 * the fragment. The help icon, the date and condition filter layouts and the back view share one
 * listener that forwards to target.onViewClicked(v). Those four views are also kept here, so
 * unbind() can detach the listener after nulling every fragment field the constructor set.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.haxc.R;

/**
 * Binds RoomListFragment's views and its click handler (back, help, date and condition filters) from the
 * inflated source view. unbind() undoes this and may run only once.
 */
public class RoomListFragment_ViewBinding implements Unbinder {
  /**
   * Nulling target in unbind() is what marks this binding as cleared, so a second unbind() throws
   * before it touches any view.
   */
  private RoomListFragment target;

  /**
   * Kept only so unbind() can remove its click listener, because the back view has no field on the
   * fragment.
   */
  private View viewBack;

  private View viewHelpIv;

  private View viewDateFilterLayout;

  private View viewConditionFilterLayout;

  @UiThread
  public RoomListFragment_ViewBinding(final RoomListFragment target, View source) {
    this.target = target;

    View view;
    // One listener serves all four clickable views, so onViewClicked must tell them apart by the
    // view it receives. Butter Knife's DebouncingOnClickListener ignores further taps until the
    // main thread has handled the current one.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type. The quoted string only names the field in that message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleBtn = Utils.findRequiredViewAsType(source, R.id.title_btn, "field 'titleBtn'", TextView.class);
    // Views that are both a field and a click target are found untyped first, so the same View can
    // be kept for unbind() and then cast for the field.
    view = Utils.findRequiredView(source, R.id.help_iv, "field 'helpIv' and method 'onViewClicked'");
    target.helpIv = Utils.castView(view, R.id.help_iv, "field 'helpIv'", FontIcon.class);
    viewHelpIv = view;
    view.setOnClickListener(click);
    target.dateFilterFi = Utils.findRequiredViewAsType(source, R.id.date_filter_fi, "field 'dateFilterFi'", FontIcon.class);
    target.dateFilterTv = Utils.findRequiredViewAsType(source, R.id.date_filter_tv, "field 'dateFilterTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_filter_layout, "field 'dateFilterLayout' and method 'onViewClicked'");
    target.dateFilterLayout = Utils.castView(view, R.id.date_filter_layout, "field 'dateFilterLayout'", LinearLayout.class);
    viewDateFilterLayout = view;
    view.setOnClickListener(click);
    target.conditionFilterFi = Utils.findRequiredViewAsType(source, R.id.condition_filter_fi, "field 'conditionFilterFi'", FontIcon.class);
    target.conditionFilterTv = Utils.findRequiredViewAsType(source, R.id.condition_filter_tv, "field 'conditionFilterTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.condition_filter_layout, "field 'conditionFilterLayout' and method 'onViewClicked'");
    target.conditionFilterLayout = Utils.castView(view, R.id.condition_filter_layout, "field 'conditionFilterLayout'", LinearLayout.class);
    viewConditionFilterLayout = view;
    view.setOnClickListener(click);
    target.roomList = Utils.findRequiredViewAsType(source, R.id.room_list, "field 'roomList'", AutoLoadRecyclerView.class);
    // This id comes from the base library's R class, while every other id here comes from this
    // app's R.
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'", StandardEmptyView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
    // The back view is bound for its click only, so the message names just the method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomListFragment target = this.target;
    // The local copy lets this.target be cleared first while the fields are still nulled through
    // the old reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleBtn = null;
    target.helpIv = null;
    target.dateFilterFi = null;
    target.dateFilterTv = null;
    target.dateFilterLayout = null;
    target.conditionFilterFi = null;
    target.conditionFilterTv = null;
    target.conditionFilterLayout = null;
    target.roomList = null;
    target.emptyView = null;
    target.filterLayout = null;

    // Removing the listeners means a tap after unbind() no longer reaches onViewClicked on a
    // fragment whose fields are null.
    viewHelpIv.setOnClickListener(null);
    viewHelpIv = null;
    viewDateFilterLayout.setOnClickListener(null);
    viewDateFilterLayout = null;
    viewConditionFilterLayout.setOnClickListener(null);
    viewConditionFilterLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
