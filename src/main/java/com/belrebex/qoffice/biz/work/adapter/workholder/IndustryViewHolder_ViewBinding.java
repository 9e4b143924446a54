/*
 * Binds the seven header views of an industry card onto an IndustryViewHolder and releases them on
 * unbind, using the same ids as the holder's field annotations. A lookup that finds no view, or a
 * view of the wrong type, throws with the field name.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.tipsview.TipsView;

public class IndustryViewHolder_ViewBinding implements Unbinder {
  private IndustryViewHolder target;

  @UiThread
  public IndustryViewHolder_ViewBinding(IndustryViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlExpand = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.ll_expand, "field 'mLlExpand'", LinearLayout.class);
    target.mFiExpand = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.fi_expand, "field 'mFiExpand'", FontIcon.class);
    target.mTvExpand = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_expand, "field 'mTvExpand'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tips_view, "field 'mTipsView'", TipsView.class);
    // The divider is found as a plain View, so any view type with this id is accepted.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustryViewHolder target = this.target;
    // Unbind works once: the target reference is dropped before the fields are nulled, so a second
    // call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLlExpand = null;
    target.mFiExpand = null;
    target.mTvExpand = null;
    target.mRvList = null;
    target.mTipsView = null;
    target.mViewDivider = null;
  }
}
