/*
 * Connects an AllViewHolder to its row view. The constructor finds the title text and the check
 * icon by id and assigns them to the holder, failing at once if either is missing or has the wrong
 * type. unbind drops those references and the link to the holder.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class ScheduleMemberAdapter$AllViewHolder_ViewBinding implements Unbinder {
    private ScheduleMemberAdapter.AllViewHolder target;

    @UiThread
    public ScheduleMemberAdapter$AllViewHolder_ViewBinding(ScheduleMemberAdapter.AllViewHolder target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.checkFi = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.check_fi, "field 'checkFi'", FontIcon.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleMemberAdapter.AllViewHolder target = this.target;
        // A second unbind call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.checkFi = null;
    }
}
