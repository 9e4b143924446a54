/*
 * Binds EditCustomActivity's name field and list, and sends title-button clicks to its complete
 * method through a debouncing listener. unbind nulls those fields, detaches the listener and may
 * run only once.
 */
package com.belrebex.qoffice.biz.work.workmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class EditCustomActivity_ViewBinding implements Unbinder {
    private EditCustomActivity target;

    private View titleBtnView;

    @UiThread
    public EditCustomActivity_ViewBinding(final EditCustomActivity target, View source) {
        this.target = target;

        View view;
        target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        // Throws if the layout lacks title_btn; the view is kept only so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.title_btn, "method 'complete'");
        titleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditCustomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtName = null;
        target.mRvList = null;

        // Detaching the listener stops a late click from calling complete after the activity's
        // fields were nulled.
        titleBtnView.setOnClickListener(null);
        titleBtnView = null;
    }
}
