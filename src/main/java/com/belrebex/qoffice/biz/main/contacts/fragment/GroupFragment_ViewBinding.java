/*
 * Binds a GroupFragment's org group list field to its RecyclerView when constructed, and clears
 * that field on unbind.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class GroupFragment_ViewBinding implements Unbinder {
    private GroupFragment fragment;

    @UiThread
    public GroupFragment_ViewBinding(GroupFragment fragment, View view) {
        this.fragment = fragment;
        // The lookup throws if the view has no RecyclerView with this id.
        fragment.orgGroupList = Utils.findRequiredViewAsType(view, R.id.org_group_list, "field 'orgGroupList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the stored fragment first makes any second unbind throw instead of clearing
            // the fields again.
            this.fragment = null;
            fragment.orgGroupList = null;
        }
    }
}
