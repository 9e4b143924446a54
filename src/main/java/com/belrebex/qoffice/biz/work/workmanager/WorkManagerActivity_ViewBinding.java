/*
 * Butter Knife binding that finds rv_list in the given root view and assigns it to
 * WorkManagerActivity.mRvList as a RecyclerView, failing if the view is missing. unbind clears
 * both the field and the target, so a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.workmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class WorkManagerActivity_ViewBinding implements Unbinder {
    private WorkManagerActivity target;

    @UiThread
    public WorkManagerActivity_ViewBinding(WorkManagerActivity target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WorkManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;

    }
}
