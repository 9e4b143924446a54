/*
 * A two-column control that shows a start and an end time, and edits them through picker dialogs.
 * setData stores the activity, timestamps and an optional validator, draws the text and starts
 * listening for throttled clicks. setAllDayData switches between date-only and date-with-time
 * display. A tap opens a time picker or, in all-day mode, a date picker. Every pick first builds
 * the candidate start and end and asks the validator; both fields are committed and the text
 * redrawn only on acceptance. While a picker is open, the affected labels are tinted with the
 * brand colour, and the dismiss listener restores their normal colours.
 */
package com.belrebex.qoffice.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.click.ClickObservables;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.haxc.R;

import java.util.concurrent.TimeUnit;

public class StartAndEndTimeLayout extends FrameLayout {

    LinearLayout startTimeLayout;
    TextView startTimeTitleTv;
    TextView startTimeTv;

    LinearLayout endTimeLayout;
    TextView endTimeTitleTv;
    TextView endTimeTv;

    /**
     * Tags passed to showDatePicker and onDatePicked to say which end of the range a date pick
     * edits.
     */
    private int TYPE_START = 0;
    private int TYPE_END = 1;

    /**
     * Needed to build picker dialogs. Until setData supplies it, clicks return without opening
     * anything.
     */
    private Activity activity;
    /**
     * Null means every picked range is accepted.
     */
    private TimeRangeValidator validator;
    private boolean allDay;
    /**
     * Timestamps read by TimeUtils and TimeFormatUtils; the edits below keep them as a pair so the
     * validator always sees a full range.
     */
    private long startTime;
    private long endTime;

    public StartAndEndTimeLayout(Context context) {
        super(context);
        initViews();
    }

    public StartAndEndTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StartAndEndTimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StartAndEndTimeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        inflate(getContext(), R.layout.start_end_time_item_layout, this);
        startTimeLayout = findViewById(R.id.start_time_layout);
        startTimeTitleTv = findViewById(R.id.start_time_title_tv);
        startTimeTv = findViewById(R.id.start_time_tv);

