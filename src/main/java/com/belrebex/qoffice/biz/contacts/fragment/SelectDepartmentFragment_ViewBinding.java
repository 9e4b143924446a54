/*
 * Connects SelectDepartmentFragment's annotated fields to views in its inflated layout and routes
 * check box clicks to checkAll through a debounced listener. The constructor fills the fields;
 * unbind clears them and must run at most once, since a second call throws.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectDepartmentFragment_ViewBinding implements Unbinder {
    private SelectDepartmentFragment fragment;

    /**
     * Kept so unbind can detach the click listener from the check box.
     */
    private View clickView;

    @UiThread
    public SelectDepartmentFragment_ViewBinding(final SelectDepartmentFragment fragment, View source) {
        this.fragment = fragment;
        View view;
        // The check box is both the allCheckBox field and the checkAll click target, so one lookup
        // feeds both.
        view = Utils.findRequiredView(source, R.id.check_box, "field 'allCheckBox' and method 'checkAll'");
        fragment.allCheckBox = Utils.castView(view, R.id.check_box, "field 'allCheckBox'", CheckBox.class);
        clickView = view;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.checkAll();
            }
        });
        fragment.checkboxLayout = Utils.findRequiredView(source, com.belrebex.haxc.R.id.checkbox_layout, "field 'checkboxLayout'");
        fragment.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDepartmentFragment target = this.fragment;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing the fragment reference first makes any later unbind call fail with the
        // exception above.
        this.fragment = null;
        target.allCheckBox = null;
        target.checkboxLayout = null;
        target.mListView = null;

        clickView.setOnClickListener(null);
        clickView = null;

    }
}
