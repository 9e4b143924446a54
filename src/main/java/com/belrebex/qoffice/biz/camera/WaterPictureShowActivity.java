/*
 * Shows the picture saved at the file path extra and ends with the user's choice. The caller
 * receives RESULT_OK or RESULT_CANCELED under the request code given to start. Keeping the picture
 * leaves the file in place for the caller.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.zendarel.utils.BitmapUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;

import java.io.File;

/**
 * The watermarked photo just taken: kept (RESULT_OK) or taken again (the file goes,
 * RESULT_CANCELED, back to the camera).
 */
public class WaterPictureShowActivity extends AppBaseActivity {
    private String filePath;

    /**
     * Started for a result, so the choice goes back to the activity passed in; of the extras, this
     * page reads back only filepath.
     */
    public static void start(Activity activity, int position, String filePath, int width, int height, int requestCode) {
        Intent intent = new Intent(activity, WaterPictureShowActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("filepath", filePath);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_water_picture_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("filepath");
        ((ImageView) findViewById(R.id.water_picture)).setImageBitmap(BitmapUtils.decodeBitmap(filePath));
        findViewById(R.id.water_picture_use).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.water_picture_retake).setOnClickListener(v -> {
            if (filePath != null) {
                // The file is deleted only when a path was given; RESULT_CANCELED then tells the
                // caller that no picture is kept.
                new File(filePath).delete();
            }
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
