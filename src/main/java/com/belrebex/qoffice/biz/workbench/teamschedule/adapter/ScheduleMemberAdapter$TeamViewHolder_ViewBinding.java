/*
 * Connects a TeamViewHolder to its row view by looking up the title, edit icon and check icon by
 * id and assigning them to the holder; a missing or mistyped view fails at once. unbind clears all
 * three and the holder reference, and it may run only once.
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

public class ScheduleMemberAdapter$TeamViewHolder_ViewBinding implements Unbinder {
    private ScheduleMemberAdapter.TeamViewHolder target;

    @UiThread
    public ScheduleMemberAdapter$TeamViewHolder_ViewBinding(ScheduleMemberAdapter.TeamViewHolder target,
            View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.editFi = Utils.findRequiredViewAsType(source, R.id.edit_fi, "field 'editFi'", FontIcon.class);
        target.checkFi = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.check_fi, "field 'checkFi'", FontIcon.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleMemberAdapter.TeamViewHolder target = this.target;
        // Clearing target first makes any repeated unbind throw instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.editFi = null;
        target.checkFi = null;
    }
}
