/*
 * Settings screen for album auto-backup: a toggle, a network-choice row and a progress bar showing
 * the current or last backup status. init reads the album preferences into the views, builds a
 * backup listener and registers it with the shared BackupState. That listener forwards events to
 * the AutoBackupPresenter, whose notify methods call back into this activity's show methods, and
 * onDestroy unregisters it. Toggle and network choices are confirmed through dialogs, saved to
 * preferences and may start, stop, resume or hold backup, and a path result from onActivityResult
 * is handed to the presenter.
 */
package com.chinamobile.mcloud.sdk.album.autosetting;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.base.mvp.base.BaseActivity;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.util.preference.operation.OpAlbum;
import com.chinamobile.mcloud.common.view.ProgressStateBar;
import com.chinamobile.mcloud.common.view.RowLayout;
import com.chinamobile.mcloud.common.view.ToggleButton;
import com.chinamobile.mcloud.common.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.common.view.dialog.BottomVerSheetDialog;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.backup2.BackupListener;
import com.chinamobile.mcloud.sdk.album.backup2.PhotoBackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.progress.BackupState;
import com.chinamobile.mcloud.sdk.album.backup.BackupTaskManager;
import com.huawei.mcs.base.constant.McsError;

import java.util.Arrays;

/**
 * 相册自动备份页面
 */
public class AutoBackupSettingActivity extends BaseActivity implements View.OnClickListener, AutoBackupView {

    /**
     * Request code whose OK result is read in onActivityResult; results under any other code are
     * ignored.
     */
    public static final int REQUEST_CODE_SELECT_PATH = 1001;

    private RowLayout toggleRow;
    private RowLayout netSelectRow;
    private ToggleButton toggleButton;
    private TextView netHintText;
    private ProgressStateBar progressStateBar;

    /**
     * Created in init; the same instance must be passed to removeBackupListener in onDestroy, so
     * it is kept in a field.
     */
    private BackupListener<BackupProgress> backupListener;
    /**
     * Album preference accessor loaded in init; the click handlers and show methods use it, so
     * they rely on init having run.
     */
    private OpAlbum albumOption;


