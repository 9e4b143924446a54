/*
 * Binds the activity's recyclerView field to the recycler_view view found under the given root,
 * and on unbind drops that reference; the constructor throws if the view is missing or is not a
 * RecyclerView.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class ManagerDevicesActivity_ViewBinding implements Unbinder {
    private ManagerDevicesActivity target;

    @UiThread
    public ManagerDevicesActivity_ViewBinding(ManagerDevicesActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManagerDevicesActivity target = this.target;
        // A second unbind call throws here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
