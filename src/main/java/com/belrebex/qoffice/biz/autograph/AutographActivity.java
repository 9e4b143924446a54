/*
 * Builds a white RGB_565 bitmap half the screen high as the pad's background and lets
 * AnnotationView record strokes over it. On save it draws only the strokes onto a fresh ARGB_8888
 * bitmap of the same size, writes it as PNG and finishes with RESULT_OK. If writing fails, nothing
 * is returned and the screen stays open.
 */
package com.belrebex.qoffice.biz.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.zendarel.utils.BitmapUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.annotationview.AnnotationView;
import com.belrebex.haxc.R;

import java.io.File;

/**
 * A hand-written signature for a page: drawn on a white pad, cleared, or saved as a PNG picture
 * (only the strokes, on transparent ground) that goes back to the caller as the extra "path".
 */
public class AutographActivity extends AppBaseActivity {
    private AnnotationView pad;
    private Bitmap ground;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AutographActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_autograph;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Math.max keeps both sides at least 1 pixel, since createBitmap rejects zero; a 1080×2160
        // screen gives a 1080×1080 ground.
        ground = Bitmap.createBitmap(Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels / 2), Bitmap.Config.RGB_565);
        ground.eraseColor(Color.WHITE);
        pad = new AnnotationView(this, ground, null, null);
        ((FrameLayout) findViewById(R.id.autograph_pad)).addView(pad,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.autograph_clear).setOnClickListener(v -> pad.clearAll());
        findViewById(R.id.autograph_save).setOnClickListener(v -> save());
    }

    private void save() {
        // A new ARGB_8888 bitmap starts fully transparent, which is what leaves the white ground
        // out; RGB_565 has no alpha.
        Bitmap signature = Bitmap.createBitmap(ground.getWidth(), ground.getHeight(), Bitmap.Config.ARGB_8888);
        pad.drawAnnotations(new Canvas(signature));
        // Takes the app's image file name and swaps ".jpg" for ".png" to match the format; a name
        // without ".jpg" stays unchanged.
        File file = new File(FileHelper.createImageFile(this).getPath().replace(".jpg", ".png"));
        if (BitmapUtils.saveBitmap(file.getPath(), signature, Bitmap.CompressFormat.PNG, 100)) {
            Intent data = new Intent();
            data.putExtra("path", file.getPath());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
