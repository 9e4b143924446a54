/*
 * Runs the SMS/MMS backup and restore home screen. It enables or disables the backup, restore and
 * auto-backup controls based on SMS permissions, the per-number auto-backup flag and whether the
 * shared SmsTaskManager is already running a task. Clicks check the network and any running task
 * before they open SmsDetailActivity or ask RestorePresenter whether a restore is possible. init
 * registers a NetBus listener and one backup and one restore callback with SmsTaskManager, and
 * onDestroy removes all three. The callbacks turn task events into percent and tip text on the
 * CloudStateView and record the last backup time in Preferences.
 */
package com.chinamobile.mcloud.sms;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.base.mvp.base.BaseActivity;
import com.chinamobile.mcloud.common.module.netstate.NetBus;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.module.permissioncompat.Permission;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionCompat;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionSchedulers;
import com.chinamobile.mcloud.common.module.permissioncompat.callback.PermissionCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.CloudStateView;
import com.chinamobile.mcloud.common.view.RowLayout;
import com.chinamobile.mcloud.common.view.ToggleButton;
import com.chinamobile.mcloud.sms.module.thread.AddressFormatter;
import com.chinamobile.mcloud.sms.module.defaultsms.DefaultSmsHelper;
import com.chinamobile.mcloud.sms.module.task.TaskCallback;
import com.chinamobile.mcloud.sms.module.task.manager.SmsTaskManager;
import com.chinamobile.mcloud.sms.module.task.scheduler.SmsAutoBackupScheduler;
import com.chinamobile.mcloud.sms.module.task.scheduler.SmsNetworkSwitch;
import com.chinamobile.mcloud.sms.sms.activity.SmsDetailActivity;
import com.chinamobile.mcloud.sms.sms.model.BackupModel;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.chinamobile.mcloud.sms.sms.presenter.RestorePresenter;
import com.chinamobile.mcloud.sms.sms.view.SmsView;
import com.chinamobile.mcloud.sms.utils.preference.SmsPreference;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

/**
 * 短彩信首页
 */
public class SmsActivity extends BaseActivity<RestorePresenter> implements View.OnClickListener, NetBus.OnNetListener,SmsView{
    private TextView buttonBackup;//备份
    private TextView buttonRestore;//恢复
    private LinearLayout llPermissionTips;
    private CloudStateView csCloudState;
    private RowLayout rlRestore;
    private RowLayout rlAutoBackup;
    /**
     * Kept as fields so that onDestroy can remove the same instances that initSms added to
     * SmsTaskManager.
     */
    private TaskCallback<BackupModel> backupCallback;
    private TaskCallback<RestoreModel> restoreCallback;
    private ToggleButton autoBackupButton;
    /**
     * Both preference fields stay null until init runs, which is why the toggle listener checks
     * them for null.
     */
    private Preferences preferences;
    private SmsPreference smsPreference;

