/*
 * Looks up each of the seven views AnnouncePreviewActivity declares with @BindView in the given
 * root view and stores them into the activity's fields. Each lookup fails with the quoted field
 * name if the id is missing or, for typed lookups, has the wrong class. No click listeners are
 * bound, so unbind only nulls the fields.
 */
package com.belrebex.qoffice.biz.announcement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.haxc.R;

public class AnnouncePreviewActivity_ViewBinding implements Unbinder {
  private AnnouncePreviewActivity target;

  @UiThread
  public AnnouncePreviewActivity_ViewBinding(AnnouncePreviewActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
    target.mCompanyView = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyView'", TextView.class);
    target.mAttachView = Utils.findRequiredViewAsType(source, R.id.attach_file_layout, "field 'mAttachView'", ViewGroup.class);
    // mImageDivide is a plain View, so the untyped lookup is enough and no cast is needed.
    target.mImageDivide = Utils.findRequiredView(source, R.id.image_divide, "field 'mImageDivide'");
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mCoverImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncePreviewActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentView = null;
    target.mTimeView = null;
    target.mCompanyView = null;
    target.mAttachView = null;
    target.mImageDivide = null;
    target.mCoverImage = null;
  }
}
