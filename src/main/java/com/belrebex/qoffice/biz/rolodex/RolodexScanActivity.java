/*
 * Camera screen that captures card photos and returns their file paths to the caller in an "urls"
 * extra. startForResult requests the camera permission first and launches only when it is granted.
 * With a maximum of one photo, each shot goes straight to a single-photo preview; otherwise shots
 * collect in photoUrls and appear in a horizontal strip, where they can be previewed or removed.
 * The camera opens in onResume, closes in onPause and is released in onDestroy, and
 * CameraPreviewManager reports back through the callback methods here. Results from the preview
 * and gallery screens replace, clear or return the collected paths.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendarel.utils.FileHelper;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CameraSize;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppContext;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.camera.CameraPreviewManager;
import com.belrebex.qoffice.biz.camera.CameraShotListener;
import com.belrebex.qoffice.biz.rolodex.adapter.ScanPhotoAdapter;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.video.ui.view.AspectFrameLayout;
import com.belrebex.qoffice.widget.HorizontalListView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;

public class RolodexScanActivity extends SwipeBackActivity implements View.OnClickListener,
        CameraPreviewManager.CameraCallback, CameraPreviewManager.PreviewCallback, CameraShotListener {
    @BindView(R.id.camera_buttom_right)
    TextView cameraButtomRight;
    @BindView(com.belrebex.base.R.id.camera_cancel_button)
    TextView cameraCancelButton;
    @BindView(R.id.camera_flash_layout)
    LinearLayout cameraFlashLayout;
    @BindView(com.belrebex.base.R.id.camera_shot_btn)
    ImageView cameraShotBtn;
    private CameraPreviewManager cameraManager;
    private ScanPhotoAdapter photoAdapter;
    @BindView(R.id.hlv_photo_preview)
    HorizontalListView hlvPhotoPreview;
    /**
     * Selects the next flash setting in toggleFlash; it counts 0, 1, 2 and then wraps.
     */
    private int flashMode;
    private final int flashOff = 0;
    private final int flashOn = 1;
    @BindView(R.id.im_camera_buttom_right_photo)
    View imCameraButtomRightPhoto;
    /**
     * Read from the "count" extra with a default of 9; a value of 1 switches to single-shot mode
     * with no preview strip.
     */
    private int maxPhotoCount = 9;
    @BindView(com.belrebex.base.R.id.previewContainer)
    AspectFrameLayout previewContainer;
    @BindView(com.belrebex.base.R.id.tv_camera_flash)
    TextView tvCameraFlash;
    @BindView(R.id.tv_camera_scan_skill)
    TextView tvCameraScanSkill;
    /**
     * Paths of photo files on disk, in capture order. The list is changed in place and never
     * reassigned, and it is the same object handed to ScanPhotoAdapter.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    private final int requestPhotoPreview = 11;
    private final int requestCameraPreview = 12;
    private final int flashAuto = 2;

    public static void start(Activity activity, int requestCode) {
        startForResult(activity, new Intent(activity, RolodexScanActivity.class), requestCode);
    }

    public static void startWithCount(Activity activity, int count, int requestCode) {
        Intent intent = new Intent(activity, RolodexScanActivity.class);
        intent.putExtra("count", count);
        startForResult(activity, intent, requestCode);
    }

    /**
     * The caller's notice is suppressed while the permission request is open and restored when the
     * answer arrives; a denied permission launches nothing.
     */
    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setSuppressNotice(true);
        }
        new RxPermissions(activity).request("android.permission.CAMERA").subscribe(granted -> {
            if (activity instanceof AppBaseActivity) {
                ((AppBaseActivity) activity).setSuppressNotice(false);
            }
            if (granted.booleanValue()) {
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a camera the activity toasts and finishes before cameraManager is set, which is
        // why onDestroy checks it for null.
        if (!getPackageManager().hasSystemFeature("android.hardware.camera")) {
            Toast.makeText(getApplicationContext(), getString(com.belrebex.base.R.string.no_back_camera), 1).show();
            super.finish();
            return;
        }
        DensityUtils.setStatusBarColor(this, getResources().getColor(R.color.c_black_30));
        this.cameraManager = CameraPreviewManager.getInstance();
        this.cameraManager.init(this);
        // maxPhotoCount must be read before initViews, which uses it to choose between strip mode
        // and single mode.
        this.maxPhotoCount = getIntent().getIntExtra("count", 9);
        initViews();
    }

    private void initViews() {
        this.cameraFlashLayout.setOnClickListener(this);
        this.tvCameraScanSkill.setOnClickListener(this);
        this.cameraCancelButton.setOnClickListener(this);
        this.cameraButtomRight.setOnClickListener(this);
        this.cameraShotBtn.setOnClickListener(this);
        this.imCameraButtomRightPhoto.setOnClickListener(this);
        this.flashMode = 0;
        // In multi-photo mode the strip's remove buttons call removePhoto, and tapping a thumbnail
        // opens the preview with request code 11, handled in onActivityResult.
        if (this.maxPhotoCount != 1) {
            this.photoAdapter = new ScanPhotoAdapter(this, this.photoUrls, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the index of the photo to remove
                    Integer tag = (Integer) v.getTag();
                    // Taps whose index falls outside the current list are ignored.
                    if (tag >= 0 && tag < RolodexScanActivity.this.photoUrls.size()) {
                        RolodexScanActivity.this.removePhoto(tag.intValue());
                    }
                }
            });
            this.hlvPhotoPreview.setAdapter(this.photoAdapter);
            this.hlvPhotoPreview.setDividerWidth(4);
            this.hlvPhotoPreview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    PhotoPreviewActivity.startForResult(RolodexScanActivity.this, i, RolodexScanActivity.this.photoUrls, 11);
                }
            });
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.camera_buttom_right:
                // The result rides on this activity's own launching intent, with result -1
                // (RESULT_OK).
                intent = getIntent();
                intent.putStringArrayListExtra("urls", this.photoUrls);
                setResult(-1, intent);
                finish();
                return;
            case com.belrebex.base.R.id.camera_shot_btn:
                // The shutter stays disabled until onPictureTaken re-enables it, so a second shot
                // cannot start while one is in flight. Once the limit is reached, e.g. 9 of 9,
                // only a toast is shown.
                if (this.photoUrls == null || this.photoUrls.size() != this.maxPhotoCount) {
                    this.cameraShotBtn.setEnabled(false);
                    this.cameraManager.takePicture(this);
                    return;
                }
                ToastUtils.show(this, getString(com.belrebex.base.R.string.camera_limit));
                return;
            case com.belrebex.base.R.id.camera_cancel_button:
                // With no photos the screen just closes; otherwise a confirm dialog deletes the
                // captured files before finishing.
                if (this.photoUrls.size() <= 0) {
                    finish();
                    return;
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        RolodexScanActivity.this.clearPhotos();
                        RolodexScanActivity.this.finish();
                    }
                });
                confirmDialog.setTitle(com.belrebex.base.R.string.edit_menu_title);
                confirmDialog.setContent(getString(R.string.rolodex_quit_list_content));
                confirmDialog.show();
                return;
            case R.id.camera_flash_layout:
                toggleFlash();
                return;
            case R.id.im_camera_buttom_right_photo:
                // Gallery picks return under request code 10001 and replace the captured photos.
                MultiPictureSelectorActivity.startWithAnimation(this, 0, 10001, this.maxPhotoCount, false);
                return;
            case R.id.tv_camera_scan_skill:
                CommonWebViewActivity.start(this, "file:///android_asset/index.html", getResources().getString(com.belrebex.base.R.string.camera_scan_skill));
                return;
            default:
                return;
        }
    }

    private void toggleFlash() {
        // The label shows the mode just applied, then flashMode advances. 0 turns the flash on and
        // moves to 1, 1 turns it off and moves to 2, and 2 sets auto and moves back to 0.
        switch (this.flashMode) {
            case 0:
                this.cameraManager.setFlashlight(CameraPreviewManager.Flashlight.ON);
                this.tvCameraFlash.setText(com.belrebex.base.R.string.camera_flash_start);
                break;
            case 1:
                this.cameraManager.setFlashlight(CameraPreviewManager.Flashlight.OFF);
                this.tvCameraFlash.setText(com.belrebex.base.R.string.camera_flash_close);
                break;
            case 2:
                this.cameraManager.setFlashlight(CameraPreviewManager.Flashlight.AUTO);
                this.tvCameraFlash.setText(com.belrebex.base.R.string.camera_flash_auto);
                break;
            default:
                break;
        }
        this.flashMode = (this.flashMode + 1) % 3;
    }

    @Override
    public void onPictureTaken(boolean success, String fileName, int width, int height) {
        // Single mode hands the one photo to the preview with request code 12; multi mode
        // refreshes the strip and scrolls to the newest photo. View changes are posted with
        // ThreadUtils.runOnUiThread, and the shutter is re-enabled whether or not the shot
        // succeeded.
        if (success) {
            this.photoUrls.add(fileName);
            if (this.maxPhotoCount == 1) {
                PhotoPreviewActivity.startSingleForResult(this, 0, this.photoUrls, 12, true);
            } else {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RolodexScanActivity.this.updatePreviewState(true, RolodexScanActivity.this.photoUrls.size() - 1);
                    }
                });
            }
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RolodexScanActivity.this.cameraShotBtn.setEnabled(true);
            }
        });
    }

    public void updatePreviewState(boolean scrollToEnd, int position) {
        // An empty list hides the strip and the finish button and shows the gallery button.
        // Otherwise it does the reverse, and the finish label carries the count: three photos give
        // the camera_finish text followed by "(3)".
        if (this.photoUrls == null || this.photoUrls.size() == 0) {
            this.hlvPhotoPreview.setVisibility(View.GONE);
            this.cameraButtomRight.setVisibility(View.GONE);
            this.imCameraButtomRightPhoto.setVisibility(View.VISIBLE);
            return;
        }
        this.hlvPhotoPreview.setVisibility(View.VISIBLE);
        this.cameraButtomRight.setVisibility(View.VISIBLE);
        this.imCameraButtomRightPhoto.setVisibility(View.GONE);
        this.photoAdapter.notifyDataSetChanged();
        if (scrollToEnd) {
            this.hlvPhotoPreview.setSelection(position);
        }
        this.cameraButtomRight.setText(getString(com.belrebex.base.R.string.camera_finish) + "(" + this.photoUrls.size() + ")");
    }

    /**
     * Unlike the empty branch of updatePreviewState, this also hides the gallery button; single
     * mode uses it at start and after a request 12 result clears the photo.
     */
    public void showEmptyState() {
        this.cameraButtomRight.setVisibility(View.GONE);
        this.imCameraButtomRightPhoto.setVisibility(View.GONE);
        this.hlvPhotoPreview.setVisibility(View.GONE);
    }

    public void removePhoto(int position) {
        // Deletes the file before dropping its path, then refreshes the strip without scrolling.
        FileHelper.deleteFile(this.photoUrls.get(position));
        this.photoUrls.remove(position);
        updatePreviewState(false, 0);
    }

    public void clearPhotos() {
        // Deletes every captured file from disk before emptying the list; cancel and back use it
        // to discard the session.
        for (int i = 0; i < this.photoUrls.size(); i++) {
            FileHelper.deleteFile(this.photoUrls.get(i));
        }
        this.photoUrls.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch does not return, so the checks below still run for request 10086.
        if (requestCode == 10086 && resultCode == -1) {
            setResult(-1);
            finish();
        }
        // Codes 11 and 12 are the photo preview requests from the strip and from single mode;
        // 10001 is the gallery picker.
        if (requestCode != 10001) {
            switch (requestCode) {
                case 11:
                    if (resultCode == 0) {
                        return;
                    }
                    // On -1 the preview's "data_back" list replaces the photos in the same list
                    // object, and the strip scrolls to "data_position" (default 0).
                    if (resultCode == -1) {
                        ArrayList<String> urls = data.getStringArrayListExtra("data_back");
                        this.photoUrls.clear();
                        for (int i = 0; i < urls.size(); i++) {
                            this.photoUrls.add(urls.get(i));
                        }
                        updatePreviewState(true, data.getIntExtra("data_position", 0));
                        return;
                    } else if (resultCode == 3) {
                        this.photoUrls.clear();
                        updatePreviewState(false, 0);
                        return;
                    } else if (resultCode == 4) {
                        // Result 4 returns the preview's list as "urls" with RESULT_OK when it is
                        // non-empty and finishes either way; an empty list leaves the result
                        // unset.
                        ArrayList<String> urls2 = data.getStringArrayListExtra("data_back");
                        Intent intent = getIntent();
                        if (urls2.size() != 0) {
                            intent.putStringArrayListExtra("urls", urls2);
                            setResult(-1, intent);
                        }
                        finish();
                        return;
                    } else {
                        return;
                    }
                case 12:
                    if (resultCode == 4) {
                        ArrayList<String> urls3 = data.getStringArrayListExtra("data_back");
                        Intent intent2 = getIntent();
                        if (urls3.size() != 0) {
                            intent2.putStringArrayListExtra("urls", urls3);
                            setResult(-1, intent2);
                        }
                        finish();
                        return;
                    } else if (resultCode == 0 || resultCode == 3) {
                        this.photoUrls.clear();
                        showEmptyState();
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        } else if (resultCode == -1 && data.getStringArrayExtra("bitmapUrls") != null) {
            this.photoUrls.clear();
            Collections.addAll(this.photoUrls, data.getStringArrayExtra("bitmapUrls"));
            Intent intent3 = getIntent();
            intent3.putStringArrayListExtra("urls", this.photoUrls);
            setResult(-1, intent3);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back discards and deletes the captured photos without the confirm dialog that the cancel
        // button shows.
        clearPhotos();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is held only while the screen is in the foreground; onResume starts the
        // preview again.
        this.cameraManager.closeCamera(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview size is the screen width by the screen height less 100 dp converted to
        // pixels.
        this.cameraManager.startPreview(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(this, 100), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.cameraManager != null) {
            this.cameraManager.release();
        }
    }

    @Override
    public void onCameraOpened(SurfaceView surface, CameraSize bestSize) {
        // The new surface replaces any earlier one, and the container ratio is the height over the
        // width of the chosen size, e.g. 1080 by 1920 gives 0.5625.
        if (this.previewContainer != null) {
            this.previewContainer.removeAllViews();
            this.previewContainer.addView(surface);
            this.previewContainer.setAspectRatio(((double) bestSize.getHeight()) / ((double) bestSize.getWidth()));
        }
    }

    @Override
    public void onCameraOpenFail() {
        // A failed camera open ends the screen after a toast.
        ToastUtils.showRes(AppContext.getContext(), com.belrebex.base.R.string.open_camera_fail_permission);
        finish();
    }

    @Override
    public void onCameraClosed() {
        if (this.previewContainer != null) {
            this.previewContainer.removeAllViews();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rolodex_scan;
    }
}