    @Override
    public MvpBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onClick(final View v) {
        final int i = v.getId();
        if (i == R.id.iv_title_left) {
            finish();
        } else if (i == R.id.tb_layout_row_toggle) {//自动备份相册 开关
            // The button still shows the current state here; the dialog asks to reverse it, and
            // nothing changes unless the confirm button is pressed.
            final boolean checked = toggleButton.isOpen();
            String message = "开启自动备份，自动上传本地的照片/视频至云端";
            String confirmText = "确认开启";
            if (checked) {
                message = "关闭自动备份，自动上传本地的照片/视频至云端";
                confirmText = "确认关闭";
            }
            AlertDialogFactory
                    .createFactory(this.mActivity)
                    .getAlertDialog("", message, confirmText, "取消", new
                            AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    // The new state goes to preferences and to the button only
                                    // after the presenter has started or stopped backup, keeping
                                    // the flag, the button and the backup manager in step.
                                    final boolean on = ((AutoBackupPresenter) mPresenter)
                                            .switchAutoBackup(!checked);
                                    albumOption.putIsAutoBackup(on);
                                    toggleButton.setOpen(on);
                                }
                            }, null)
                    .setCancelable(false);
        } else if (i == R.id.rl_net_select) {//选择网络环境
            // The current choice is read once, before the sheet opens, to mark which item is
            // selected.
            final boolean wifiOnly = albumOption.getIsWifiOnly();
            AlertDialogFactory
                    .createFactory(this)
                    .getBottomVerDialog(
                            "选择网络环境",
                            Arrays.asList(
                                    new BottomVerSheetDialog.Bean("仅Wifi下备份", R.color.mcloud_sdk_album_primary_color, wifiOnly),
                                    new BottomVerSheetDialog.Bean("允许4G网络下备份", R.color.mcloud_sdk_album_primary_color, !wifiOnly)),
                            new AbsSheetDialog.OnItemClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int position, String item) {
                                    // Item 0 is the Wi-Fi-only entry, so any other position allows
                                    // mobile data; the row hint takes the tapped item's text.
                                    albumOption.putIsWifiOnly(position == 0);
                                    netHintText.setText(item);
                                    // With auto-backup off only the setting changes; otherwise the
                                    // shared backup state is reconciled with the new rule: state 2
                                    // with the network no longer allowed makes the task manager
                                    // wait, state 4 with it now allowed resumes, and a state that
                                    // is not backing up starts a fresh backup if the network is
                                    // allowed.
                                    if (!Preferences.getInstance(mContext).optAlbum().getIsAutoBackup()) return;
                                    if (BackupState.getInstance().getState() == 2
                                            && !BackupTaskManager.getInstance(mContext).isNetworkAllowed()) {
                                        BackupTaskManager.getInstance(mContext)
                                                .waitForNetwork();
                                    } else if (BackupState.getInstance().getState() == 4
                                            && BackupTaskManager.getInstance(mContext).isNetworkAllowed()) {
                                        BackupTaskManager.getInstance(mContext)
                                                .resumeBackup();
                                    } else if (!BackupState.getInstance().isBackingUp()
                                            && BackupTaskManager.getInstance(mContext).isNetworkAllowed()) {
                                        PhotoBackupManager.getInstance(mContext).startBackup();
                                    }
                                }

                                // Dismissing the sheet leaves the setting unchanged.
                                @Override
                                public void onCancel(Dialog dialog) {

                                }
                            });
        } else if (i == R.id.rl_album_select) {//选择相册
        }


    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_album_auto_backup_setting;
    }

    public AutoBackupPresenter createPresenter() {
        // Uses the application context so the presenter, and the singletons it fetches with that
        // context, do not hold this activity.
        return new AutoBackupPresenter(getApplicationContext());
    }

    @Override
    protected void bindView() {
        super.bindView();

        toggleRow = (RowLayout) ViewHelper.findView(this, R.id.rl_toggle);
        netSelectRow = (RowLayout) ViewHelper.findView(this, R.id.rl_net_select);

        toggleButton = (ToggleButton) ViewHelper.findView(this, R.id.tb_layout_row_toggle);
        // Looked up inside netSelectRow, so that row's hint view is found rather than another view
        // with the same id.
        netHintText = (TextView) ViewHelper.findView(netSelectRow, R.id.tv_layout_row_hint);
        progressStateBar = (ProgressStateBar) ViewHelper.findView(this, R.id.progress_state_bar);
        // All four clickable ids are routed to onClick, which dispatches on the view id.
        ViewHelper.setOnClick(this, this,
                R.id.iv_title_left,
                R.id.rl_net_select,
                R.id.rl_album_select,
                R.id.tb_layout_row_toggle);
    }

    @Override
    protected void init() {
        // Preferences are loaded before any view state is set, because every following step reads
        // albumOption.
        albumOption = Preferences.getInstance(mContext).optAlbum();
        toggleButton.setOpen(albumOption.getIsAutoBackup());
        netHintText.setText(albumOption.getIsWifiOnly() ? "仅Wifi下备份" : "允许4G网络下备份");
        // The listener must exist before it is registered; refreshLastBackupStatus then fills the
        // bar if no backup is running.
        initBackupListener();
        BackupState.getInstance().addBackupListener(backupListener);

        refreshLastBackupStatus();
    }

    /**
     * 刷新上次备份状态显示
     */
    private void refreshLastBackupStatus() {
        long lastBackpuTime = albumOption.getLastBackpuTime();
        // While backing up, the bar is left for the listener callbacks to update.
        if (!BackupState.getInstance().isBackingUp()) {
            if (lastBackpuTime > 0) {
                // Example: a last backup 30 hours ago gives 1 and shows that count with a day
                // suffix; a same-day backup gives 0, and a last time later than now gives -1, both
                // falling to the branch that shows the stored last-backup info.
                long days = AutoBackupPresenter.daysBetween(System.currentTimeMillis(), lastBackpuTime);
                if (days > 0) {
                    progressStateBar.setStateCode(ProgressStateBar.STATE_YET).
                            setMiddleNumber(days).setRightTips("天");
                } else {
                    progressStateBar.setStateCode(ProgressStateBar.STATE_YET).
                            setMiddleNumber(albumOption.getLastBackupInfo())
                            .setBottomOneTips("上次成功备份");
                }
            } else {
                // No recorded last backup: the bar shows the not-yet state with a fixed number.
                progressStateBar.setStateCode(ProgressStateBar.STATE_YET).setMiddleNumber(80L);
            }

        }
    }

    private void initBackupListener() {
        backupListener = new BackupListener<BackupProgress>() {
            @Override
            public void onStart() {
                // Each callback logs and forwards through the presenter, whose notify methods skip
                // the update when no view is attached.
                Log.d("devuser", "Album BackUp--> onStart");
                ((AutoBackupPresenter) mPresenter).notifyBackupStarted();
            }

            @Override
            public void onProgress(@NonNull BackupProgress progress) {
                Log.d("devuser", "Album BackUp--> onProgress: " + progress.getSummary() + " Path: " + progress.getCurrentPath() + " Sub Progress: " +
                        progress
                                .getCurrentFileProgress() + " Progress: " + progress.getTotalProgress() + " Speed: " + progress.getSpeedText());
                ((AutoBackupPresenter) mPresenter).notifyProgress(progress);
            }

            @Override
            public void onFinish() {
                Log.d("devuser", "Album BackUp--> onPendding");
                // Network status below 2 reports no network; status 2 with Wi-Fi-only set reports
                // waiting for Wi-Fi; any other status leaves the bar unchanged.
                if (NetCompat.getStatus() < 2) {
                    ((AutoBackupPresenter) mPresenter).notifyNoNetwork();
                } else if (Preferences.getInstance(mContext).
                        optAlbum().getIsWifiOnly() && NetCompat.getStatus() < 3) {
                    ((AutoBackupPresenter) mPresenter).notifyWaitingForWifi();
                }

            }

            @Override
            public void onStop() {
                Log.d("devuser", "Album BackUp--> onCancle");
                ((AutoBackupPresenter) mPresenter).notifyBackupCancelled();
            }

            @Override
            public void onSuccess(@NonNull BackupProgress progress) {
                Log.d("devuser", "Album BackUp--> onSuccess: " + progress.getSummary());
                ((AutoBackupPresenter) mPresenter).notifyBackupSuccess(progress);
            }

            @Override
            public void onError(McsError error) {
                Log.d("devuser", "Album BackUp--> onError");
                ((AutoBackupPresenter) mPresenter).notifyBackupError(error);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_PATH) {
                // The extra must be present, because saveBackupPaths splits it on semicolons.
                final String paths = data.getStringExtra("paths");
                ((AutoBackupPresenter) mPresenter).saveBackupPaths(paths);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the shared BackupState stops calling into this
        // activity and its views once it is destroyed.
        BackupState.getInstance().removeBackupListener(backupListener);
        super.onDestroy();
    }


    @Override
    public void showBackupStarted() {
        progressStateBar.setStateCode(ProgressStateBar.STATE_START);
    }

    @Override
    public void showProgress(@NonNull BackupProgress progress) {
        // Shows the files still pending: a total of 10 with 6 succeeded and 1 failed gives 3.
        progressStateBar.setStateCode(ProgressStateBar.STATE_PROGRESS).setMiddleNumber(progress.total -
                progress
                        .successCount - progress.failCount);
    }

    @Override
    public void showWaitingForWifi() {
        progressStateBar.setStateCode(ProgressStateBar.STATE_NO_WIFI).setNoWifiTips("非WIFI环境", "备份中止");
    }

    @Override
    public void showBackupSuccess(@NonNull BackupProgress progress) {
        progressStateBar.setStateCode(ProgressStateBar.STATE_SUCCESS).setMiddleNumber(progress.successCount);
        // The failure count is set only when some files failed, so a run with no failures shows
        // the success count alone.
        if (progress.failCount > 0) {
            progressStateBar.setBottomTwoNumber(progress.failCount);
        }
        // Records the completion time and success count in the album preferences.
        albumOption.putLastBackupInfo(System.currentTimeMillis(), progress.successCount);
    }

    @Override
    public void showBackupError(McsError error) {
    }

    @Override
    public void showNoNetwork() {
    }

    @Override
    public void showBackupCancelled() {
        // A cancel while the shared state is waiting for network shows the non-Wi-Fi notice; any
        // other cancel restores the last backup display.
        if (BackupState.getInstance().getState() == BackupState.STATE_WAITING_NETWORK) showWaitingForWifi();
        else refreshLastBackupStatus();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }
}
