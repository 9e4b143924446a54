/*
 * Hosts a Camera2BasicFragment built from a file path and WaterInfo passed in the intent; callers
 * go through start, which first obtains camera permission. A device without a camera feature gets
 * a toast and the activity closes. An OK result for request code 10086 is passed back to the
 * caller as this activity's own OK, and the activity finishes.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class Camera2MarkActivity extends SwipeBackActivity {

    public static void start(Activity activity, WaterInfo waterInfo, String filePath, int requestCode) {
        Intent intent = new Intent(activity, Camera2MarkActivity.class);
        // Extras are keyed "waterdata" and "filepath", the same keys onCreate reads.
        intent.putExtra("waterdata", waterInfo);
        intent.putExtra("filepath", filePath);
        requestPermissionAndStart(activity, intent, requestCode);
    }

    public static void requestPermissionAndStart(final Activity activity, final Intent intent, final int requestCode) {
        // Notices are turned off while the permission prompt is up and turned back on when the
        // answer arrives.
        if(activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setSuppressNotice(true);
        }
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request("android.permission.CAMERA")
                .subscribe(granted -> {
                    if(activity instanceof AppBaseActivity) {
                        ((AppBaseActivity) activity).setSuppressNotice(false);
                    }
                    // A denial starts nothing and reports nothing back to the caller.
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
            // Returning right away skips setContentView and the fragment.
            super.finish();
            return;
        }
        setContentView(R.layout.activity_camera);
        // Only on first creation; after recreation the fragment manager already holds the
        // fragment, so no new one replaces it.
        if (null == savedInstanceState) {
            Camera2BasicFragment fragment =Camera2BasicFragment.newInstance(getIntent()
                    .getStringExtra("filepath"), (WaterInfo) getIntent().getParcelableExtra("waterdata"));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10086 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
