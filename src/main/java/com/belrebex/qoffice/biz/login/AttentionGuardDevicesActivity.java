/*
 * Asks the user to confirm before a verification code is requested for a phone number. start
 * passes the phone number, password and a checked flag as extras and opens the screen for a
 * result, and onCreate reads them back. The submit button requests a code and, on success, opens
 * EnterVerificationCodeActivity with the same values. The screen closes on the close button or
 * when an EventLogout arrives.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendarel.account.LoginDataSource;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.haxc.R;

import de.greenrobot.event.EventBus;

public class AttentionGuardDevicesActivity extends SwipeBackActivity implements View.OnClickListener {

    private TextView closeView;
    private Button submitButton;

    private String phoneNumber;
    private String password;
    private boolean checked;

    private LoginDataSource verifyService;

    /**
     * start and onCreate both use this key, so the flag is written and read under the same name.
     */
    private static String checkedExtraKey = "isChecked";

    public static void start(Activity activity, String phoneNum, String passWd, boolean isChecked) {
        Intent intent = new Intent(activity, AttentionGuardDevicesActivity.class);
        intent.putExtra("phoneNumToGetCode", phoneNum);
        intent.putExtra("passWdToGetCode", passWd);
        intent.putExtra(checkedExtraKey, isChecked);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so logout events can close this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_attention_commonly_devices);
        phoneNumber = getIntent().getStringExtra("phoneNumToGetCode");
        password = getIntent().getStringExtra("passWdToGetCode");
        // A missing flag reads as false.
        checked = getIntent().getBooleanExtra(checkedExtraKey, false);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_on_top) {
            finish();
        } else if (id == R.id.ib_submit) {
            // Without a network, a toast is shown and no request is made.
            if (!NetworkUtils.isNetworkConnected(this)) {
                showCenterToast(getString(R.string.no_network));
                return;
            }
            // verifyService is set in initViews, which onCreate calls before any click can arrive.
            verifyService.getCheckCode(phoneNumber, 0, new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(String result) {
                    EnterVerificationCodeActivity.startWithPassword(AttentionGuardDevicesActivity.this, phoneNumber, password, checked, 2);
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    // Errors are left to the DataCallback base handling.
                    super.onException(errorCode, errorMsg);
                }
            });
        }
    }

    public void initViews() {
        verifyService = RepoProvider.getInstance().getLoginRepo();
        closeView = findViewById(R.id.close_on_top);
        closeView.setOnClickListener(this);
        submitButton = findViewById(R.id.ib_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so finish runs on the UI
     * thread.
     */
    public void onEventMainThread(EventLogout logout) {
        AttentionGuardDevicesActivity.this.finish();
    }

}
