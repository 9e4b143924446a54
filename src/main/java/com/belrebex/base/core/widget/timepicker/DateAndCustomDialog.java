/*
 * Shows a DateAndCustomPicker, built from a date and a list of custom option strings, as the full
 * content of a dialog, and reports the confirmed value to a DateTimeSelectedListener. The
 * constructor takes everything the picker needs and holds it until onCreate builds the picker.
 * With a null calendar the current time is used. Confirming closes the dialog, writes the time
 * into calendar and forwards time and text, while cancel only dismisses.
 */
package com.belrebex.base.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;

import java.util.Calendar;
import java.util.List;

/**
 * 日期和给定的时间选项生成的dialog
 */

public class DateAndCustomDialog extends Dialog implements DateAndCustomPicker.DateConfirmListener {
    private DateTimeSelectedListener listener;
    private DateAndCustomPicker picker;
    /**
     * When the caller passes a Calendar, this is the caller's own object, so a confirm also moves
     * the caller's Calendar to the selected time.
     */
    private Calendar calendar;
    private List<String> customOptions;
    private String customValue;

    public DateAndCustomDialog(Context context, Calendar calendar, List<String> customOptions,
                               String customValue, DateTimeSelectedListener l) {
        super(context, R.style.share_dialog);
        this.listener = l;
        this.calendar = calendar;
        this.customOptions = customOptions;
        this.customValue = customValue;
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
        picker = new DateAndCustomPicker(getContext(), calendar, customOptions, customValue);
        picker.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setContentView(picker);
        picker.setPickerListener(this);
        // Cancel is looked up inside the picker's layout and only dismisses, so nothing reaches
        // the listener.
        picker.findViewById(R.id.btnCancel).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onConfirm(long time,String text) {
        dismiss();
        calendar.setTimeInMillis(time);
        if (listener != null) {
            listener.onTimeSelected(time,text);
        }
    }

    @Override
    public void show() {
        super.show();
        if (picker != null) {
            picker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置主题色
     */
    public void setMainColor(String color) {
        // Calling this before show() throws, because picker is created only in onCreate during the
        // first show().
        if (picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }
        // An empty string is ignored. A string that Color.parseColor rejects, such as "blue-ish",
        // throws before the picker is touched, and the exception is swallowed, so the colour stays
        // as it was.
        if (!TextUtils.isEmpty(color)) {
            try {
                int c = Color.parseColor(color);
                picker.setMainColor(c);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * 对外提供的回调监听
     */
    public interface DateTimeSelectedListener {
        void onTimeSelected(long time,String timeText);
    }
}
