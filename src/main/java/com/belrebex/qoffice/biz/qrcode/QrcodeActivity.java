/*
 * Scans QR codes. CameraPreviewManager shows the live camera preview while the activity is
 * resumed, and a picture chosen from the album is decoded with ZXing in decode. onScanned either
 * returns the text to the caller or passes it to QrCodeHandler, depending on the forResult extra
 * that only startForResult sets. The camera is opened in onResume and closed in onPause, so it is
 * held only while this screen is in front.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CameraSize;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.camera.CameraPreviewManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR code scan: the camera's preview, and a code read from a picture of the album. Opened
 * for a result, the text read goes back as the extra "data"; otherwise QrCodeHandler acts on it
 * (joins a group, signs in to a meeting, confirms a web login, opens a person or a page).
 */
public class QrcodeActivity extends AppBaseActivity implements CameraPreviewManager.CameraCallback {
    /**
     * Request code that lets onActivityResult tell the album picker's answer apart from other
     * results.
     */
    private static final int REQUEST_ALBUM = 1;

    private CameraPreviewManager cameraManager;
    private FrameLayout previewContainer;
    /**
     * Read from the "forResult" extra; start(Activity) leaves it false, so codes from that path go
     * to QrCodeHandler.
     */
    private boolean forResult;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QrcodeActivity.class));
    }

    /**
     * Despite its name, this behaves exactly like startForResult.
     */
    public static void start(Activity activity, int requestCode) {
        startForResult(activity, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, QrcodeActivity.class);
        intent.putExtra("forResult", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forResult = getIntent().getBooleanExtra("forResult", false);
        initBackButton();
        previewContainer = (FrameLayout) findViewById(R.id.qrcode_preview);
        findViewById(R.id.qrcode_album).setOnClickListener(v -> pickPicture());
        cameraManager = CameraPreviewManager.getInstance();
        cameraManager.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen's pixel size is handed to the manager, with this activity as the callback
        // that receives the preview surface.
        cameraManager.openCamera(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here releases the camera whenever another screen, such as the album picker,
        // comes to the front; onResume opens it again on return.
        cameraManager.closeCamera(this);
    }

    @Override
    public void onCameraOpened(SurfaceView surfaceView, CameraSize cameraSize) {
        // Clearing first keeps at most one preview surface in the container when the camera is
        // reopened after a pause.
        previewContainer.removeAllViews();
        previewContainer.addView(surfaceView);
    }

    @Override
    public void onCameraClosed() {
        previewContainer.removeAllViews();
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is ignored silently. Only a picture that was
        // chosen but holds no readable code gets the toast.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // readPicture returns null for an unreadable picture and decode returns null for that,
            // so both cases end in the "not found" toast.
            String text = decode(readPicture(data.getData()));
            if (text == null) {
                ToastUtils.show(this, getString(R.string.qrcode_not_found));
            } else {
                onScanned(text);
            }
        }
    }

    private Bitmap readPicture(Uri uri) {
        // The stream is closed by try-with-resources after decoding; any failure to open or read
        // it gives null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of the QR code in the picture, or null when there is none. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel: a 3000x4000 photo needs 12,000,000 ints, about 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching in order to find more codes; CHARACTER_SET tells
        // ZXing to read the code's bytes as UTF-8 when the code does not say which encoding it
        // uses.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // HybridBinarizer turns the luminance from RGBLuminanceSource into black and white using
        // local thresholds, which copes with uneven lighting in photos.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (NotFoundException e) {
            // a code drawn whole (a saved code's picture) whose corners the search misses is read as a whole
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            // The retry keeps TRY_HARDER and the character set and adds PURE_BARCODE, so a second
            // decode happens only when the first one found nothing.
            try {
                return new MultiFormatReader().decode(image, hints).getText();
            } catch (NotFoundException again) {
                return null;
            }
        }
    }

    /** A code was read: back to the caller, or handed to QrCodeHandler. */
    public void onScanned(String text) {
        // With forResult set, the text goes back under "data" and the activity closes.
        if (forResult) {
            Intent data = new Intent();
            data.putExtra("data", text);
            setResult(RESULT_OK, data);
            finish();
        } else {
            new QrCodeHandler(this).handleResult(text, true);
        }
    }
}
