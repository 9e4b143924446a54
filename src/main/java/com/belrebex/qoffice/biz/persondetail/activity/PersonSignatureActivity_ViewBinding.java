/*
 * Connects PersonSignatureActivity to its layout. The constructor finds the input field, the
 * counter label and the save view in the source view and assigns them to the activity's fields. It
 * also routes clicks on the save view to clickSave. unbind() clears those fields and the click
 * listener, and a second call is rejected.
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

public class PersonSignatureActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private PersonSignatureActivity target;

    /**
     * Kept only so unbind can detach the click listener from the same view.
     */
    private View saveView;

    @UiThread
    public PersonSignatureActivity_ViewBinding(final PersonSignatureActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an error naming the quoted field when the id is absent or
        // the view has another type.
        target.mInputEt = Utils.findRequiredViewAsType(source, R.id.content, "field 'mInputEt'", EditText.class);
        target.mTextLengthTips = Utils.findRequiredViewAsType(source, R.id.textnumbertips, "field 'mTextLengthTips'", TextView.class);
        // The save id comes from the base module's R, matching the @BindView and @OnClick ids in
        // the activity.
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.save, "field 'mSaveTv' and method 'clickSave'");
        target.mSaveTv = Utils.castView(view, com.belrebex.base.R.id.save, "field 'mSaveTv'", TextView.class);
        saveView = view;
        // The debouncing listener drops rapid repeated taps, so a double tap does not start two
        // save requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonSignatureActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputEt = null;
        target.mTextLengthTips = null;
        target.mSaveTv = null;

        // Removing the listener matters because it captures the activity, so it would otherwise
        // keep the activity reachable from the view.
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