    @Override
    public void onClick(View v) {
        // Each guarded branch toasts and returns early, so no second task starts while
        // SmsTaskManager reports one running.
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.tv_button_backup) {//备份
            // While a task runs, a network status below 2 gives the no-network toast and any other
            // status gives please-wait. The detail screen does not open in either case.
            if (SmsTaskManager.getInstance().isRunning()) {
                if (NetCompat.getStatus() < 2) {
                    Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_net_no_available));
                    return;
                }
                Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_please_wait));
                return;
            }
            Intent in = new Intent(this, SmsDetailActivity.class);
            // This branch sends type 0 and the restore row sends type 1, so SmsDetailActivity can
            // tell which entry opened it.
            in.putExtra("type", 0);
            startActivity(in);
        } else if (id == R.id.tv_button_restore_all) {//全部恢复
            // Restore-all checks the network before the running task, which is the reverse of the
            // order used by the backup key and the restore row.
            if (NetCompat.getStatus() < 2) {
                Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_net_no_available));
                return;
            }

            if (SmsTaskManager.getInstance().isRunning()) {
                Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_please_wait));
                return;
            }
            // When permissions are missing, selfPermissions starts an async request and returns
            // false, so this click ends and the user must tap again after granting.
            if (!selfPermissions())
                return;
            // If this returns false the flow stops here. onActivityResult with request 1101 calls
            // checkRestorable again when the answer is RESULT_OK.
            if (!DefaultSmsHelper.ensureDefaultSms(this
                    , getResources().getString(R.string.mcloud_sdk_sms_sms_restore_dialog_info_select))) {
                return;
            }
            mPresenter.checkRestorable();
        } else if (id == R.id.rl_restore) {
            if (SmsTaskManager.getInstance().isRunning()) {
                if (NetCompat.getStatus() < 2) {
                    Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_net_no_available));
                    return;
                }
                Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_please_wait));
                return;
            }
            Intent intent = new Intent(this, SmsDetailActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (id == R.id.ll_permission_tips) {
            // onActivityResult matches 1002 to re-read the permission state when the user comes
            // back from settings.
            RestorePresenter.openAppSettings(this, 1002);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_sms_activity_sms_enter;
    }

    @Override
    public RestorePresenter getPresenter() {
        // Builds a new RestorePresenter on each call, using the application context.
        return new RestorePresenter(getApplicationContext());
    }

    @Override
    protected void bindView() {
        super.bindView();
        csCloudState = ViewHelper.findView(this, R.id.top_cloud_state_view);
        buttonBackup = ViewHelper.findView(this, R.id.tv_button_backup);
        buttonRestore = ViewHelper.findView(this, R.id.tv_button_restore_all);
        llPermissionTips = ViewHelper.findView(this, R.id.ll_permission_tips);
        rlRestore = ViewHelper.findView(this, R.id.rl_restore);

        rlAutoBackup = ViewHelper.findView(this, R.id.rl_auto_backup);

        // The toggle is looked up inside the auto-backup row and not in the whole activity, so the
        // id resolves to that row's child.
        autoBackupButton = (ToggleButton) ViewHelper.findView(rlAutoBackup, R.id.tb_layout_row_toggle);

        // All five ids share this activity as their listener, and onClick routes them by view id.
        ViewHelper.setOnClick(this, this, R.id.iv_title_left, R.id.rl_restore, R.id.tv_button_backup,
                R.id.tv_button_restore_all, R.id.ll_permission_tips);
        rlAutoBackup.setOnToggleListener(new RowLayout.OnToggleListener() {
            @Override
            public void onToggle(final View v, final boolean isOn) {
                if (isOn) {

                    // Switching on is refused while a task runs. The row is turned back off before
                    // the toast so that the shown state matches the stored flag.
                    if (SmsTaskManager.getInstance().isRunning()) {
                        rlAutoBackup.setOpen(false);
                        Util.toast(mContext, "当前正在操作中，请稍后重试");
                        return;
                    }
                    Util.toast(mContext, "已开启短彩信自动备份");
                    // Until init has set both preference objects, only the toast shows. The flag,
                    // the keys and the scheduler are left unchanged.
                    if (preferences != null && smsPreference != null) {
                        // The auto-sync flag is stored per phone number, so each number read from
                        // Preferences has its own setting.
                        smsPreference.setAutoSyncEnabled(preferences.getPhoneNumber(), true);
                        // With auto backup on, the manual keys are greyed out and the scheduler is
                        // started with the application context, which is not tied to this
                        // activity.
                        setViewState(buttonBackup, false);
                        setViewState(buttonRestore, false);
                        SmsAutoBackupScheduler.getInstance().start(mContext.getApplicationContext());

                    }
                } else {
                    Util.toast(mContext, "已关闭短彩信自动备份");
                    if (preferences != null && smsPreference != null) {
                        // Switching off stores false, re-enables the manual keys, stops the
                        // scheduler and asks a presenter to cancel any restore.
                        smsPreference.setAutoSyncEnabled(preferences.getPhoneNumber(), false);
                        setViewState(buttonBackup, true);
                        setViewState(buttonRestore, true);
                        SmsAutoBackupScheduler.getInstance().stop(mContext.getApplicationContext());
                        getPresenter().cancelRestore();

                    }

                }
            }
        });
    }

    @Override
    protected void init() {
        // The preferences must be set before initSms, because initSms reads the auto-sync flag and
        // the last tip time from them.
        preferences = Preferences.getInstance(getApplicationContext());
        smsPreference = SmsPreference.getInstance(getApplicationContext());

        initSms();
        NetBus.getInstance().addListener(this);

        // The return value is ignored here. The call only starts a permission request if one is
        // needed.
        selfPermissions();
    }

    private boolean selfPermissions() {
        // Returns true at once when every DefaultSmsHelper.REQUIRED_PERMISSIONS entry is already
        // held. Otherwise it requests them on the io scheduler, handles the answer on the main
        // thread and returns false before that answer arrives.
        if (!PermissionCompat.hasSelfPermissions(this, DefaultSmsHelper.REQUIRED_PERMISSIONS)) {
            PermissionCompat.with(this).requestEachCombined(DefaultSmsHelper.REQUIRED_PERMISSIONS)
                    .subscribeOn(PermissionSchedulers.io())
                    .observeOn(PermissionSchedulers.mainThread())
                    .requestPermissions(new PermissionCallback() {
                        @Override
                        public void onNext(Object item) {
                            handlePermission((Permission) item);
                        }

                        public void handlePermission(Permission permission) {
                            // The permission banner is hidden only when the permission was
                            // granted.
                            llPermissionTips.setVisibility(permission.granted ? View.GONE : View.VISIBLE);
                            if (permission.granted) {
                                // With no stored backup time (0 or less), the state view shows the
                                // not-yet-backed-up tip.
                                if (SmsActivity.this.preferences.optSms().getLastTipTime() <= 0) {
                                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, "短彩信");
                                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM,
                                            "未备份");
                                }
                                // On a grant, all controls are enabled first. The toggle state is
                                // then applied with allow true, which re-greys the keys and starts
                                // the scheduler if auto-sync is on for this number.
                                showPermissionsTips(true);
                                setAutoBackupShowState(
                                        smsPreference.isAutoSyncEnabled(
                                                SmsActivity.this.preferences.getPhoneNumber()),
                                        true);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // The rationale branch and the permanent-denial branch run the
                                // same steps: a toast, all controls greyed out, and the toggle
                                // state applied with allow false, so the scheduler is not started.
                                Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_sms_restore_permission));
                                showPermissionsTips(false);

                                setAutoBackupShowState(
                                        smsPreference.isAutoSyncEnabled(
                                                SmsActivity.this.preferences.getPhoneNumber()),
                                        false);
                            } else {
                                Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_sms_restore_permission));
                                showPermissionsTips(false);
                                setAutoBackupShowState(
                                        smsPreference.isAutoSyncEnabled(
                                                SmsActivity.this.preferences.getPhoneNumber()),
                                        false);
                            }
                        }
                    });
            // Returned while the request is still pending, so callers stop at once.
            return false;
        }
        return true;
    }

    private void initSms() {
        // The banner shows whenever any required permission is missing at the moment the screen
        // opens.
        llPermissionTips.setVisibility(PermissionCompat.hasSelfPermissions(this, DefaultSmsHelper.REQUIRED_PERMISSIONS)?View.GONE:View.VISIBLE);

        // This one-argument form sets the keys without checking permissions. A later grant or
        // denial overrides them through showPermissionsTips.
        setAutoBackupShowState(smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber()));
        showLastBackupTip();

        // If a task is already running when the screen opens, its progress and tip are shown
        // immediately. SmsTaskManager state 4 shows the no-network tip instead.
        if (SmsTaskManager.getInstance().isRunning() ) {
            if( SmsTaskManager.getInstance().getState() == 4) {
                csCloudState.setNoNetStateTips(getResources().getString(R.string.mcloud_sdk_sms_sms_tips_no_net));
            }else{
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, SmsTaskManager.getInstance().getProgress() + "%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, SmsTaskManager.getInstance().getProgressTips());
            }
        }
        backupCallback = new TaskCallback<BackupModel>() {
            @Override
            public void onProgress(@NonNull BackupModel result) {
                // Progress is dropped while the network status is below 2, so the tip from onNoNet
                // is not overwritten.
                if (NetCompat.getStatus() < 2) {
                    return;
                }
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, result.getProgress() + "%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_backup_ing));

            }

            @Override
            public void onSuccess(@NonNull BackupModel backupModel) {

                // Shows the result text carried by the backup model.
                Util.toast(getApplicationContext(), backupModel.getResult());

                final long l = System.currentTimeMillis();
                // The current time is stored and then read back for the date line. For example, a
                // time stored today prints today's date through Util.formatDateOnly.
                preferences.optSms().putLastTips("已备份");
                preferences.optSms().putLastTipsTime(l);
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, "100%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_backup_ing));

                csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_backup_done));
                csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM,
                        Util.formatDateOnly(preferences.optSms().getLastTipTime()));

                // The keys come back only when auto backup is off for this number. Otherwise they
                // stay greyed out.
                boolean manual = !smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber());
                setViewState(buttonBackup, manual);
                setViewState(buttonRestore, manual);
            }

            @Override
            public void onError(McsError error) {
                // Any failure re-enables the keys according to the auto-backup flag and restores
                // the last-backup tip.
                showTaskEnded();
            }

            @Override
            public void onStart() {
                // onStart greys out both keys so that no second task can be launched, and resets
                // the progress to 0%.
                setViewState(buttonBackup, false);
                setViewState(buttonRestore, false);
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, "0%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_backup_ing));

            }

            @Override
            public void onNoNet() {
                csCloudState.setNoNetStateTips(getResources().getString(R.string.mcloud_sdk_sms_sms_tips_no_net));
            }

            @Override
            public void onComplete() {
                // The current time is stored before the check, so the state view ends on the
                // backup-done tip with that day's date.
                preferences.optSms().putLastTipsTime(System.currentTimeMillis());

                if (preferences.optSms().getLastTipTime() > 0) {
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_backup_done));
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM,
                            Util.formatDateOnly(preferences.optSms().getLastTipTime()));
                }
            }
        };

        restoreCallback = new TaskCallback<RestoreModel>() {
            @Override
            public void onProgress(@NonNull RestoreModel result) {
                // As in the backup callback, progress is ignored while the network status is below
                // 2.
                if (NetCompat.getStatus() < 2) {
                    return;
                }

                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, result.getProgress() + "%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_restore_ing));

            }

            @Override
            public void onSuccess(@NonNull RestoreModel restoreModel) {

                Util.toast(getApplicationContext(), restoreModel.getResult());

                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, "100%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_restore_ing));

                // A restore does not change the stored backup time. The tip shows that stored
                // date, or the not-yet-backed-up text when it is 0 or less.
                if (preferences.optSms().getLastTipTime() > 0) {
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_backup_done));
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, Util.formatDateOnly(preferences.optSms().getLastTipTime()));
                } else {
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_title));
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_backup_yet));
                }
                // After a restore, DefaultSmsHelper shows its default-SMS dialog on mActivity.
                DefaultSmsHelper.showDefaultSmsDialog(mActivity);
                // Unlike a successful backup, a successful restore enables both keys whatever the
                // auto-backup flag is.
                setViewState(buttonBackup, true);
                setViewState(buttonRestore, true);
            }

            @Override
            public void onError(McsError error) {
                showTaskEnded();
            }

            @Override
            public void onStart() {
                setViewState(buttonBackup, false);
                setViewState(buttonRestore, false);
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, "0%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_restore_ing));

            }

            @Override
            public void onNoNet() {
                csCloudState.setNoNetStateTips(getResources().getString(R.string.mcloud_sdk_sms_sms_tips_no_net));
            }

            @Override
            public void onComplete() {

            }
        };
        // The callbacks are registered on the shared manager and capture this activity's views,
        // and onDestroy removes these same instances.
        SmsTaskManager.getInstance().addBackupCallback(backupCallback);
        SmsTaskManager.getInstance().addRestoreCallback(restoreCallback);
    }

    /** A failed backup or restore: the keys come back unless auto backup is on, and the tip shows the last backup, as on opening. */
    private void showTaskEnded() {
        boolean manual = !smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber());
        setViewState(buttonBackup, manual);
        setViewState(buttonRestore, manual);
        showLastBackupTip();
    }

    /** The tip of the last backup's day, or that none was made yet. */
    private void showLastBackupTip() {
        // A stored time of 0 or less counts as no backup yet.
        if (preferences.optSms().getLastTipTime() > 0) {
            csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_done));
            csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM,
                    Util.formatDateOnly(preferences.optSms().getLastTipTime()));
        } else {
            csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_title));
            csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_yet));
        }
    }

    @Override
    public void onNetChange(int netstate) {
        Logger.d("jdoe netstate: " + netstate);
        // Network changes are ignored once the activity is finishing. Below 2 is passed on as
        // disconnected and any higher status as connected.
        if (isFinishing())
            return;
        if (netstate < 2) {
            SmsNetworkSwitch.onNetDisconnected(getApplicationContext());
        } else {
            SmsNetworkSwitch.onNetConnected(getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101) {//申请成为默认短信应用
            // RESULT_OK resumes the restore path that onClick stopped at the default-SMS check.
            // Any other result only shows a toast.
            if (resultCode == RESULT_OK) {
                mPresenter.checkRestorable();
            } else {
                Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_sms_restore_defaultapp));
            }
        }else if(requestCode == 1002){//从权限设置页返回
            handlePermissionState(this);
        }
    }

    @Override
    public void restoreSuccess() {
    }


    /**
     * Mirrors the grant and denial handling of the permission callback, but reads the current
     * state synchronously after returning from settings and shows no toast on denial.
     */
    protected void handlePermissionState(Activity activity) {
        if(PermissionCompat.hasSelfPermissions(activity, DefaultSmsHelper.REQUIRED_PERMISSIONS)){
            llPermissionTips.setVisibility(View.GONE);
            // With no stored backup time, this path uses the title and not-yet-backed-up resources
            // for the tip, where the permission callback uses literal text.
            if (preferences.optSms().getLastTipTime() <= 0) {
                csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_title));
                csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, getResources().getString( R.string.mcloud_sdk_sms_sms_tips_backup_yet));
            }
            showPermissionsTips(true);

            setAutoBackupShowState(smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber()), true);
        }else{
            llPermissionTips.setVisibility(View.VISIBLE);
            showPermissionsTips(false);
            setAutoBackupShowState(smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber()), false);
        }
    }

    @Override
    protected MvpView getMvpView() {
        // The activity itself serves as the SmsView.
        return this;
    }

    @Override
    public void finish() {
        // The formatter is cleared only on an explicit finish. Destruction by the system without a
        // finish call skips this step.
        AddressFormatter.clear();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and both callbacks before the base teardown, then stops the
        // state view's animation.
        NetBus.getInstance().removeListener(this);
        SmsTaskManager.getInstance().removeBackupCallback(backupCallback);
        SmsTaskManager.getInstance().removeRestoreCallback(restoreCallback);
        super.onDestroy();
        csCloudState.stopAnimation();
    }

    private void showPermissionsTips(boolean allow){
        // Enables or disables all five controls together. With allow false the screen has no
        // usable control except the banner and the back key.
        setViewState(rlRestore, allow);
        setViewState(buttonBackup, allow);
        setViewState(buttonRestore, allow);
        setViewState(rlAutoBackup, allow);
        setViewState(autoBackupButton, allow);
    }

    private void setAutoBackupShowState(boolean open, boolean allow){
        // The toggle always reflects open, while allow gates the key changes and the scheduler.
        // For example, open true with allow false shows the toggle on, leaves the keys as they are
        // and does not start the scheduler.
        rlAutoBackup.setOpen(open);
        if(allow){
            setViewState(buttonBackup, !open);
            setViewState(buttonRestore, !open);
        }
        if (open && allow) {
            SmsAutoBackupScheduler.getInstance().start(mContext.getApplicationContext());
        }
    }
    private void setAutoBackupShowState(boolean open){
        // Used only when the screen opens. It sets the keys as the inverse of the flag without
        // checking permissions.
        rlAutoBackup.setOpen(open);
        setViewState(buttonBackup, !open);
        setViewState(buttonRestore, !open);
    }
    private void setViewState(View view,Boolean enabled){
        // A TextView gets a text color whose alpha byte drops from FF to 7A when disabled. Any
        // other view gets alpha 0.62. setEnabled then blocks input on the disabled view; the
        // Boolean parameter is unboxed, and every caller passes a primitive value.
        if(view instanceof TextView){
            ((TextView)view).setTextColor(enabled ? 0xFF7396FE : 0x7A7396FE);
        }else{
            view.setAlpha(enabled ? 1.0f : 0.62f);
        }
        view.setEnabled(enabled);
    }
}
