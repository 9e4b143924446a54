/*
 * Connects AddUserActivity to its layout. The constructor looks up each view by id, stores it in
 * the matching activity field, and attaches click listeners that forward to onViewClicked or
 * onBack. unbind later clears those fields and listeners. The ids wired here must match the cases
 * in onViewClicked, or a click falls to the default branch and does nothing.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class AddUserActivity_ViewBinding implements Unbinder {
    private AddUserActivity target;

    /**
     * Clickable views are kept so unbind can detach their listeners.
     */
    private View addDeptView;
    private View selectDeptLayoutView;
    private View selectPhoneLayoutView;
    private View permissionView;
    private View submitView;
    private View backView;

    @UiThread
    public AddUserActivity_ViewBinding(final AddUserActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.deptTv = Utils.findRequiredViewAsType(source, R.id.select_dept_tv, "field 'deptTv'", TextView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.mEtSequence = Utils.findRequiredViewAsType(source, R.id.et_sequence, "field 'mEtSequence'", EditText.class);
        target.etShortNumber = Utils.findRequiredViewAsType(source, R.id.et_short_number, "field 'etShortNumber'", EditText.class);
        target.etVirtualNumber = Utils.findRequiredViewAsType(source, R.id.et_virtual_number, "field 'etVirtualNumber'", EditText.class);
        target.numberLayout = Utils.findRequiredView(source, R.id.number_layout, "field 'numberLayout'");
        view = Utils.findRequiredView(source, R.id.select_phone_layout, "method 'onViewClicked'");
        selectPhoneLayoutView = view;
        // The debouncing listener ignores a repeat click until the main thread has handled the
        // first, which keeps a double tap from opening a picker or submitting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_dept_layout, "method 'onViewClicked'");
        selectDeptLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_dept, "method 'onViewClicked'");
        addDeptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_permission, "method 'onViewClicked'");
        permissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back control goes to onBack, which shows the leave confirmation instead of closing
        // immediately.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddUserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.nameEt = null;
        target.phoneEt = null;
        target.deptTv = null;
        target.llContainer = null;
        target.mEtSequence = null;
        target.etShortNumber = null;
        target.etVirtualNumber = null;
        target.numberLayout = null;

        // Listeners are removed so the views no longer reference the activity through them.
        selectPhoneLayoutView.setOnClickListener(null);
        selectPhoneLayoutView = null;
        selectDeptLayoutView.setOnClickListener(null);
        selectDeptLayoutView = null;
        addDeptView.setOnClickListener(null);
        addDeptView = null;
        permissionView.setOnClickListener(null);
        permissionView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
