/*
 * Finds Camera2BasicFragment's texture view, watermark layout and four buttons in a source view,
 * and stores them in the fragment's fields. Clicks on the four buttons are routed to onViewClicked
 * along with the view that was clicked. unbind reverses this and may run only once.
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

public class Camera2BasicFragment_ViewBinding implements Unbinder {
  private Camera2BasicFragment target;

  private View cameraFlashView;

  private View changeView;

  private View cameraCancelView;

  private View cameraShotView;

  /**
   * target is final because each anonymous listener below captures it.
   */
  @UiThread
  public Camera2BasicFragment_ViewBinding(final Camera2BasicFragment target, View source) {
    this.target = target;

    View view;
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
    target.waterView = Utils.findRequiredViewAsType(source, R.id.water_view, "field 'waterView'", LinearLayout.class);
    // Each button is looked up once as a plain View for its listener, then cast to its field type;
    // castView throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.tv_camera_flash, "field 'tvCameraFlash' and method 'onViewClicked'");
    target.tvCameraFlash = Utils.castView(view, R.id.tv_camera_flash, "field 'tvCameraFlash'", TextView.class);
    // Kept so unbind can remove the listener after the fragment fields are cleared.
    cameraFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons share one handler, which tells them apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change, "field 'change' and method 'onViewClicked'");
    target.change = Utils.castView(view, R.id.change, "field 'change'", TextView.class);
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_cancel_button, "field 'cameraCancelButton' and method 'onViewClicked'");
    target.cameraCancelButton = Utils.castView(view, R.id.camera_cancel_button, "field 'cameraCancelButton'", TextView.class);
    cameraCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    Camera2BasicFragment target = this.target;
    // Throws on a second call, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor, so the fragment holds no bound view after
    // unbinding.
    target.mTextureView = null;
    target.waterView = null;
    target.tvCameraFlash = null;
    target.change = null;
    target.cameraCancelButton = null;
    target.cameraShotBtn = null;

    // Listeners are removed through the views kept here, since the fragment fields are already
    // null at this point.
    cameraFlashView.setOnClickListener(null);
    cameraFlashView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    cameraCancelView.setOnClickListener(null);
    cameraCancelView = null;
    cameraShotView.setOnClickListener(null);
    cameraShotView = null;
  }
}
