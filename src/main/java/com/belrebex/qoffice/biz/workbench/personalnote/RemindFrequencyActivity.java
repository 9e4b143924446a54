/*
 * Screen for choosing a memo reminder frequency. start passes the current type and custom day
 * interval in the intent, and onCreate reads them and marks the matching row. Tapping a fixed row
 * sets its type, clears the interval and closes the screen at once. The custom row instead opens a
 * picker of 1 to 365 days, and a picked value sets type 6 and the interval before closing. Every
 * close, including back, goes through onBackPressed, which returns both values to the caller with
 * RESULT_OK.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.ListPickerDialog;
import com.belrebex.haxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 备忘录编辑页提醒设置频率Activity
 */
public class RemindFrequencyActivity extends SwipeBackActivity {

    /**
     * The extras use the keys frequencyType and dayInterval, the same keys onCreate reads and
     * onBackPressed writes to the result, so the caller must read the result with these keys as
     * well.
     */
    public static void start(Activity activity, int frequencyType, int dayInterval, int requestCode) {
        Intent intent = new Intent(activity, RemindFrequencyActivity.class);
        intent.putExtra("frequencyType", frequencyType);
        intent.putExtra("dayInterval", dayInterval);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * ButterKnife.bind in onCreate fills in the views below, so none of them may be used before
     * that call.
     */
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.never_fi)
    FontIcon neverFi;
    @BindView(R.id.never_layout)
    RelativeLayout neverLayout;
    @BindView(R.id.everyday_fi)
    FontIcon everydayFi;
    @BindView(R.id.everyday_layout)
    RelativeLayout everydayLayout;
    @BindView(R.id.weekday_fi)
    FontIcon weekdayFi;
    @BindView(R.id.weekday_layout)
    RelativeLayout weekdayLayout;
    @BindView(R.id.every_week_fi)
    FontIcon everyWeekFi;
    @BindView(R.id.every_week_layout)
    RelativeLayout everyWeekLayout;
    @BindView(R.id.every_month_fi)
    FontIcon everyMonthFi;
    @BindView(R.id.every_month_layout)
    RelativeLayout everyMonthLayout;
    @BindView(R.id.every_year_fi)
    FontIcon everyYearFi;
    @BindView(R.id.every_year_layout)
    RelativeLayout everyYearLayout;
    @BindView(R.id.custom_fi)
    FontIcon customFi;
    @BindView(R.id.custom_tv)
    TextView customTv;
    @BindView(R.id.custom_right_fi)
    FontIcon customRightFi;
    @BindView(R.id.custom_layout)
    RelativeLayout customLayout;

