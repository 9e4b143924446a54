/*
 * Lets the user pick a task reminder type and time, then returns them to the caller. The incoming
 * "type", "Deadline" and "remindTime" extras mark the current choice: -1 none, 0 one-time, 1
 * everyday, 2 weekly, 4 workday. Tapping a row sets remindType and shows the time picker; the
 * weekly row opens a separate screen instead. The picker callback or the weekly result stores
 * remindTime, redraws the rows and enables Done. Done formats the choice and returns it under the
 * same "type" and "remindTime" keys it was read from.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.utils.ToastUtils;
import com.zendarel.time.TimeUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.task2.TaskNavigator;
import com.zendarel.taskremind.TaskRemindUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.TimePicker;
import com.belrebex.base.core.widget.timepicker.TimeChangeListener;
import com.belrebex.haxc.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

public class ReminderTimeActivity extends SwipeBackActivity {

    @BindView(R.id.done)
    TextView done;

    /**
     * Deadline string from the caller; when non-empty, it caps one-time reminders.
     */
    public String deadline;
    @BindView(R.id.none_tip)
    TextView noneTip;
    @BindView(R.id.one_time_tip)
    TextView oneTimeTip;
    @BindView(R.id.work_time_tip)
    TextView workTimeTip;
    @BindView(R.id.everyday_tip)
    TextView everydayTip;
    @BindView(R.id.every_week_tip)
    TextView everyWeekTip;
    @BindView(R.id.none_iv)
    FontIcon noneIv;
    @BindView(R.id.one_time_iv)
    FontIcon oneTimeIv;
    @BindView(R.id.work_time_iv)
    FontIcon workTimeIv;
    @BindView(R.id.everyday_iv)
    FontIcon everydayIv;
    @BindView(R.id.every_week_iv)
    FontIcon everyWeekIv;

    @BindView(R.id.none_layout)
    LinearLayout noneLayout;
    @BindView(R.id.one_time_layout)
    LinearLayout oneTimeLayout;
    @BindView(R.id.work_time_layout)
    LinearLayout workTimeLayout;
    @BindView(R.id.everyday_layout)
    LinearLayout everydayLayout;
    @BindView(R.id.every_week_layout)
    LinearLayout everyWeekLayout;


    @BindView(com.belrebex.base.R.id.time_picker)
    TimePicker mTimePicker;
    /**
     * -1 (none) until the intent or a click sets it.
     */
    private int remindType = -1;
    private String remindTime = "";

    /**
     * Weekday selections keyed by integer; TreeMap keeps keys in ascending order.
     */
    private TreeMap<Integer, String> weekdays = new TreeMap<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, ReminderTimeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_time);
        ButterKnife.bind(this);
        initTimePicker();
        loadIntentData();

    }


    /**
     * Done stays disabled until updateRemindTip runs, so returning without a change is only
     * possible via back.
     */
    private void loadIntentData() {
        remindType = getIntent().getIntExtra("type", -1);
        deadline = getIntent().getStringExtra("Deadline");
        done.setEnabled(false);
        String remind = getIntent().getStringExtra("remindTime");
        // Splits the stored reminder string into its weekday map and time text for the given type.
        TaskRemindUtils.RemindInfo remindInfo = TaskRemindUtils.parseRemind(remindType, remind);
        weekdays = remindInfo.week;
        remindTime = remindInfo.time;
        // Marks only the incoming selection; types outside -1, 0, 1, 2 and 4 leave every row
        // unmarked.
        switch (remindType) {
            case -1:
                noneTip.setText(R.string.none_time);
                noneIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            case 0:
                oneTimeTip.setText(remindTime);
                oneTimeIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            case 1:
                everydayTip.setText(remindTime);
                everydayIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            case 2:
                everyWeekTip.setText(remindTime);
                everyWeekIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            case 4:
                workTimeTip.setText(remindTime);
                workTimeIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            default:
                break;
        }

    }

    @Override
    @OnClick({R.id.done, R.id.none_layout, R.id.one_time_layout, R.id.work_time_layout,
            R.id.everyday_layout, R.id.every_week_layout, R.id.back})
    public void onClick(View v) {
        // Back finishes without setResult, so the caller sees a cancelled result.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.done:
                submitResult();
                break;

            case R.id.none_layout:
                // "None" needs no time, so the rows are redrawn and Done enabled at once.
                remindType = -1;
                updateRemindTip("");
                break;
            case R.id.one_time_layout:
                LinkHandler.sendMessage(TrackEvents.REMIND_ONE_TIME);
                remindType = 0;
                // One-time passes true to setCheckValid and false to setJsutSelectTimeMode; the
                // everyday and workday rows pass the reverse.
                mTimePicker.setCheckValid(true);
                mTimePicker.setJsutSelectTimeMode(false);
                mTimePicker.setVisibility(View.VISIBLE);
                break;

            case R.id.work_time_layout:
                LinkHandler.sendMessage(TrackEvents.REMIND_WORK_DAY);
                // The type is set now, but the tip only changes once the picker reports a time.
                remindType = 4;
                mTimePicker.setCheckValid(false);
                mTimePicker.setJsutSelectTimeMode(true);
                mTimePicker.setVisibility(View.VISIBLE);
                break;

            case R.id.everyday_layout:
                LinkHandler.sendMessage(TrackEvents.REMIND_EVERYDAY);
                remindType = 1;

                mTimePicker.setCheckValid(false);
                mTimePicker.setJsutSelectTimeMode(true);
                mTimePicker.setVisibility(View.VISIBLE);
                break;
            case R.id.every_week_layout:
                LinkHandler.sendMessage(TrackEvents.REMIND_EVERY_WEEK);
                // The current weekdays and time are handed to the weekly screen; its answer
                // arrives in onActivityResult.
                remindType = 2;
                TaskNavigator.getInstance().openWeekReminder(this, weekdays, remindTime);
                break;
            default:
                break;
        }
    }

    /**
     * Resets every tip and sets every icon to masheng90, then sets the selected row's icon to
     * masheng89 and fills its tip.
     */
    private void updateRemindTip(String remindTime) {
        noneTip.setText("");
        oneTimeTip.setText("");
        workTimeTip.setText("");
        everydayTip.setText("");
        everyWeekTip.setText("");
        noneIv.setText(com.belrebex.base.R.string.icon_font_masheng90);
        oneTimeIv.setText(com.belrebex.base.R.string.icon_font_masheng90);
        workTimeIv.setText(com.belrebex.base.R.string.icon_font_masheng90);
        everydayIv.setText(com.belrebex.base.R.string.icon_font_masheng90);
        everyWeekIv.setText(com.belrebex.base.R.string.icon_font_masheng90);

        switch (remindType) {
            case -1:
                noneTip.setText(R.string.none_time);
                noneIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            case 0:
                oneTimeTip.setText(remindTime);
                oneTimeIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            case 1:
                // Everyday and workday show only the second space-separated token, so the string
                // must contain a space; "D T" shows "T", and a string with no space throws
                // ArrayIndexOutOfBoundsException.
                String[] split = remindTime.split(" ");
                everydayTip.setText(split[1]);
                everydayIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            case 2:
                everyWeekTip.setText(remindTime);
                everyWeekIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            case 4:
                String[] spilt2 = remindTime.split(" ");
                workTimeTip.setText(spilt2[1]);
                workTimeIv.setText(com.belrebex.base.R.string.icon_font_masheng89);
                break;
            default:
                break;
        }
        // Any redraw counts as a change, so Done becomes available.
        done.setEnabled(true);
    }

    /**
     * Seeds the picker with the current local date and time; Calendar.MONTH is zero-based and is
     * passed through unchanged.
     */
    private void initTimePicker() {
        mTimePicker = (TimePicker) findViewById(com.belrebex.base.R.id.time_picker);
        mTimePicker.setPickerListener(timePickerListener);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        mTimePicker.setYear(year);
        mTimePicker.setDate(month, day);
        mTimePicker.setHour(hour);
        mTimePicker.setMinute(minute);
        mTimePicker.setPickerListener(timePickerListener);
    }

    /**
     * 时间选择回调
     */
    private TimeChangeListener timePickerListener = new TimeChangeListener() {
        @Override
        public void onTimeSelectChanged(long time) {
            String result = TimeUtils.formatDateTime(time);
            // Only one-time reminders are checked against a non-empty deadline; a time later than
            // the deadline shows a toast and is dropped, leaving the previous time and tips in
            // place. An equal time is accepted.
            if (!TextUtils.isEmpty(deadline) && remindType == 0) {
                if (TimeUtils.parseDateTime(result) > TimeUtils.parseDateTime(deadline)) {
                    ToastUtils.show(ReminderTimeActivity.this, R.string.error_create_task_timer_after_remind);
                    return;
                }
            }
            remindTime = result;
            updateRemindTip(result);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with request code 2001 is applied, and it switches the type to weekly.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            remindType = 2;
            HashMap<Integer, String> hashMap = (HashMap<Integer, String>) data.getSerializableExtra("whichDay");
            // Copied into a TreeMap so the weekdays keep ascending key order.
            weekdays = new TreeMap<>(hashMap);
            remindTime = data.getStringExtra("time");
            updateRemindTip(remindTime);
        }
    }

    /**
     * 提交提醒时间
     */
    private void submitResult() {
        // Formats type, time and weekdays into the single string the caller stores.
        String remindString = TaskRemindUtils.formatRemindTime(remindType, remindTime, weekdays);
        Intent intent = new Intent();
        intent.putExtra("type", remindType);

        intent.putExtra("remindTime", remindString);
        setResult(Activity.RESULT_OK, intent);
        // Clears weekdays and time before finishing; remindType is left as chosen.
        resetState();
        finish();
    }

    private void resetState() {
        weekdays = new TreeMap<>();
        remindTime = "";
    }


}
