/*
 * Shows ApiConfig.MANAGE_URL as text and wires the scan button to QrcodeActivity. It keeps no
 * state and returns no result, so whatever the scan achieves happens in QrcodeActivity.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.uban.ApiConfig;

/**
 * Managing the organisation from a computer: the management site's address, and the QR scan that
 * logs the computer in.
 */
public class PCManagerActivity extends AppBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PCManagerActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pc_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        ((TextView) findViewById(R.id.pc_manager_url)).setText(ApiConfig.MANAGE_URL);
        findViewById(R.id.pc_manager_scan).setOnClickListener(v -> QrcodeActivity.start(this));
    }
}
