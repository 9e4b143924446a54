package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;

/**
 * The privacy terms, asked once before the app starts: agreeing is kept for the device ("AgreePrivacy" in the app-wide store, as no account is signed in yet) and
 * answered RESULT_OK; refusing (or Back) answers RESULT_CANCELED, and the app does not start.
 */
public class PrivacyActivity extends AppBaseActivity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PrivacyActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            PreferenceUtils.getCache().putBoolean2("AgreePrivacy", true);
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