        endTimeLayout = findViewById(R.id.end_time_layout);
        endTimeTitleTv = findViewById(R.id.end_time_title_tv);
        endTimeTv = findViewById(R.id.end_time_tv);
    }

    /**
     * 对外暴露
     *
     * @param startTime 开始时间戳
     * @param endTime   结束时间戳
     * @param validator 选择器，选择结束返回前做合法性校验的检验器
     */
    public void setData(Activity activity, long startTime, long endTime, TimeRangeValidator validator) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
        this.validator = validator;
        refreshTimeText();
        // The click subscriptions are created here rather than in the constructors, so a layout
        // that only receives setAllDayData never opens pickers.
        bindClicks();
    }

    /**
     * 对外暴露
     *
     * @param allDay    是否显示全天日期
     * @param startTime 开始时间戳
     * @param endTime   结束时间戳
     */
    public void setAllDayData(boolean allDay, long startTime, long endTime) {
        this.allDay = allDay;
        this.startTime = startTime;
        // In all-day mode, an end time of zero or less is replaced with the end of the start's
        // day. For example, a start at 09:00 on some day and an end of 0 give an end at that day's
        // end.
        if (allDay && endTime <= 0) {
            this.endTime = TimeUtils.getDayEnd(startTime);
        } else {
            this.endTime = endTime;
        }
        refreshTimeText();
    }

    /**
     * 绑定选择器事件
     */
    private void bindClicks() {
        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // opens a single picker.
        ClickObservables.clicks(startTimeLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onStartLayoutClick);
        ClickObservables.clicks(endTimeLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onEndLayoutClick);
    }

    /**
     * 处理起始选框点击
     *
     * @param o 占位对象
     */
    private void onStartLayoutClick(Object o) throws Exception {
        if (activity == null) {
            return;
        }
        if (allDay) {
            showDatePicker(TYPE_START);
        } else {
            showStartPicker();
        }
    }

    /**
     * 处理结束选框点击
     *
     * @param o 占位对象
     */
    private void onEndLayoutClick(Object o) throws Exception {
        if (activity == null) {
            return;
        }
        if (allDay) {
            showDatePicker(TYPE_END);
        } else {
            showEndPicker();
        }
    }

    /**
     * 弹出结束时间选择器
     */
    private void showEndPicker() {
        TimePickerDialog timePicker = new TimePickerDialog(activity, this::onEndPicked);
        timePicker.setOnDismissListener(this::onEndPickerDismissed);
        // The end labels stay brand-coloured while the picker is open; onEndPickerDismissed
        // restores gray and dark.
        endTimeTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
        endTimeTv.setTextColor(getResources().getColor(R.color.c_brand));
        timePicker.show();
        timePicker.setSelectedTime(endTime);
    }

    /**
     * 处理结束时间选择后的数据
     *
     * @param time 选择器给出的时间字符串
     */
    private void onEndPicked(String time) {

        // 读取选择到的新结束时间
        long newEndTime = TimeUtils.parseTime(time);

        // 若校验通过，则刷新界面
        if (validator != null && validator.accept(startTime, newEndTime) || validator == null) {
            endTime = newEndTime;
            refreshTimeText();
        }
    }

    /**
     * 处理结束选框隐藏事件
     *
     * @param dialog dismiss的源
     */
    private void onEndPickerDismissed(DialogInterface dialog) {
        endTimeTitleTv.setTextColor(getResources().getColor(R.color.c_gray4));
        endTimeTv.setTextColor(getResources().getColor(R.color.c_dark));
    }

    /**
     * 弹出开始时间选择器
     */
    private void showStartPicker() {
        TimePickerDialog timePicker = new TimePickerDialog(activity, this::onStartPicked);
        timePicker.setOnDismissListener(this::onStartPickerDismissed);
        startTimeTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
        startTimeTv.setTextColor(getResources().getColor(R.color.c_brand));
        timePicker.show();
        timePicker.setSelectedTime(startTime);
    }

    /**
     * 处理开始时间选择后的数据
     *
     * @param time 选择器给出的时间字符串
     */
    private void onStartPicked(String time) {

        // 读取选择到的新时间戳
        long newStartTime = TimeUtils.parseTime(time);

        // 若时间变换后，结束时间仍在它之前，则自动变换结束时间为它的2小时之后
        long newEndTime = endTime;
        // The end is moved only when the new start is strictly after it. For example, with the end
        // at 14:00 and a new start at 15:00, the end becomes 17:00, which is 15:00 plus 7,200,000
        // ms. A start equal to the end keeps the end.
        if (newStartTime > endTime) {
            newEndTime = newStartTime + 2 * 60 * 60 * 1000;
        }

        // 若校验通过，则刷新界面
        if (validator != null && validator.accept(newStartTime, newEndTime) || validator == null) {
            startTime = newStartTime;
            endTime = newEndTime;
            refreshTimeText();
        }
    }

    /**
     * 处理开始选择器隐藏事件
     *
     * @param dialog dismiss源
     */
    private void onStartPickerDismissed(DialogInterface dialog) {
        startTimeTitleTv.setTextColor(getResources().getColor(R.color.c_gray4));
        startTimeTv.setTextColor(getResources().getColor(R.color.c_dark));
    }

    /**
     * 弹出日期选择器
     *
     * @param type 开始时间或结束时间
     */
    private void showDatePicker(int type) {
        // The same date picker serves both ends and is seeded with the value of the end being
        // edited.
        TimePickerDialog datePicker = new TimePickerDialog(activity,
                date -> onDatePicked(type, date),
                "yyyy-MM-dd");
        datePicker.setOnDismissListener(this::onDatePickerDismissed);
        // All four labels are highlighted, even though only one end is being edited.
        startTimeTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
        startTimeTv.setTextColor(getResources().getColor(R.color.c_brand));
        endTimeTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
        endTimeTv.setTextColor(getResources().getColor(R.color.c_brand));
        datePicker.show();
        datePicker.setSelectedTime(type == TYPE_END ? endTime : startTime);
    }

    /**
     * 处理日期选择后的数据
     *
     * @param type 开始时间或结束时间
     * @param date 选择器给出的时间戳
     */
    private void onDatePicked(int type, long date) {

        // 读取选择到的新时间戳
        long newStartTime = 0;
        long newEndTime = 0;
        // A start pick snaps to the start of the chosen day and keeps the end; an end pick snaps
        // to the end of the chosen day and keeps the start.
        if (type == TYPE_START) {
            newStartTime = TimeUtils.getDayStart(date);
            newEndTime = endTime;
        } else if (type == TYPE_END) {
            newStartTime = startTime;
            newEndTime = TimeUtils.getDayEnd(date);
        }

        // 若校验通过，则刷新界面
        if (validator != null && validator.accept(newStartTime, newEndTime) || validator == null) {
            startTime = newStartTime;
            endTime = newEndTime;
            refreshTimeText();
        }
    }

    /**
     * 处理日期选择器隐藏事件
     *
     * @param dialog dismiss的源
     */
    private void onDatePickerDismissed(DialogInterface dialog) {
        startTimeTitleTv.setTextColor(getResources().getColor(R.color.c_gray4));
        startTimeTv.setTextColor(getResources().getColor(R.color.c_dark));
        endTimeTitleTv.setTextColor(getResources().getColor(R.color.c_gray4));
        endTimeTv.setTextColor(getResources().getColor(R.color.c_dark));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Each column takes half the parent width plus 8dp converted to pixels, so together the
        // two columns are 16dp wider than the parent. The widths are set before super.onMeasure so
        // the children are measured with them.
        int itemLayoutWidth = parentWidth / 2 + DensityUtils.dip2px(getContext(), 8);
        startTimeLayout.getLayoutParams().width = itemLayoutWidth;
        endTimeLayout.getLayoutParams().width = itemLayoutWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 刷新界面
     */
    private void refreshTimeText() {
        String startDate, endDate;
        // Both ends use the same format: the short date when both fall in the same year, otherwise
        // the long date.
        if (TimeUtils.isSameYear(startTime, endTime)) {
            startDate = TimeUtils.formatShortDate(startTime);
            endDate = TimeUtils.formatShortDate(endTime);
        } else {
            startDate = TimeUtils.formatLongDate(startTime);
            endDate = TimeUtils.formatLongDate(endTime);
        }
        String startWeekday = TimeFormatUtils.getWeekdayName(startTime);
        String endWeekday = TimeFormatUtils.getWeekdayName(endTime);
        // In all-day mode, the titles carry only the weekday and the values show the date.
        // Otherwise the titles carry date and weekday, and the values show the time of day.
        if (allDay) {
            startTimeTitleTv.setText(getContext().getString(R.string.start_time_label, " " + startWeekday));
            endTimeTitleTv.setText(getContext().getString(R.string.end_time_label, " " + endWeekday));
            startTimeTv.setText(startDate);
            endTimeTv.setText(endDate);
        } else {
            startTimeTitleTv.setText(getContext().getString(R.string.start_time_label, startDate + " " + startWeekday));
            endTimeTitleTv.setText(getContext().getString(R.string.end_time_label, endDate + " " + endWeekday));
            String startTimeStr = TimeUtils.formatTimeOfDay(startTime);
            String endTimeStr = TimeUtils.formatTimeOfDay(endTime);
            startTimeTv.setText(startTimeStr);
            endTimeTv.setText(endTimeStr);
        }
    }

    /**
     * Called with the candidate range before any field changes; returning false discards the pick.
     */
    public interface TimeRangeValidator {
        /**
         * 检验时间区间段是否合法
         *
         * @param startTime 起始时间戳
         * @param endTime   结束时间戳
         * @return true合法/false不合法
         */
        boolean accept(long startTime, long endTime);
    }
}
