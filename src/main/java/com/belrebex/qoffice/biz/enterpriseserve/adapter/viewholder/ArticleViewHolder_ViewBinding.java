/*
 * Connects ArticleViewHolder's six view fields, a tag, a title and a container for each of its two
 * article slots, to the views in its row. Each lookup is by id and fails when the binding is built
 * if a view is missing or of another type, so the row layout must contain all six ids. unbind sets
 * every field and the target to null; a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TransparentBackTextView;
import com.belrebex.haxc.R;

public class ArticleViewHolder_ViewBinding implements Unbinder {
  private ArticleViewHolder target;

  @UiThread
  public ArticleViewHolder_ViewBinding(ArticleViewHolder target, View source) {
    this.target = target;

    target.tvFlag1 = Utils.findRequiredViewAsType(source, R.id.tv_flag1, "field 'tvFlag1'", TransparentBackTextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.linearArticle1 = Utils.findRequiredViewAsType(source, R.id.linear_article1, "field 'linearArticle1'", LinearLayout.class);
    target.tvFlag2 = Utils.findRequiredViewAsType(source, R.id.tv_flag2, "field 'tvFlag2'", TransparentBackTextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.linearArticle2 = Utils.findRequiredViewAsType(source, R.id.linear_article2, "field 'linearArticle2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as used up before the holder's fields are
    // released.
    this.target = null;

    target.tvFlag1 = null;
    target.tvTitle1 = null;
    target.linearArticle1 = null;
    target.tvFlag2 = null;
    target.tvTitle2 = null;
    target.linearArticle2 = null;
  }
}
