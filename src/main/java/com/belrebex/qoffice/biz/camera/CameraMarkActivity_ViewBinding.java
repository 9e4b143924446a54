/*
 * Fills CameraMarkActivity's preview container, watermark layout, flash label and shot button from
 * a source view. Clicks on those two buttons and on the change and cancel buttons are sent to
 * onViewClicked. unbind clears the fields and listeners, and throws if called a second time.
 */
package com.belrebex.qoffice.biz.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.video.ui.view.AspectFrameLayout;

public class CameraMarkActivity_ViewBinding implements Unbinder {
  private CameraMarkActivity target;

  private View tvCameraFlashView;

  private View cameraShotView;

  private View changeView;

  private View cameraCancelView;

  /**
   * target is not declared final but is never reassigned, so the anonymous listeners can capture
   * it.
   */
  @UiThread
  public CameraMarkActivity_ViewBinding(CameraMarkActivity target, View source) {
    this.target = target;

    View view;
    target.previewContainer = Utils.findRequiredViewAsType(source, R.id.previewContainer, "field 'previewContainer'", AspectFrameLayout.class);
    target.waterView = Utils.findRequiredViewAsType(source, R.id.water_view, "field 'waterView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_camera_flash, "field 'tvCameraFlash' and method 'onViewClicked'");
    target.tvCameraFlash = Utils.castView(view, R.id.tv_camera_flash, "field 'tvCameraFlash'", TextView.class);
    tvCameraFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onViewClicked, which picks the action by the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_shot_btn, "field 'cameraShotBtn' and method 'onViewClicked'");
    target.cameraShotBtn = Utils.castView(view, R.id.camera_shot_btn, "field 'cameraShotBtn'", ImageView.class);
    cameraShotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // change and cancel have no fields in the activity, so they are looked up only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.change, "method 'onViewClicked'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_cancel_button, "method 'onViewClicked'");
    cameraCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraMarkActivity target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four fields set in the constructor are cleared; the change and cancel views are
    // reached through the references kept here.
    target.previewContainer = null;
    target.waterView = null;
    target.tvCameraFlash = null;
    target.cameraShotBtn = null;

    // Removing each listener drops its captured reference to the activity before the kept view is
    // released.
    tvCameraFlashView.setOnClickListener(null);
    tvCameraFlashView = null;
    cameraShotView.setOnClickListener(null);
    cameraShotView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    cameraCancelView.setOnClickListener(null);
    cameraCancelView = null;
  }
}
