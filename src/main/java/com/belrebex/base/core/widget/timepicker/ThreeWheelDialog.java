/*
 * Shows a bottom-anchored, full-width dialog holding one StringThreePicker, built either from a
 * CascadeVo tree or from three separate text lists, each with a preselected text. Both public
 * constructors build the picker and hand it to the private one, which installs it and wires
 * confirm and cancel. Confirm dismisses the dialog, then passes the three chosen texts to the
 * listener.
 */
package com.belrebex.base.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;

import java.util.List;

/**
 * Three wheels at the bottom of the screen (province, city, county), cascading or independent;
 * confirm hands back the three chosen texts.
 */
public class ThreeWheelDialog extends Dialog {

    public interface OnSelectedListener {
        void onSelected(String selected1, String selected2, String selected3);
    }

    private final StringThreePicker picker;

    public ThreeWheelDialog(Context context, List<CascadeVo> data, String selected1, String selected2,
                            String selected3, OnSelectedListener listener) {
        this(context, new StringThreePicker(context, data, selected1, selected2, selected3), listener);
    }

    public ThreeWheelDialog(Context context, List<String> first, List<String> second, List<String> third,
                            String selected1, String selected2, String selected3, OnSelectedListener listener) {
        this(context, new StringThreePicker(context, first, second, third, selected1, selected2, selected3), listener);
    }

    /**
     * Shared by both public constructors. cancel_tv is looked up inside the picker, so the
     * picker's layout has to contain that id.
     */
    private ThreeWheelDialog(Context context, StringThreePicker picker, OnSelectedListener listener) {
        super(context, R.style.base_time_picker_dialog);
        this.picker = picker;
        setContentView(picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        picker.setConfirmListener((value1, value2, value3) -> {
            dismiss();
            if (listener != null) {
                listener.onSelected(value1, value2, value3);
            }
        });
        picker.findViewById(R.id.cancel_tv).setOnClickListener(v -> cancel());
    }

    @Override
    public void setTitle(CharSequence title) {
        picker.setTitle(title == null ? "" : title.toString());
    }

    /**
     * Reuses SingleWheelDialog.parseColor, so a null, empty or unreadable colour leaves the
     * picker's colour as it is.
     */
    public void setMainColor(String color) {
        Integer parsed = SingleWheelDialog.parseColor(color);
        if (parsed != null) {
            picker.setMainColor(parsed);
        }
    }
}
