/*
 * Binds PersonRemarkActivity's input field, length-tip text and Save button, and routes Save
 * clicks to clickSave through a debouncing listener that drops rapid repeat taps. unbind clears
 * the fields and the listener, and a second unbind call throws.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class PersonRemarkActivity_ViewBinding implements Unbinder {
    private PersonRemarkActivity target;

    private View saveView;

    @UiThread
    public PersonRemarkActivity_ViewBinding(final PersonRemarkActivity target, View source) {
        this.target = target;

        View view;
        target.mInputEt = Utils.findRequiredViewAsType(source, R.id.content, "field 'mInputEt'", EditText.class);
        target.mTextLengthTips = Utils.findRequiredViewAsType(source, R.id.textnumbertips, "field 'mTextLengthTips'", TextView.class);
        // Save is both a bound field and a click target, so one lookup serves the cast and the
        // listener.
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.save, "field 'mSaveTv' and method 'clickSave'");
        target.mSaveTv = Utils.castView(view, com.belrebex.base.R.id.save, "field 'mSaveTv'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // clickSave is package-private, so this call works only because the binding lives
                // in the same package.
                target.clickSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonRemarkActivity target = this.target;
        // Reusing the binding after unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputEt = null;
        target.mTextLengthTips = null;
        target.mSaveTv = null;

        // The listener is detached so the view no longer refers to this binding or the activity.
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
