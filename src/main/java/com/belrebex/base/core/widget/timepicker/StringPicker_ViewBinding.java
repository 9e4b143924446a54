/*
 * Connects a StringPicker to its inflated children. The constructor finds each required view in
 * source by id, casts it to its field type, stores it in the target's fields and attaches
 * debounced click listeners that call confirm and cancel. unbind reverses this by nulling the
 * target's fields and detaching both listeners. A second unbind throws.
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

public class StringPicker_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private StringPicker target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View confirmView;
    private View cancelView;

    @UiThread
    public StringPicker_ViewBinding(final StringPicker target, View source) {
        this.target = target;

        // One local is reused for both clickable views, because each needs a field cast and a
        // click listener.
        View view;
        // The quoted description names the field in the error raised when the id is missing or has
        // the wrong type.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.pickerView = Utils.findRequiredViewAsType(source, R.id.picker_view, "field 'pickerView'", PickerView.class);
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
        StringPicker target = this.target;
        // Guards against a double unbind, which would otherwise clear fields and listeners a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.pickerView = null;
        target.confirmTv = null;
        target.cancelTv = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
