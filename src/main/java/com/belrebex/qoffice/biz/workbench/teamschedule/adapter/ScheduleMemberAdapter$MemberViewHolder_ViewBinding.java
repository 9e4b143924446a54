/*
 * Connects a MemberViewHolder to its row view. The title text and check icon are looked up by id
 * and stored on the holder, and the lookup fails if a view is absent or not of the expected type.
 * unbind later clears them.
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

public class ScheduleMemberAdapter$MemberViewHolder_ViewBinding implements Unbinder {
    private ScheduleMemberAdapter.MemberViewHolder target;

    @UiThread
    public ScheduleMemberAdapter$MemberViewHolder_ViewBinding(ScheduleMemberAdapter.MemberViewHolder target,
            View source) {
        this.target = target;

        // The check icon id comes from the base module's resources, while the title id comes from
        // this module's resources.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.checkFi = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.check_fi, "field 'checkFi'", FontIcon.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleMemberAdapter.MemberViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.checkFi = null;
    }
}
