package cn.talbefen.arscanbase.view.zxing;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import cn.talbefen.arscanbase.view.zxing.callback.OnAiScanCallBack;
import cn.talbefen.arscanbase.view.zxing.callback.OnPictureCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the camera's preview frames while analysis runs and scanning is enabled: a frame asked for
 * with requestAiScan goes to the AI scan callback with the centred square to look at, and one asked
 * for with requestPhoto is saved as a JPEG whose path goes to the picture callback. A request made
 * with isAuto stays until it is served; one without is dropped when the next frame is not used.
 */
public class ScanPreviewCallback implements Camera.PreviewCallback {

    /** The share of the frame's shorter side that the scan square takes. */
    private static final float SCAN_SQUARE_RATIO = 0.8f;

    private volatile boolean mAnalysing;
    private volatile boolean mEnableScan = true;
    private volatile boolean mAiScanRequested;
    private volatile boolean mPhotoRequested;
    private boolean mAutoRequest;
    private boolean mAutoPhotoRequest;
    private int mScanType = 2;

    private OnAiScanCallBack mAiScanCallBack;
    private OnPictureCallBack mPictureCallBack;
    private ScanCallback mScanCallback;

    public void startAnalysis() {
        mAnalysing = true;
    }

    public void stopAnalysis() {
        mAnalysing = false;
    }

    public void setEnableScan(boolean enableScan) {
        mEnableScan = enableScan;
    }

    /**
     * 1 for codes, 2 for AR scanning.
     */
    public void setScanType(int scanType) {
        mScanType = scanType;
    }

    public void requestAiScan(boolean request, boolean isAuto) {
        mAiScanRequested = request;
        mAutoRequest = isAuto;
    }

    public void requestPhoto(boolean request, boolean isAuto) {
        mPhotoRequested = request;
        mAutoPhotoRequest = isAuto;
    }

    public void setAiScanCallBack(OnAiScanCallBack aiScanCallBack) {
        mAiScanCallBack = aiScanCallBack;
    }

    public void setPictureCallBack(OnPictureCallBack pictureCallBack) {
        mPictureCallBack = pictureCallBack;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        mScanCallback = scanCallback;
    }

    public ScanCallback getScanCallback() {
        return mScanCallback;
    }

    public void release() {
        mAnalysing = false;
        mAiScanCallBack = null;
        mPictureCallBack = null;
        mScanCallback = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || camera == null) {
            return;
        }
        if (!mAnalysing || !mEnableScan) {
            if (!mAutoRequest) {
                mAiScanRequested = false;
            }
            if (!mAutoPhotoRequest) {
                mPhotoRequested = false;
            }
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (mAiScanRequested && mScanType == 2 && mAiScanCallBack != null) {
            mAiScanRequested = false;
            int square = (int) (Math.min(size.width, size.height) * SCAN_SQUARE_RATIO);
            mAiScanCallBack.onAiScanData(data, size.width, size.height, Camera.CameraInfo.CAMERA_FACING_BACK, true,
                    (size.width - square) / 2, (size.height - square) / 2, square);
        }
        if (mPhotoRequested && mPictureCallBack != null) {
            mPhotoRequested = false;
            String path = savePhoto(data, size.width, size.height);
            if (path != null) {
                mPictureCallBack.onPicture(path);
            }
        }
    }

    private String savePhoto(byte[] nv21, int width, int height) {
        File file = new File(System.getProperty("java.io.tmpdir"), "scan_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
