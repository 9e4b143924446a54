/*
 * Binds the views of AddOrEditDeptmentActivity for ButterKnife. It looks up each view by id,
 * stores it in the activity's fields, and installs debounced click listeners that call the
 * activity's onViewClicked overloads. It keeps its own references to the clickable views so that
 * unbind can detach their listeners. The activity fields stay null until the constructor runs and
 * become null again after unbind.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;

public class AddOrEditDeptmentActivity_ViewBinding implements Unbinder {
    private AddOrEditDeptmentActivity target;

    /**
     * Kept only so that unbind can remove these listeners.
     */
    private View parentDeptItemView;
    private View saveBtnView;
    private View backView;

    @UiThread
    public AddOrEditDeptmentActivity_ViewBinding(final AddOrEditDeptmentActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in ButterKnife's error message when a required view is
        // missing or has the wrong type.
        target.deptNameItem = Utils.findRequiredViewAsType(source, R.id.dept_name_item, "field 'deptNameItem'", ItemMenuView.class);
        target.deptPrincipalItem = Utils.findRequiredViewAsType(source, R.id.dept_principal_item, "field 'deptPrincipalItem'", ItemMenuView.class);
        target.deptSortItem = Utils.findRequiredViewAsType(source, R.id.dept_sort_item, "field 'deptSortItem'", ItemMenuView.class);
        // The parent row and the save button share onViewClicked(View), which checks the view id
        // to decide what to do.
        view = Utils.findRequiredView(source, R.id.parent_dept_item, "field 'parentDeptItem' and method 'onViewClicked'");
        target.parentDeptItem = Utils.castView(view, R.id.parent_dept_item, "field 'parentDeptItem'", ItemMenuView.class);
        parentDeptItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.createGroupItem = Utils.findRequiredViewAsType(source, R.id.create_group_item, "field 'createGroupItem'", ItemMenuView.class);
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
        target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.groupTip = Utils.findRequiredViewAsType(source, R.id.group_tip, "field 'groupTip'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The back view is bound only for its click and has no matching field on the activity.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument overload, which in turn runs onBackPressed.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddOrEditDeptmentActivity target = this.target;
        // A second unbind fails, because the target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deptNameItem = null;
        target.deptPrincipalItem = null;
        target.deptSortItem = null;
        target.parentDeptItem = null;
        target.createGroupItem = null;
        target.saveBtn = null;
        target.groupTip = null;
        target.title = null;

        parentDeptItemView.setOnClickListener(null);
        parentDeptItemView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
