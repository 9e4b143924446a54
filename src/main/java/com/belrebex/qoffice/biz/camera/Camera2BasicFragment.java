/*
 * Runs the back or front camera through android.hardware.Camera into a TextureView. The watermark
 * lines built from the WaterInfo argument go into a LinearLayout. The camera opens in onResume: at
 * once if the texture is ready, otherwise from onSurfaceTextureAvailable. It is released in
 * onPause, so the device camera is held only while the fragment is resumed. onViewClicked switches
 * the flash or the camera, cancels, or shoots. A shot takes the preview's pixels from the
 * TextureView, not from the camera, and paints the watermark view onto them before saving.
 */
package com.belrebex.qoffice.biz.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendarel.utils.BitmapUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.camera.model.Item;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;

/**
 * The watermark camera on a TextureView: the preview fills the view, the watermark's lines lie
 * over it at the top (position 0) or bottom, and a shot saves the preview's picture with the
 * watermark drawn in, then shows it for confirmation (request 10086, answered to the activity).
 */
public class Camera2BasicFragment extends Fragment implements TextureView.SurfaceTextureListener {

    AutoFitTextureView mTextureView;
    LinearLayout waterView;
    TextView tvCameraFlash;
    TextView change;
    TextView cameraCancelButton;
    ImageView cameraShotBtn;

    private Unbinder unbinder;
    private Camera camera;
    /**
     * The side openCamera looks for; the change button flips it.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Index into the flash table in onViewClicked of the mode the next tap applies; it starts at
     * 0, so the first tap turns the flash on.
     */
    private int flashMode;
    private String filePath;
    private WaterInfo waterInfo;

    public static Camera2BasicFragment newInstance(String filePath, WaterInfo waterInfo) {
        Camera2BasicFragment fragment = new Camera2BasicFragment();
        Bundle args = new Bundle();
        args.putString("filepath", filePath);
        args.putParcelable("waterdata", waterInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera2_basic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding is kept so onDestroyView can undo it.
        unbinder = ButterKnife.bind(this, view);
        filePath = getArguments().getString("filepath");
        waterInfo = getArguments().getParcelable("waterdata");
        // Null items in the list are skipped, and a line's icon is hidden when its string does not
        // decode to a bitmap.
        if (waterInfo != null && waterInfo.getList() != null) {
            for (Item item : waterInfo.getList()) {
                if (item == null) {
                    continue;
                }
                // Inflated against waterView for its layout params but not attached, since addView
                // below attaches it.
                View line = inflater().inflate(R.layout.camera_water_item, waterView, false);
                ImageView icon = (ImageView) line.findViewById(R.id.icon);
                Bitmap bitmap = BitmapUtils.stringToBitmap(item.getIcon());
                if (bitmap != null) {
                    icon.setImageBitmap(bitmap);
                } else {
                    icon.setVisibility(View.GONE);
                }
                ((TextView) line.findViewById(R.id.text)).setText(item.getData());
                waterView.addView(line);
            }
        }
    }

    private LayoutInflater inflater() {
        return LayoutInflater.from(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // When coming back from a pause the texture can still exist, so the camera opens at once;
        // on first show the listener opens it once the texture arrives.
        if (mTextureView.isAvailable()) {
            openCamera(mTextureView.getSurfaceTexture());
        } else {
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void onPause() {
        // Releasing here frees the device camera whenever the fragment leaves the foreground.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void openCamera(SurfaceTexture texture) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = 0;
            // The loop keeps the last camera whose facing matches, and id 0 is used when none
            // matches.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                }
            }
            camera = Camera.open(id);
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_camera_flash) {
            // The mode and the label come from the same index, which then advances modulo 3: taps
            // give on, off, auto, on, and so on. The label changes even with no camera open.
            String[] modes = {Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO};
            int[] labels = {R.string.camera_flash_start, R.string.camera_flash_close, R.string.camera_flash_auto};
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(modes[flashMode]);
                camera.setParameters(parameters);
            }
            tvCameraFlash.setText(labels[flashMode]);
            flashMode = (flashMode + 1) % modes.length;
        } else if (id == R.id.change) {
            closeCamera();
            facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // If the texture is not ready, onSurfaceTextureAvailable opens the camera later with
            // the new facing.
            if (mTextureView.isAvailable()) {
                openCamera(mTextureView.getSurfaceTexture());
            }
        } else if (id == R.id.camera_cancel_button) {
            getActivity().finish();
        } else if (id == R.id.camera_shot_btn) {
            shoot();
        }
    }

    /** The preview's picture with the watermark drawn in, saved to the file and shown. */
    private void shoot() {
        // getBitmap returns null while the TextureView's surface is not available; the shot is
        // then dropped.
        Bitmap frame = mTextureView.getBitmap();
        if (frame == null) {
            return;
        }
        // Copied into a mutable ARGB_8888 bitmap so a Canvas can draw on it.
        Bitmap picture = frame.copy(Bitmap.Config.ARGB_8888, true);
        // With no WaterInfo the watermark goes to the bottom; position 0 puts it at the top.
        // Example at the bottom: a picture 1920 high with a watermark 240 high is drawn at y 1680.
        int position = waterInfo != null ? waterInfo.getPosition() : 1;
        // Nothing is drawn when there are no lines or the view has no size yet, since createBitmap
        // rejects zero sizes.
        if (waterView.getChildCount() > 0 && waterView.getWidth() > 0 && waterView.getHeight() > 0) {
            Bitmap water = Bitmap.createBitmap(waterView.getWidth(), waterView.getHeight(), Bitmap.Config.ARGB_8888);
            waterView.draw(new Canvas(water));
            new Canvas(picture).drawBitmap(water, 0, position == 0 ? 0 : picture.getHeight() - water.getHeight(), null);
        }
        // The confirmation page opens only when saving reports success; it is started from the
        // activity, so its result under request code 10086 reaches the activity.
        if (BitmapUtils.saveBitmap(filePath, picture, 90)) {
            WaterPictureShowActivity.start(getActivity(), position, filePath, picture.getWidth(), picture.getHeight(), 10086);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself; the camera is released
        // in onPause.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
