/*
 * Wires the views of a camera scan layout into fields of RolodexScanActivity and clears them
 * again. The constructor looks up each view by id inside the source view and assigns it to the
 * target, throwing if a required view is absent. unbind nulls the same fields and may run only
 * once per binding.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.video.ui.view.AspectFrameLayout;
import com.belrebex.qoffice.widget.HorizontalListView;

/** Binds RolodexScanActivity's @BindView fields (its clicks are set in initViews). */
public class RolodexScanActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses it to detect a second call.
     */
    private RolodexScanActivity target;

    @UiThread
    public RolodexScanActivity_ViewBinding(RolodexScanActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted string names the field in that message.
        target.cameraButtomRight = Utils.findRequiredViewAsType(source, R.id.camera_buttom_right, "field 'cameraButtomRight'", TextView.class);
        // Some ids come from the base module's R and others from this app's R; all must be present
        // in the bound layout.
        target.cameraCancelButton = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.camera_cancel_button, "field 'cameraCancelButton'", TextView.class);
        target.cameraFlashLayout = Utils.findRequiredViewAsType(source, R.id.camera_flash_layout, "field 'cameraFlashLayout'", LinearLayout.class);
        target.cameraShotBtn = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.camera_shot_btn, "field 'cameraShotBtn'", ImageView.class);
        target.hlvPhotoPreview = Utils.findRequiredViewAsType(source, R.id.hlv_photo_preview, "field 'hlvPhotoPreview'", HorizontalListView.class);
        // Bound as a plain View with no type check.
        target.imCameraButtomRightPhoto = Utils.findRequiredView(source, R.id.im_camera_buttom_right_photo, "field 'imCameraButtomRightPhoto'");
        target.previewContainer = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.previewContainer, "field 'previewContainer'", AspectFrameLayout.class);
        target.tvCameraFlash = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_camera_flash, "field 'tvCameraFlash'", TextView.class);
        target.tvCameraScanSkill = Utils.findRequiredViewAsType(source, R.id.tv_camera_scan_skill, "field 'tvCameraScanSkill'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RolodexScanActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so the binding no longer
        // holds the activity.
        this.target = null;
        target.cameraButtomRight = null;
        target.cameraCancelButton = null;
        target.cameraFlashLayout = null;
        target.cameraShotBtn = null;
        target.hlvPhotoPreview = null;
        target.imCameraButtomRightPhoto = null;
        target.previewContainer = null;
        target.tvCameraFlash = null;
        target.tvCameraScanSkill = null;
    }
}
