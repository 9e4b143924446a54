/*
 * Shows a CustomTimePicker as the whole content of a dialog and passes the confirmed time back to
 * a TimeSelectedListener. The picker is built in onCreate, so setTime, setMainColor and setMode
 * reach it only after the dialog has been created, and do nothing before that. When the picker
 * confirms, the dialog closes, stores the time in calendar and forwards time, text and mode to the
 * listener. The cancel button only dismisses.
 */
package com.belrebex.base.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;

import java.util.Calendar;

/**
 * 时间选择器dialog
 */

public class CustomTimeDialog extends Dialog implements CustomTimePicker.CustomConfirmListener {
    private TimeSelectedListener listener;
    private CustomTimePicker picker;
    /**
     * Starting time for the picker. onCreate fills it with the current time if it is still null,
     * and onConfirm moves it to each confirmed time.
     */
    private Calendar calendar;


    public CustomTimeDialog(Context context, TimeSelectedListener l) {
        super(context, R.style.share_dialog);
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        init();
    }

    private void init() {
        picker = new CustomTimePicker(getContext(), calendar);
        picker.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setContentView(picker);
        picker.setConfirmListener(this);
        // The cancel button lives inside the picker's layout. The debouncing listener ignores a
        // second click that arrives in quick succession.
        picker.findViewById(R.id.btnCancel).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置初始时间
     */
    public void setTime(long timemillis, int mode) {
        // picker stays null until onCreate runs, so calls made before the first show are dropped,
        // not queued.
        if (picker != null) {
            picker.setTime(timemillis, mode);
        }
    }

    /**
     * 设置主题色
     */
    public void setMainColor(String color) {
        if (picker != null) {
            picker.setMainColor(color);
        }
    }


    @Override
    public void onConfirm(long time, String text, int mode) {
        // Closes the dialog first, then records the time and notifies. With a null listener the
        // choice is simply not reported.
        dismiss();
        calendar.setTimeInMillis(time);
        if (listener != null) {
            listener.onTimeSelected(time, text, mode);
        }
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show() has already run onCreate and built the picker, so picker
        // is non-null here from then on.
        if (picker != null) {
            picker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置模式
     */
    public void setMode(int mode) {
        if (picker != null) {
            picker.setMode(mode);
        }
    }

    /**
     * 时间选择监听
     */
    public interface TimeSelectedListener {
        /**
         * @param time 选中的时间
         * @param text 选中的时间在文本中的表示
         * @param mode 选中时间所对应的时间模式（上午 下午 具体时间）
         */
        void onTimeSelected(long time, String text, int mode);

        /**
         * Mode values passed through onTimeSelected: 0 means an exact time and 1 means a period,
         * which the morning and afternoon label constants name.
         */
        int MODE_SPECIFIC_TIME = 0;
        int MODE_TIME_PERIOD = MODE_SPECIFIC_TIME + 1;
        String MORNING = "上午";
        String AFTERNOON = "下午";
    }
}
