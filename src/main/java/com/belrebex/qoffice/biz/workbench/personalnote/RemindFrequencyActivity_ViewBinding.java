/*
 * Binds the views of RemindFrequencyActivity to its fields and routes clicks on the back button
 * and the seven frequency rows to the activity's onClick. The constructor looks up each view under
 * the root by id and fails if a required view is missing or has the wrong type. It also keeps
 * every clickable view so that unbind can remove its listener later. unbind works once: it clears
 * the activity's view fields and these listeners, and a second call throws.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class RemindFrequencyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private RemindFrequencyActivity target;

  /**
   * The clickable views are kept only so that unbind can remove the listeners attached to them.
   */
  private View backView;
  private View neverLayoutView;
  private View everydayLayoutView;
  private View weekdayLayoutView;
  private View everyWeekLayoutView;
  private View everyMonthLayoutView;
  private View everyYearLayoutView;
  private View customLayoutView;

  @UiThread
  public RemindFrequencyActivity_ViewBinding(final RemindFrequencyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent. castView then checks that the view is a
    // FontIcon, and its message names the field on a mismatch.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not run
    // onClick twice and close the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same onClick, which tells the rows apart by the
        // view id.
        target.onClick(p0);
      }
    });
    // The check-mark icons take no clicks, so they are found and type-checked in a single call and
    // their views are not kept.
    target.neverFi = Utils.findRequiredViewAsType(source, R.id.never_fi, "field 'neverFi'", FontIcon.class);
    // Each clickable row follows the same pattern: look it up, cast it into the field, keep the
    // view and attach the listener.
    view = Utils.findRequiredView(source, R.id.never_layout, "field 'neverLayout' and method 'onClick'");
    target.neverLayout = Utils.castView(view, R.id.never_layout, "field 'neverLayout'", RelativeLayout.class);
    neverLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.everydayFi = Utils.findRequiredViewAsType(source, R.id.everyday_fi, "field 'everydayFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.everyday_layout, "field 'everydayLayout' and method 'onClick'");
    target.everydayLayout = Utils.castView(view, R.id.everyday_layout, "field 'everydayLayout'", RelativeLayout.class);
    everydayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.weekdayFi = Utils.findRequiredViewAsType(source, R.id.weekday_fi, "field 'weekdayFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.weekday_layout, "field 'weekdayLayout' and method 'onClick'");
    target.weekdayLayout = Utils.castView(view, R.id.weekday_layout, "field 'weekdayLayout'", RelativeLayout.class);
    weekdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.everyWeekFi = Utils.findRequiredViewAsType(source, R.id.every_week_fi, "field 'everyWeekFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.every_week_layout, "field 'everyWeekLayout' and method 'onClick'");
    target.everyWeekLayout = Utils.castView(view, R.id.every_week_layout, "field 'everyWeekLayout'", RelativeLayout.class);
    everyWeekLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.everyMonthFi = Utils.findRequiredViewAsType(source, R.id.every_month_fi, "field 'everyMonthFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.every_month_layout, "field 'everyMonthLayout' and method 'onClick'");
    target.everyMonthLayout = Utils.castView(view, R.id.every_month_layout, "field 'everyMonthLayout'", RelativeLayout.class);
    everyMonthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.everyYearFi = Utils.findRequiredViewAsType(source, R.id.every_year_fi, "field 'everyYearFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.every_year_layout, "field 'everyYearLayout' and method 'onClick'");
    target.everyYearLayout = Utils.castView(view, R.id.every_year_layout, "field 'everyYearLayout'", RelativeLayout.class);
    everyYearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The custom row has three non-clickable parts, the icon, the label and the right arrow, which
    // are bound before its clickable layout.
    target.customFi = Utils.findRequiredViewAsType(source, R.id.custom_fi, "field 'customFi'", FontIcon.class);
    target.customTv = Utils.findRequiredViewAsType(source, R.id.custom_tv, "field 'customTv'", TextView.class);
    target.customRightFi = Utils.findRequiredViewAsType(source, R.id.custom_right_fi, "field 'customRightFi'", FontIcon.class);
    // The custom row's listener also goes to onClick, which opens the day-interval picker.
    view = Utils.findRequiredView(source, R.id.custom_layout, "field 'customLayout' and method 'onClick'");
    target.customLayout = Utils.castView(view, R.id.custom_layout, "field 'customLayout'", RelativeLayout.class);
    customLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the bindings. It must run at most once and only after the constructor has completed.
   */
  @Override
  @CallSuper
  public void unbind() {
    RemindFrequencyActivity target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding already counts as released while the rest of the
    // method runs.
    this.target = null;

    // Nulling these fields removes the activity's references to its views; after this, any code in
    // the activity that touches them would see null.
    target.back = null;
    target.neverFi = null;
    target.neverLayout = null;
    target.everydayFi = null;
    target.everydayLayout = null;
    target.weekdayFi = null;
    target.weekdayLayout = null;
    target.everyWeekFi = null;
    target.everyWeekLayout = null;
    target.everyMonthFi = null;
    target.everyMonthLayout = null;
    target.everyYearFi = null;
    target.everyYearLayout = null;
    target.customFi = null;
    target.customTv = null;
    target.customRightFi = null;
    target.customLayout = null;

    // Removing each listener cuts the link from the view back to the activity through the
    // anonymous listener, and then the kept view reference is dropped.
    backView.setOnClickListener(null);
    backView = null;
    neverLayoutView.setOnClickListener(null);
    neverLayoutView = null;
    everydayLayoutView.setOnClickListener(null);
    everydayLayoutView = null;
    weekdayLayoutView.setOnClickListener(null);
    weekdayLayoutView = null;
    everyWeekLayoutView.setOnClickListener(null);
    everyWeekLayoutView = null;
    everyMonthLayoutView.setOnClickListener(null);
    everyMonthLayoutView = null;
    everyYearLayoutView.setOnClickListener(null);
    everyYearLayoutView = null;
    customLayoutView.setOnClickListener(null);
    customLayoutView = null;
  }
}
