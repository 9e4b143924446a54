/*
 * Walks the user through drawing an unlock pattern twice and stores it once both drawings match. A
 * step counter drives the flow: onPatternDetected records or compares a drawing and moves the
 * step, and onRemoveClick redraws the screen for the current step. onAddClick posts a one-second
 * delayed message. Its handler either moves from step 2 to the repeat prompt or, at step 4, writes
 * the pattern and flags to PreferenceUtils and finishes. Cancelling through the back key or the
 * operation button goes through a ConfirmDialog that drops any pending message, clears the stored
 * key unless fromWhere is "change", and opens MainActivity when it is "login".
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends AppBaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {

    
    private LockPatternView     patternView;
    private Button              operationButton;
    private TextView            titleView;
    /**
     * Step 1 waits for the first drawing, 2 means the first drawing was accepted, 3 waits for the
     * repeat, and 4 means the repeat was drawn, matched or not.
     */
    private int                 step;
    /**
     * Copy of the first drawing; null means none is held yet, which is how onPatternDetected tells
     * the first pass from the second.
     */
    private List<LockPatternView.Cell> pattern;
    private boolean             patternMatched  = false;
    private ConfirmDialog       dialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LockSetupActivity.class));
    }
    /**
     * from is stored as the "fromWhere" extra; "login" and "change" are the values the cancel and
     * save paths check.
     */
    public static void startWithSource(Context context, String from) {
        Intent intent = new Intent(context, LockSetupActivity.class);
        intent.putExtra("fromWhere", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
        // pattern grid is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_lock_setup);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        operationButton = (Button) findViewById(R.id.operation);
        operationButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.handlock_title);
        step = 1;
        // Read before onRemoveClick so later dialogs and the save path see the launch source.
        fromWhere = getIntent().getStringExtra("fromWhere");
        // With step 1 this resets the title, clears the grid and enables input.
        onRemoveClick();
    }
    
    /**
     * Renders the screen for the current step and is called after every step change.
     */
    private void onRemoveClick() {
        switch (step) {
            case 1:// first key
                operationButton.setText(R.string.cancel_1);
                // Dropping the first drawing here makes the next detection count as a new first
                // pass.
                pattern = null;
                patternMatched = false;
                titleView.setText(getString(R.string.write_your_key_pwd));
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case 2:// first key suc

                // Step 2 only schedules the move to step 3 and locks the grid, so the accepted
                // drawing stays visible during the one-second pause.
                onAddClick();
                patternView.disableInput();
                break;
            case 3:// second key

                operationButton.setText(R.string.cancel_1);
                titleView.setText(getString(R.string.write_your_key_pwd_again));
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case 4:// second key suc

                operationButton.setText(R.string.cancel_1);

                // On a mismatch step stays 4 and input is re-enabled, so the next drawing is
                // compared again with the same first drawing instead of starting over.
                if (patternMatched) {
                    showCenterToast(getString(R.string.setting_success));
                    onAddClick();
                    patternView.disableInput();
                } else {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    titleView.setText(getString(R.string.different_to_last));
                    patternView.enableInput();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Posts message 1 after 1000 ms; the handler reads step when it fires, so the same message
     * moves step 2 to 3 or saves at step 4.
     */
    public void onAddClick() {
        handler.sendEmptyMessageDelayed(1, 1000L);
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
        // Drawings under four cells are rejected without touching step or the stored pattern, so
        // the user redraws at the same stage.
        if (pattern.size() < 4) {
            Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            return;
        }
        if (this.pattern == null) {
            // Copied so the stored first drawing is a separate list from the one passed in.
            this.pattern = new ArrayList<LockPatternView.Cell>(pattern);
            step = 2;
            onRemoveClick();
            return;
        }

        // List equality compares cells in order, so the same cells drawn in another order count as
        // a mismatch.
        if (this.pattern.equals(pattern)) {
            patternMatched = true;
        } else {
            patternMatched = false;
        }
        step = 4;
        onRemoveClick();
    }
    /**
     * Built without an explicit Looper, so it delivers on the thread that constructs the activity,
     * the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (step == 2) {
                step = 3;
                onRemoveClick();
            } else if (step == 4) {
                // The pattern is kept as the string from LockPatternView.patternToString under
                // "lock_key", and HasGesture records that one exists.
                PreferenceUtils.getInstance().putString2("lock_key", LockPatternView.patternToString(pattern));
                PreferenceUtils.getInstance().putBoolean2("HasGesture", true);

                PreferenceUtils.getInstance().putBoolean2("isCurrentRunningForeground", true);

                if("login".equals(fromWhere)){
                    MainActivity.launchWithLogin(LockSetupActivity.this, true);
                }

                finish();
            }
        }
    };
    private String fromWhere;
    

    /**
     * Back never leaves directly; it asks for confirmation first, with a different message for
     * "change".
     */
    @Override
    public void onBackPressed() {
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Removing message 1 stops a pending save or step advance from running after the
                // user cancelled.
                handler.removeMessages(1);
                // A "change" flow keeps the previously stored key; any other source turns gestures
                // off and blanks the key.
                if (!"change".equals(fromWhere)) {
                    PreferenceUtils.getCache().putBoolean2("OpenGesture", false);
                    PreferenceUtils.getInstance().putString2("lock_key", "");
                }

                if("login".equals(fromWhere)){
                    MainActivity.launchWithLogin(LockSetupActivity.this, true);
                }

                finish();
            }
        });
        dialog.setMessage(getString("change".equals(fromWhere) ? R.string.dismiss_handlock_change : R.string.dismiss_handlock_set));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.operation){
            // Steps 1, 3 and 4 offer cancel; step 2 instead restarts from the first drawing.
            if (step == 1 || step == 3 || step == 4) {
                // 取消操作，取消设置
                dialog = new ConfirmDialog(LockSetupActivity.this, this::clearFixedOrientation);

                // This local shadows the field but holds the same value read in onCreate.
                String fromWhere = getIntent().getStringExtra("fromWhere");
                if ("login".equals(fromWhere)) {
                    dialog.setMessage(getString(R.string.dismiss_delete_handlock));
                } else if ("change".equals(fromWhere)) {
                    dialog.setMessage(getString(R.string.dismiss_handlock_change));
                } else {
                    dialog.setMessage(getString(R.string.dismiss_handlock_set));
                }

                dialog.show();
            } else if (step == 2) {
                step = 1;
                onRemoveClick();
            }
        }
    }

    /**
     * Cancel path for the operation-button dialog; its steps mirror the back-key confirmation.
     */
    private void clearFixedOrientation() {
        handler.removeMessages(1);
        if (!"change".equals(fromWhere)) {
            PreferenceUtils.getCache().putBoolean2("OpenGesture", false);
            PreferenceUtils.getInstance().putString2("lock_key", "");
        }

        if("login".equals(fromWhere)){
            MainActivity.launchWithLogin(LockSetupActivity.this, true);
        }

        finish();
    }

    @Override
    protected int getTitleBarColor() {
        return getResources().getColor(com.belrebex.haxc.R.color.c_dark);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu has no entries.
        return true;
    }
}
