/*
 * Binds BannerDialogActivity's image field and its three click targets to the activity's onClick.
 * The constructor looks up each view by id from source and fails if a required view is missing. It
 * then stores the view so that unbind can detach its listener. unbind clears the field, the
 * listeners and the target, and can succeed only once.
 */
package com.belrebex.core.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class BannerDialogActivity_ViewBinding implements Unbinder {
  private BannerDialogActivity target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View introImageClickView;
  private View closeBtnView;
  private View rootLayoutView;

  @UiThread
  public BannerDialogActivity_ViewBinding(final BannerDialogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.intro_image_view, "field 'introImageView' and method 'onClick'");
    target.introImageView = Utils.castView(view, R.id.intro_image_view, "field 'introImageView'", SimpleDraweeView.class);
    introImageClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClick'");
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerDialogActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so any later unbind fails fast rather than touching
    // released views.
    this.target = null;

    target.introImageView = null;

    introImageClickView.setOnClickListener(null);
    introImageClickView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
