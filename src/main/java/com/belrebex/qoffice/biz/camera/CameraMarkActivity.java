/*
 * Shows a camera preview through the shared CameraPreviewManager with a watermark layout built
 * from WaterInfo over it. A shot passes a snapshot of that layout along with the capture request.
 * The camera opens in onResume and closes in onPause, while onCameraOpened and onCameraClosed put
 * the preview's SurfaceView into the container and remove it. A taken picture goes to
 * WaterPictureShowActivity with request code 10086, and its OK result is passed on to this
 * activity's caller.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.utils.BitmapUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CameraSize;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.camera.model.Item;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.video.ui.view.AspectFrameLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class CameraMarkActivity extends SwipeBackActivity implements CameraPreviewManager.CameraCallback, CameraPreviewManager.PreviewShotCallback, CameraShotListener {

    @BindView(R.id.previewContainer)
    AspectFrameLayout previewContainer;
    @BindView(R.id.water_view)
    LinearLayout waterView;
    @BindView(R.id.tv_camera_flash)
    TextView tvCameraFlash;
    @BindView(R.id.camera_shot_btn)
    ImageView cameraShotBtn;

    private CameraPreviewManager cameraManager;
    private WaterInfo waterInfo;
    private String filePath;

    /**
     * Flash modes in the order toggleFlash cycles through them; flashMode holds the mode the next
     * tap applies.
     */
    private final int flashOn = 0;
    private final int flashOff = 1;
    private final int flashAuto = 2;
    private int flashMode;

    public static void start(Activity activity, WaterInfo waterInfo, String filePath, int requestCode) {
        Intent intent = new Intent(activity, CameraMarkActivity.class);
        intent.putExtra("waterdata", waterInfo);
        intent.putExtra("filepath", filePath);
        requestPermissionAndStart(activity, intent, requestCode);
    }

    public static void requestPermissionAndStart(final Activity activity, final Intent intent, final int requestCode) {
        if(activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setSuppressNotice(true);
        }
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request("android.permission.CAMERA")
                .subscribe(granted -> {
                    if(activity instanceof AppBaseActivity) {
                        ((AppBaseActivity) activity).setSuppressNotice(false);
                    }
                    if(granted) {
                        activity.startActivityForResult(intent, requestCode);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.no_back_camera), Toast.LENGTH_LONG)
                    .show();
            super.finish();
            return;
        }
        cameraManager = CameraPreviewManager.getInstance();
        cameraManager.init(this);
        // previewContainer is used here without a null check, so super.onCreate must already have
        // bound the views.
        previewContainer.setCameraManager(cameraManager);
        filePath = getIntent().getStringExtra("filepath");
        waterInfo = getIntent().getParcelableExtra("waterdata");
        // Only the starting mode; the flash itself is not set until the first tap on the flash
        // button.
        flashMode = flashOn;
        buildWaterView();
    }

    private void buildWaterView() {
        // Builds nothing when WaterInfo or its item list is missing or empty, leaving waterView as
        // laid out.
        if (waterInfo != null && waterInfo.getList() != null && waterInfo.getList().size() > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Position 0 pins the layout to the top of its parent; any other value pins it to the
            // bottom.
            if (waterInfo.getPosition() == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            waterView.setLayoutParams(layoutParams);
            for (int i = 0; i < waterInfo.getList().size(); i++) {
                Item item = waterInfo.getList().get(i);
                // Null items are skipped, so there may be fewer rows than list entries.
                if (item == null) {
                    continue;
                }
                // Inflated with no parent, so the item root's layout parameters are dropped and
                // addView supplies defaults.
                View view = getLayoutInflater().inflate(R.layout.camera_water_item, null);
                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                TextView text = (TextView) view.findViewById(R.id.text);
                Bitmap bitmap = BitmapUtils.stringToBitmap(item.getIcon());
                if (bitmap != null) {
                    icon.setImageBitmap(bitmap);
                } else {
                    // An icon that yields no bitmap hides the image view, leaving only the text.
                    icon.setVisibility(View.GONE);
                }
                text.setText(item.getData());
                waterView.addView(view);
            }
            waterView.setTag(waterInfo.getPosition());
        }
    }

    private void toggleFlash()  {
        // Applies the current mode, then advances it: 0 sets ON and leaves 1, 1 sets OFF and
        // leaves 2, 2 sets AUTO and leaves (2+1)%3 = 0.
        switch (flashMode) {
            case flashOn:
                cameraManager.setFlashlight(CameraPreviewManager.Flashlight.ON);
                tvCameraFlash.setText(R.string.camera_flash_start);
                break;
            case flashOff:
                cameraManager.setFlashlight(CameraPreviewManager.Flashlight.OFF);
                tvCameraFlash.setText(R.string.camera_flash_close);
                break;
            case flashAuto:
                cameraManager.setFlashlight(CameraPreviewManager.Flashlight.AUTO);
                tvCameraFlash.setText(R.string.camera_flash_auto);
                break;
            default:
                break;
        }
        flashMode = (flashMode + 1) % 3;
    }

    @Override
    public void onPictureTaken(boolean b, String filePath, int w, int h) {
        // Only a successful shot opens the preview screen; the position falls back to 1 when no
        // WaterInfo was given.
        if (b) {
            WaterPictureShowActivity.start(CameraMarkActivity.this,
                    waterInfo != null ? waterInfo.getPosition() : 1,
                    filePath,
                    w, h, 10086);
        }
        // The button is re-enabled whether or not the shot succeeded, posted to the main thread
        // since views may only be touched there.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                cameraShotBtn.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 matches the request code given to WaterPictureShowActivity above; its OK closes
        // this screen and reports OK to the caller.
        if(requestCode == 10086 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Passing this routes the close notice to onCameraClosed, which empties the preview
        // container.
        cameraManager.closeCamera(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Height given to the preview is the screen height less 100dp: on a 1920 px screen at 3 px
        // per dp, 1920 - 300 = 1620.
        int statusBarHeight = getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(this, 100.0F);
        cameraManager.openCamera(getResources().getDisplayMetrics().widthPixels, statusBarHeight, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate returns early without a camera, leaving the manager unset
        if (cameraManager != null) {
            cameraManager.release();
        }
    }

    @Override
    public void onCameraOpened(SurfaceView surfaceView, CameraSize cameraSize) {
        // unbind sets previewContainer to null, so a callback arriving after that returns here.
        if (previewContainer == null) {
            return;
        }
        previewContainer.removeAllViews();
        previewContainer.addView(surfaceView);
        // Height over width in floating point: a 1920x1080 size gives 1080/1920 = 0.5625, where
        // integer division would give 0.
        previewContainer.setAspectRatio(cameraSize.getHeight() / (double) cameraSize.getWidth());
    }

    @Override
    public void onCameraOpenFail() {
       // Uses the application context because the activity finishes right after.
       ToastUtils.show(AppContext.getContext(), R.string.open_camera_fail_permission);
       finish();
    }

    @Override
    public void onCameraClosed() {
       if (previewContainer != null) {
           previewContainer.removeAllViews();
       }
    }


    @OnClick({R.id.tv_camera_flash, R.id.change, R.id.camera_shot_btn, R.id.camera_cancel_button})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_camera_flash) {
            toggleFlash();
        } else if (id == R.id.camera_shot_btn) {
            // Disabled until onPictureTaken re-enables it, so another tap cannot start a second
            // shot in the meantime.
            cameraShotBtn.setEnabled(false);
            // The drawing cache turns the watermark layout into a bitmap, which is passed to
            // takePicture with the position flag.
            waterView.setDrawingCacheEnabled(true);
            waterView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // Falls back to 0 here when no WaterInfo exists, while onPictureTaken falls back to 1.
            int flag = waterInfo != null ? waterInfo.getPosition() : 0;
            cameraManager.takePicture(waterView.getDrawingCache(), flag, filePath, this, this);
        } else if (id == R.id.change) {
            // reopen the preview once the current camera has been closed
            cameraManager.closeCamera(new CameraPreviewManager.CameraCallback() {
                @Override
                public void onCameraClosed() {
                    if (previewContainer != null) {
                        previewContainer.removeAllViews();
                    }
                    // The camera is switched only after the close finishes, then reopened with the
                    // same size computation as onResume.
                    cameraManager.switchCamera();
                    int statusBarHeight = getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(CameraMarkActivity.this, 100.0F);
                    cameraManager.openCamera(getResources().getDisplayMetrics().widthPixels, statusBarHeight, CameraMarkActivity.this);
                }

            });
        } else if (id == R.id.camera_cancel_button) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_main;
    }
}
