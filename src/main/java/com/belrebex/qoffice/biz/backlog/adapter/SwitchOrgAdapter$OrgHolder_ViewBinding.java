/*
 * Looks up the four views of an organization row inside the given row view and stores them into
 * the holder's fields. unbind later clears them and can succeed only once per binding.
 */
package com.belrebex.qoffice.biz.backlog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class SwitchOrgAdapter$OrgHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which throws if it is already null.
     */
    private SwitchOrgAdapter.OrgHolder holder;

    @UiThread
    public SwitchOrgAdapter$OrgHolder_ViewBinding(SwitchOrgAdapter.OrgHolder target, View source) {
        this.holder = target;

        // Most ids come from the base module's R imported here; tv_count comes from the app's R.
        target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'mSelectIv'", FontIcon.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_count, "field 'mTvCount'", TextView.class);
        // findRequiredView returns a plain View without a type check, matching the field's View
        // type.
        target.mRlRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchOrgAdapter.OrgHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        target.mSelectIv = null;
        target.mTvName = null;
        target.mTvCount = null;
        target.mRlRoot = null;
    }
}
