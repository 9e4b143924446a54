package com.belrebex.qoffice.biz.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Records a video for a page: opens the device's camera app to record, and hands back the recorded video
 * ("path", its content address) with the page's upload address ("url"); nothing when the user cancels or no camera
 * app is there.
 */
public class CameraActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final int RECORD = 1;

    public static void start(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra(EXTRA_URL, url), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (record.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(record, RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri video = data != null ? data.getData() : null;
        if (requestCode == RECORD && resultCode == RESULT_OK && video != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", video.toString())
                    .putExtra(EXTRA_URL, getIntent().getStringExtra(EXTRA_URL)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
