/*
 * Binds adminList and mTitleTopBar by id and makes the back view call onViewClicked on the
 * activity. unbind nulls the two fields and detaches the listener.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.haxc.R;

public class RoomAdminManagerActivity_ViewBinding implements Unbinder {
    private RoomAdminManagerActivity target;

    /**
     * Kept so that unbind can remove the click listener, because no field of the activity holds
     * the back view.
     */
    private View backView;

    @UiThread
    public RoomAdminManagerActivity_ViewBinding(final RoomAdminManagerActivity target, View source) {
        this.target = target;

        target.adminList = Utils.findRequiredViewAsType(source, R.id.admin_list, "field 'adminList'", RecyclerView.class);
        target.mTitleTopBar = Utils.findRequiredViewAsType(source, R.id.ttb_title, "field 'mTitleTopBar'", TitleTopBar.class);
        View view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener collapses several rapid taps into a single call to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomAdminManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adminList = null;
        target.mTitleTopBar = null;

        // Detaching the listener drops its reference to target, so the view no longer holds the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
