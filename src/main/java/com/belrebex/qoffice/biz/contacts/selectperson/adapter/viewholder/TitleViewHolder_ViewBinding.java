/*
 * Sets and clears the single titleTv field of a TitleViewHolder, with no base binding involved,
 * since TitleViewHolder extends RecyclerView.ViewHolder directly.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class TitleViewHolder_ViewBinding implements Unbinder {
  private TitleViewHolder target;

  @UiThread
  public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleViewHolder target = this.target;
    if (target == null) {
      // The first unbind nulled target, so a second call ends here.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping the reference means the holder no longer points at the view after unbinding.
    target.titleTv = null;
  }
}
