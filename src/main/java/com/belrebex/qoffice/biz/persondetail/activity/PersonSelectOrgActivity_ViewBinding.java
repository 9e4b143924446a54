/*
 * Binds PersonSelectOrgActivity's RecyclerView by id when ButterKnife.bind runs, and clears it in
 * unbind, which throws if called twice.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class PersonSelectOrgActivity_ViewBinding implements Unbinder {
    private PersonSelectOrgActivity target;

    @UiThread
    public PersonSelectOrgActivity_ViewBinding(PersonSelectOrgActivity target, View source) {
        this.target = target;

        // Fails at bind time if select_list is missing from the layout or is not a RecyclerView.
        target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonSelectOrgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectList = null;
    }
}
