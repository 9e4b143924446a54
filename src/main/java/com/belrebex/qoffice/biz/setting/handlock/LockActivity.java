package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;

import java.util.List;

/**
 * The gesture lock check: the pattern drawn must be the stored one ("lock_key"). Opened by the
 * action com.belrebex.lockactivity when the app comes back to the foreground (then a match lets
 * the user in), or from the security settings with a source: "close" (a match turns the lock
 * off) or "change" (a match opens the setup of a new pattern).
 */
public class LockActivity extends AppBaseActivity implements LockPatternView.OnPatternListener {

    private LockPatternView patternView;
    private TextView titleView;
    private String fromWhere;

    public static void startWithSource(Context context, String from) {
        Intent intent = new Intent(context, LockActivity.class);
        intent.putExtra("fromWhere", from);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromWhere = getIntent().getStringExtra("fromWhere");
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        titleView = (TextView) findViewById(R.id.handlock_title);
        titleView.setText(R.string.write_your_key_pwd);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String stored = PreferenceUtils.getInstance().getString("lock_key");
        if (!LockPatternView.patternToString(pattern).equals(stored)) {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            titleView.setText(R.string.different_to_last);
            return;
        }
        if ("close".equals(fromWhere)) {
            PreferenceUtils.getInstance().putBoolean2("HasGesture", false);
            PreferenceUtils.getInstance().putString2("lock_key", "");
            PreferenceUtils.getCache().putBoolean2("OpenGesture", false);
            showCenterToast(getString(R.string.dismiss_delete_handlock));
        } else if ("change".equals(fromWhere)) {
            LockSetupActivity.startWithSource(this, "change");
        } else {
            PreferenceUtils.getInstance().putBoolean2("isCurrentRunningForeground", true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The check from the foreground cannot be left by Back: the app goes to the background.
        if (fromWhere == null) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
