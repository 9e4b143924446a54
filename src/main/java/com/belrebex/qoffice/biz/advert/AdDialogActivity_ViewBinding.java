/*
 * Binds AdDialogActivity's views to a given root view. It stores the image view into the
 * activity's field and routes clicks on the image, close button and root layout to the activity's
 * single onClick through ButterKnife's debouncing listeners. The three views are kept in fields so
 * unbind can detach their listeners later.
 */
package com.belrebex.qoffice.biz.advert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class AdDialogActivity_ViewBinding implements Unbinder {
  private AdDialogActivity target;

  private View viewIntroImage;

  private View viewCloseBtn;

  private View viewRootLayout;

  @UiThread
  public AdDialogActivity_ViewBinding(final AdDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id. castView
    // then checks that the view is a SimpleDraweeView.
    view = Utils.findRequiredView(source, R.id.intro_image_view, "field 'introImageView' and method 'onClick'");
    target.introImageView = Utils.castView(view, R.id.intro_image_view, "field 'introImageView'", SimpleDraweeView.class);
    viewIntroImage = view;
    // The debouncing listener filters out repeated rapid clicks before they reach onClick, so a
    // double tap does not run the click handling twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClick'");
    viewRootLayout = view;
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
    AdDialogActivity target = this.target;
    // target is nulled before the views are released, so a second unbind throws here instead of
    // clearing listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introImageView = null;

    viewIntroImage.setOnClickListener(null);
    viewIntroImage = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
