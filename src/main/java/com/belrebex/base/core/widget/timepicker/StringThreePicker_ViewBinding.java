/*
 * Connects a StringThreePicker to its inflated children. The constructor finds the title, the
 * three pickers and the two buttons by id, casts them into the target's fields and attaches
 * debounced click listeners that call confirm and cancel. unbind nulls the six fields and detaches
 * both listeners. Calling it again after the first time throws.
 */
package com.belrebex.base.core.widget.timepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class StringThreePicker_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private StringThreePicker target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View confirmView;
    private View cancelView;

    @UiThread
    public StringThreePicker_ViewBinding(final StringThreePicker target, View source) {
        this.target = target;

        // One local is reused for both buttons, because each gets a field cast and a click
        // listener.
        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // Each picker id must exist and be a PickerView; otherwise binding fails with an error
        // naming the field.
        target.picker1View = Utils.findRequiredViewAsType(source, R.id.picker1_view, "field 'picker1View'", PickerView.class);
        target.picker2View = Utils.findRequiredViewAsType(source, R.id.picker2_view, "field 'picker2View'", PickerView.class);
        target.picker3View = Utils.findRequiredViewAsType(source, R.id.picker3_view, "field 'picker3View'", PickerView.class);
        view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'confirm'");
        target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });

        view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'cancel'");
        target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StringThreePicker target = this.target;
        // Rejects a second unbind instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.picker1View = null;
        target.picker2View = null;
        target.picker3View = null;
        target.confirmTv = null;
        target.cancelTv = null;

        // Detaching the listeners stops later clicks from calling into the released target.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
