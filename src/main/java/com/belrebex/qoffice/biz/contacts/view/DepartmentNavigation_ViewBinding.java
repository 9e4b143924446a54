/*
 * Butterknife binding that assigns DepartmentNavigation's departmentList from the inflated layout,
 * throwing if the id is missing or not a RecyclerView, and clears it in unbind.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class DepartmentNavigation_ViewBinding implements Unbinder {
    private DepartmentNavigation target;


    @UiThread
    public DepartmentNavigation_ViewBinding(DepartmentNavigation target, View source) {
        this.target = target;

        target.departmentList = Utils.findRequiredViewAsType(source, R.id.departmentList, "field 'departmentList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DepartmentNavigation target = this.target;
        // A second unbind throws, since the first drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.departmentList = null;
    }
}
