/*
 * Shows a bottom-anchored, full-width dialog holding one StringTwoPicker, built either from a
 * CascadeVo tree or from two separate text lists, each with a preselected text. Both public
 * constructors build the picker and pass it to the private one, which installs it as the content
 * and wires its confirm and cancel_tv. Confirm dismisses the dialog first, then gives the listener
 * both chosen texts.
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
 * Two wheels at the bottom of the screen, either cascading (the second lists what is under the
 * first's choice) or independent; confirm hands back both chosen texts.
 */
public class TwoWheelDialog extends Dialog {

    public interface OnSelectedListener {
        void onSelected(String selected1, String selected2);
    }

    private final StringTwoPicker picker;

    public TwoWheelDialog(Context context, List<CascadeVo> data, String selected1, String selected2,
                          OnSelectedListener listener) {
        this(context, new StringTwoPicker(context, data, selected1, selected2), listener);
    }

    public TwoWheelDialog(Context context, List<String> first, List<String> second, String selected1,
                          String selected2, OnSelectedListener listener) {
        this(context, new StringTwoPicker(context, first, second, selected1, selected2), listener);
    }

    private TwoWheelDialog(Context context, StringTwoPicker picker, OnSelectedListener listener) {
        super(context, R.style.base_time_picker_dialog);
        this.picker = picker;
        setContentView(picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With a null listener, confirm only closes the dialog.
        picker.setConfirmListener((value1, value2) -> {
            dismiss();
            if (listener != null) {
                listener.onSelected(value1, value2);
            }
        });
        picker.findViewById(R.id.cancel_tv).setOnClickListener(v -> cancel());
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title reaches the picker as an empty string.
        picker.setTitle(title == null ? "" : title.toString());
    }

    public void setMainColor(String color) {
        // Uses the same colour rule as the other wheel dialogs: null, empty or unreadable input
        // changes nothing.
        Integer parsed = SingleWheelDialog.parseColor(color);
        if (parsed != null) {
            picker.setMainColor(parsed);
        }
    }
}
