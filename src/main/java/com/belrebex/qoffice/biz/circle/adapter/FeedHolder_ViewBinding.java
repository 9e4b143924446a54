/*
 * Looks up each view FeedHolder needs inside the row's View and assigns it to the matching holder
 * field. Utils.findRequiredViewAsType fails fast when an id is absent or the view has the wrong
 * type. unbind later nulls those same fields and drops the holder reference, so it can run only
 * once.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.widget.NineGridView;

/**
 * Implements ButterKnife's Unbinder for FeedHolder. ButterKnife.bind in the FeedHolder constructor
 * leads to an instance of this class being built for the row.
 */
public class FeedHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Setting it to null marks the binding as cleared.
   */
  private FeedHolder holder;

  /**
   * Must run on the UI thread. source is the row's root view, and every id below must be found
   * inside it.
   */
  @UiThread
  public FeedHolder_ViewBinding(FeedHolder holder, View source) {
    this.holder = holder;

    // Each lookup passes a description naming the field, which appears in the error raised when
    // the view is missing or of the wrong class.
    holder.mAviHeader = Utils.findRequiredViewAsType(source, R.id.avi_header, "field 'mAviHeader'", AvatarImageView.class);
    holder.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
    holder.mTvDepartment = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_department, "field 'mTvDepartment'", TextView.class);
    holder.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    holder.mTvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    holder.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    holder.mTvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'mTvExpand'", TextView.class);
    holder.mNgvImg = Utils.findRequiredViewAsType(source, R.id.ngv_img, "field 'mNgvImg'", NineGridView.class);
    holder.mTvExtra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'mTvExtra'", TextView.class);
    holder.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    holder.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    holder.mFiLike = Utils.findRequiredViewAsType(source, R.id.fi_like, "field 'mFiLike'", FontIcon.class);
    holder.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    holder.mFiComment = Utils.findRequiredViewAsType(source, R.id.fi_comment, "field 'mFiComment'", FontIcon.class);
    holder.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    holder.mLlCommentContainer = Utils.findRequiredViewAsType(source, R.id.ll_comment_container, "field 'mLlCommentContainer'", LinearLayout.class);
    holder.mLlLikeContainer = Utils.findRequiredViewAsType(source, R.id.ll_like_container, "field 'mLlLikeContainer'", LinearLayout.class);
    holder.mTvLikeName = Utils.findRequiredViewAsType(source, R.id.tv_like_name, "field 'mTvLikeName'", TextView.class);
    // The divider is fetched as a plain View, so no type check is made for it.
    holder.mCommentDivider = Utils.findRequiredView(source, R.id.divider_comment, "field 'mCommentDivider'");
    holder.mLlCommentLoadMore = Utils.findRequiredViewAsType(source, R.id.ll_comment_load_more, "field 'mLlCommentLoadMore'", LinearLayout.class);
    holder.mLlReplyContainer = Utils.findRequiredViewAsType(source, R.id.ll_reply_container, "field 'mLlReplyContainer'", LinearLayout.class);
    holder.mFiRelation = Utils.findRequiredViewAsType(source, R.id.fi_relation, "field 'mFiRelation'", FontIcon.class);
  }

  /**
   * Any subclass that overrides unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedHolder holder = this.holder;
    // A second call throws instead of silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any repeated call hits the check above.
    this.holder = null;

    // Nulls every field set in the constructor, releasing the holder's references to the row
    // views.
    holder.mAviHeader = null;
    holder.mTvName = null;
    holder.mTvDepartment = null;
    holder.mLlTitle = null;
    holder.mTvTitle = null;
    holder.mTvContent = null;
    holder.mTvExpand = null;
    holder.mNgvImg = null;
    holder.mTvExtra = null;
    holder.mTvTime = null;
    holder.mTvDelete = null;
    holder.mFiLike = null;
    holder.mTvLikeCount = null;
    holder.mFiComment = null;
    holder.mTvCommentCount = null;
    holder.mLlCommentContainer = null;
    holder.mLlLikeContainer = null;
    holder.mTvLikeName = null;
    holder.mCommentDivider = null;
    holder.mLlCommentLoadMore = null;
    holder.mLlReplyContainer = null;
    holder.mFiRelation = null;
  }
}
