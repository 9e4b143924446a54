/*
 * Wires a ReminderTimeActivity to its inflated layout: the constructor looks up each required view
 * into the activity's fields, then gives one shared listener to the six clickable views plus back,
 * and unbind reverses both. The constructor needs the layout already set, since a required view
 * that is missing makes it throw; unbind may run once only and leaves the activity's view fields
 * null.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.timepicker.TimePicker;
import com.belrebex.haxc.R;

/**
 * Binds the views of ReminderTimeActivity (the build runs no ButterKnife processor) and routes the rows, done and
 * back to target.onClick through a DebouncingOnClickListener.
 */
public class ReminderTimeActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a second unbind is detected and rejected.
     */
    private ReminderTimeActivity target;
    /**
     * Kept so unbind clears the listener on exactly the views that got it, including back, which
     * has no field in the activity.
     */
    private View[] clickViews;

    @UiThread
    public ReminderTimeActivity_ViewBinding(final ReminderTimeActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another class; the quoted text
        // names the field in that message.
        target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
        target.noneTip = Utils.findRequiredViewAsType(source, R.id.none_tip, "field 'noneTip'", TextView.class);
        target.oneTimeTip = Utils.findRequiredViewAsType(source, R.id.one_time_tip, "field 'oneTimeTip'", TextView.class);
        target.workTimeTip = Utils.findRequiredViewAsType(source, R.id.work_time_tip, "field 'workTimeTip'", TextView.class);
        target.everydayTip = Utils.findRequiredViewAsType(source, R.id.everyday_tip, "field 'everydayTip'", TextView.class);
        target.everyWeekTip = Utils.findRequiredViewAsType(source, R.id.every_week_tip, "field 'everyWeekTip'", TextView.class);
        target.noneIv = Utils.findRequiredViewAsType(source, R.id.none_iv, "field 'noneIv'", FontIcon.class);
        target.oneTimeIv = Utils.findRequiredViewAsType(source, R.id.one_time_iv, "field 'oneTimeIv'", FontIcon.class);
        target.workTimeIv = Utils.findRequiredViewAsType(source, R.id.work_time_iv, "field 'workTimeIv'", FontIcon.class);
        target.everydayIv = Utils.findRequiredViewAsType(source, R.id.everyday_iv, "field 'everydayIv'", FontIcon.class);
        target.everyWeekIv = Utils.findRequiredViewAsType(source, R.id.every_week_iv, "field 'everyWeekIv'", FontIcon.class);
        target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", LinearLayout.class);
        target.oneTimeLayout = Utils.findRequiredViewAsType(source, R.id.one_time_layout, "field 'oneTimeLayout'", LinearLayout.class);
        target.workTimeLayout = Utils.findRequiredViewAsType(source, R.id.work_time_layout, "field 'workTimeLayout'", LinearLayout.class);
        target.everydayLayout = Utils.findRequiredViewAsType(source, R.id.everyday_layout, "field 'everydayLayout'", LinearLayout.class);
        target.everyWeekLayout = Utils.findRequiredViewAsType(source, R.id.every_week_layout, "field 'everyWeekLayout'", LinearLayout.class);
        // This id comes from the base module's R, not the app's, so the layout must hold the time
        // picker under that module's id.
        target.mTimePicker = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_picker, "field 'mTimePicker'", TimePicker.class);
        clickViews = new View[]{target.done, target.noneLayout, target.oneTimeLayout, target.workTimeLayout,
                target.everydayLayout, target.everyWeekLayout, Utils.findRequiredView(source, R.id.back, "method 'onClick'")};
        // One listener serves all seven views; its debouncing base ignores a click that follows
        // another too quickly, and onClick tells the views apart by the one passed in.
        DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(onClick);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing target first makes a repeated call throw instead of nulling fields
        // twice.
        ReminderTimeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.done = null;
        target.noneTip = null;
        target.oneTimeTip = null;
        target.workTimeTip = null;
        target.everydayTip = null;
        target.everyWeekTip = null;
        target.noneIv = null;
        target.oneTimeIv = null;
        target.workTimeIv = null;
        target.everydayIv = null;
        target.everyWeekIv = null;
        target.noneLayout = null;
        target.oneTimeLayout = null;
        target.workTimeLayout = null;
        target.everydayLayout = null;
        target.everyWeekLayout = null;
        target.mTimePicker = null;
        // Clearing the listeners stops the views holding the anonymous listener, which holds the
        // activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
