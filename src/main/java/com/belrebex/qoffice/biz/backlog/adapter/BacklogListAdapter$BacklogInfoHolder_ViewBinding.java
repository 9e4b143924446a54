/*
 * Looks up each view of a backlog row inside the given row view and stores it into the matching
 * field of the holder. It also clears those fields again when unbinding. The constructor fills all
 * ten fields in one pass. unbind drops the holder reference and nulls the fields, and it can
 * succeed only once per binding.
 */
package com.belrebex.qoffice.biz.backlog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.haxc.R;

public class BacklogListAdapter$BacklogInfoHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks this binding as already
     * released.
     */
    private BacklogListAdapter.BacklogInfoHolder holder;

    @UiThread
    public BacklogListAdapter$BacklogInfoHolder_ViewBinding(BacklogListAdapter.BacklogInfoHolder target, View source) {
        this.holder = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, and the quoted text names the field in that error. The title and sub title
        // ids come from the base module's R rather than the app's R.
        target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mSdvIcon'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
        target.mLlContentContainer = Utils.findRequiredViewAsType(source, R.id.ll_content_container, "field 'mLlContentContainer'", LinearLayout.class);
        target.mBtnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'mBtnPositive'", CustomizedButton.class);
        target.mBtnNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'mBtnNegative'", CustomizedButton.class);
        target.mRlBtnContainer = Utils.findRequiredViewAsType(source, R.id.rl_btn_container, "field 'mRlBtnContainer'", RelativeLayout.class);
        target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of silently doing nothing, so a double release shows up
        // at once.
        BacklogListAdapter.BacklogInfoHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // Nulling every field leaves the holder with no references to the row's views.
        target.mSdvIcon = null;
        target.mTvTitle = null;
        target.mTvSubTitle = null;
        target.mLlContentContainer = null;
        target.mBtnPositive = null;
        target.mBtnNegative = null;
        target.mRlBtnContainer = null;
        target.mTvOrgName = null;
        target.mLlRoot = null;
        target.mTvTime = null;
    }
}