    //从跳转页传过来的频率类型、间隔天数
    private int frequencyType; //频率类型：0-不重复，1-每天，2-每周，3-每月，4-每个工作日，5-每年，6-自定义
    private int dayInterval; //多少天一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequency_type);
        ButterKnife.bind(this);
        // Missing extras default to 0, which means no repeat and no interval.
        frequencyType = getIntent().getIntExtra("frequencyType", 0);
        dayInterval = getIntent().getIntExtra("dayInterval", 0);
        // This must come after bind because it changes the bound icons.
        showSelectedFrequency();
    }

    /**
     * 显示默认传过来的频率
     */
    private void showSelectedFrequency() {
        // Clears the marks first so that only the row for the current type is marked; an unknown
        // type matches no case, so no mark is made visible here.
        hideAllFrequencyIcons();
        switch (frequencyType) {
            case 0:
                neverFi.setVisibility(View.VISIBLE);
                break;
            case 1:
                everydayFi.setVisibility(View.VISIBLE);
                break;
            case 2:
                everyWeekFi.setVisibility(View.VISIBLE);
                break;
            case 3:
                everyMonthFi.setVisibility(View.VISIBLE);
                break;
            case 4:
                weekdayFi.setVisibility(View.VISIBLE);
                break;
            case 5:
                everyYearFi.setVisibility(View.VISIBLE);
                break;
            case 6:
                customFi.setVisibility(View.VISIBLE);
                customRightFi.setVisibility(View.VISIBLE);
                customTv.setVisibility(View.VISIBLE);
                // The interval label is set only for a positive value; otherwise its text is left
                // unchanged.
                if (dayInterval > 0) {
                    customTv.setText(getString(R.string.memo_day_interval, dayInterval));
                }
                break;
        }
    }

    /**
     * Hides the check marks of the six fixed rows only; the custom row's icons and label are not
     * touched here.
     */
    private void hideAllFrequencyIcons() {
        neverFi.setVisibility(View.GONE);
        everydayFi.setVisibility(View.GONE);
        weekdayFi.setVisibility(View.GONE);
        everyWeekFi.setVisibility(View.GONE);
        everyMonthFi.setVisibility(View.GONE);
        everyYearFi.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, even after a plain back, so the caller always receives
        // the current values, which are unchanged if nothing was picked.
        Intent intent = new Intent();
        intent.putExtra("frequencyType", frequencyType);
        intent.putExtra("dayInterval", dayInterval);
        setResult(Activity.RESULT_OK, intent);
        hideSoftInput();
        finish();
    }

    @OnClick({R.id.back, R.id.never_layout, R.id.everyday_layout, R.id.every_week_layout, R.id.every_month_layout,
            R.id.weekday_layout, R.id.every_year_layout, R.id.custom_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // Each fixed row resets dayInterval to 0, because only the custom type carries an
            // interval.
            case R.id.never_layout:
                frequencyType = 0;
                dayInterval = 0;
                hideAllFrequencyIcons();
                neverFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.everyday_layout:
                frequencyType = 1;
                dayInterval = 0;
                hideAllFrequencyIcons();
                everydayFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.every_week_layout:
                frequencyType = 2;
                dayInterval = 0;
                hideAllFrequencyIcons();
                everyWeekFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.every_month_layout:
                frequencyType = 3;
                dayInterval = 0;
                hideAllFrequencyIcons();
                everyMonthFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.weekday_layout:
                frequencyType = 4;
                dayInterval = 0;
                hideAllFrequencyIcons();
                weekdayFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.every_year_layout:
                frequencyType = 5;
                dayInterval = 0;
                hideAllFrequencyIcons();
                everyYearFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.custom_layout:
                // Each entry is a day count followed by the single character 天 (day);
                // onCustomIntervalPicked strips that last character to get the number back.
                List<String> dayList = new ArrayList<>();
                for (int i = 1; i <= 365; i++) {
                    dayList.add(i + "天");
                }
                // The dialog calls back with the chosen entry's text, which goes to
                // onCustomIntervalPicked.
                ListPickerDialog timePickerView = new ListPickerDialog(this, dayList, result -> onCustomIntervalPicked(result));
                timePickerView.show();
                timePickerView.setTitleText(getString(R.string.memo_repeat_custom_dialog_title));
                // Preselects the current interval, or 1 day when none is set; for example, an
                // interval of 7 preselects 7天.
                if (dayInterval > 0) {
                    timePickerView.setSelectedValue(dayInterval + "天");
                } else {
                    timePickerView.setSelectedValue("1天");
                }
                break;
        }
    }

    /**
     * Runs only after a value is picked in the dialog. It switches to the custom type, updates the
     * custom row and closes the screen.
     */
    private void onCustomIntervalPicked(String result) {
        frequencyType = 6;
        try {
            // Drops the last character, the unit, so 30天 gives 30. If parsing fails, dayInterval
            // keeps its previous value.
            dayInterval = Integer.valueOf(result.substring(0, result.length() - 1));
        } catch (Exception e) {
        }
        hideAllFrequencyIcons();
        customFi.setVisibility(View.VISIBLE);
        customRightFi.setVisibility(View.VISIBLE);
        customTv.setVisibility(View.VISIBLE);
        customTv.setText(getString(R.string.memo_day_interval, dayInterval));
        // Closing here returns type 6 together with the new interval.
        onBackPressed();
    }
}
