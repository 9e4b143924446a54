/*
 * Screen that shows the local and cloud contact counts and lets the user back contacts up to the
 * cloud, restore them to the phone, open the cloud contact list and search for duplicate contacts
 * to merge. It is the view for ContactPresenter. init starts the presenter and makes loading wait
 * on the contacts permission. The presenter reports back through the RenderView callbacks, which
 * repaint the CloudStateView, the count labels and the two sync buttons. Every permission check
 * that finds access ends in queryLocalContacts, which probes the contacts provider and on success
 * hands control to onContactPermissionGranted to load data. Int and boolean fields carry flags
 * across these asynchronous steps, such as a pending request to open the cloud list or a return
 * from the system settings page.
 */
package com.chinamobile.mcloud.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.CrossProcessCursorWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.base.mvp.base.BaseActivity;
import com.chinamobile.mcloud.common.module.permissioncompat.Permission;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionCompat;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionSchedulers;
import com.chinamobile.mcloud.common.module.permissioncompat.callback.PermissionCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.CloudStateView;
import com.chinamobile.mcloud.common.view.RowLayout;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.common.view.dialog.MultiSelectDialog;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.cache.DataHolder;
import com.chinamobile.mcloud.contact.model.ContactCountInfo;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.model.SyncProgress;
import com.chinamobile.mcloud.contact.module.api.task.MergeTaskState;
import com.chinamobile.mcloud.contact.module.api.task.SyncTaskState;
import com.chinamobile.mcloud.contact.module.net.NetUtils;
import com.chinamobile.mcloud.contact.module.permission.ContactPermissions;
import com.chinamobile.mcloud.contact.module.sync.client.ContactSyncClient;
import com.chinamobile.mcloud.contact.presenter.ContactPresenter;
import com.chinamobile.mcloud.contact.view.RenderView;

import java.util.Arrays;
import java.util.HashMap;

public class ContactActivity extends BaseActivity implements View.OnClickListener, RenderView {
    /**
     * Codes passed to dispatchPresenterAction by the refresh callbacks; 101 starts the refresh
     * icon animation and 102 stops it.
     */
    private static int BACKUP_ACTION_CODE = 101;
    private static int RESTORE_ACTION_CODE = 102;
    private TextView tv_local_contact_num;
    private TextView tv_cloud_contact_num;
    private TextView tv_button_backup;//备份至云端
    private TextView tv_button_restore_all;//从云端恢复
    private RowLayout rl_auto_backup;
    private RowLayout rl_lookup_cloud_contact;
    private TextView tv_button_merge_contact;//雷同项合并
    private CloudStateView cloud_state;
    private TitleLayout tl_title;
    private ImageView iv_refresh;
    private Preferences preferences;
    /**
     * Last local count reported by the presenter. It starts at 0 and is forced back to 0 when
     * cloud loading fails, so the merge button only starts a duplicate search after a load that
     * reported at least one local contact.
     */
    private int localContactCount;
    /**
     * Mirrored from setBackupButtonState and setRestoreButtonState; onClick ignores taps on a
     * disabled button, while the text color only shows the state.
     */
    private boolean backupEnabled = true;
    private boolean restoreEnabled = true;
    /**
     * Set to 1 when the user leaves for the app settings page or when the activity restarts;
     * onResume consumes it and checks the permission again.
     */
    private int returnedFromSettings = 0;
    /**
     * Set to 1 when the user asks to open the cloud contact list. It is cleared by
     * onContactPermissionGranted or onContactsLoaded, whichever opens CloudContactActivity, and it
     * stays set if the permission is never confirmed.
     */
    private int pendingCloudOpen = 0;
    /**
     * Set true by init when no sync is running, or by the presenter through setLoadingShown;
     * onContactPermissionGranted draws the loading tip only while it is true.
     */
    private boolean loadingShown = false;
    /**
     * Cloud count from the latest successful load. Restore is refused with a toast while it is 0
     * or less, which includes the time before any count arrives.
     */
    private int cloudContactCount = 0;

    /**
     * Each call builds a new ContactPresenter; the rest of the activity works through mPresenter,
     * cast to ContactPresenter.
     */
    @Override
    public MvpBasePresenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_contact_activity_contact_main;
    }

    public ContactPresenter newPresenter() {
        return new ContactPresenter(getApplicationContext());
    }

    /**
     * Touches cloud_state and the merge button, so bindView must already have assigned them. If a
     * sync task is running, it redraws that task through updateBackupState and tells the presenter
     * a sync is running, skipping the permission overlay and the load. Otherwise it shows the
     * overlay and starts the permission check, which loads the counts once access is confirmed.
     */
    @Override
    protected void init() {
        preferences = Preferences.getInstance(getApplicationContext());
        updateBackupState();
        ((ContactPresenter) mPresenter).start();
        if (!SyncTaskState.getInstance().isSyncing()) {
            setLoadingShown(true);
            showPermissionPrompt();
            checkContactPermission();
        } else {
            ((ContactPresenter) mPresenter).setSyncRunning(true);
        }
        // The merge entry is hidden on devices whose Build.MANUFACTURER matches one fixed name,
        // compared ignoring case, and shown on all others.
        if("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            tv_button_merge_contact.setVisibility(View.GONE);
        }else{
            tv_button_merge_contact.setVisibility(View.VISIBLE);
        }
        updateMergeButtonText();
    }

    /**
     * 同步任务进行中时，按当前状态恢复界面显示
     */
    private void updateBackupState() {
        // Only states 4, 2 and 3 repaint the view: 4 shows the waiting-for-network tip, 2 the
        // backup progress and 3 the restore progress. Each branch disables both buttons, so
        // onClick ignores them until the state changes. Any other state leaves the view as bound.
        if(SyncTaskState.getInstance().isSyncing()){
            if(SyncTaskState.getInstance().getState() == 4){
                cloud_state.setNoNetStateTips("等待网络");
                setBackupButtonState(false, "备份至云端");
                setRestoreButtonState(false, "恢复至本地");
            } else if (SyncTaskState.getInstance().getState() == 2) {
                // The progress is cast to int before formatting, so 42.7 is shown as "42%".
                cloud_state.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int) SyncTaskState.getInstance().getProgress() + "%");
                cloud_state.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在备份中");
                setBackupButtonState(false, "备份至云端");
                setRestoreButtonState(false, "恢复至本地");
            } else if (SyncTaskState.getInstance().getState() == 3) {
                cloud_state.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int) SyncTaskState.getInstance().getProgress() + "%");
                cloud_state.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在恢复中");
                setBackupButtonState(false, "备份至云端");
                setRestoreButtonState(false, "恢复至本地");
            }
        }
    }

    /**
     * Returns true only when the permission is already held; the probe and data load then start at
     * once. Otherwise it asks the user and returns false, and a later grant continues through
     * queryLocalContacts from the callback. onClick stops on false, so a tap that triggered the
     * request does not go on to the sync chooser after the grant; the user has to tap again.
     */
    private boolean checkContactPermission() {
        if (!PermissionCompat.hasSelfPermissions(this, ContactPermissions.PERMISSIONS)) {
            PermissionCompat.with(this)
                            .requestEachCombined(ContactPermissions.PERMISSIONS)
                            .subscribeOn(PermissionSchedulers.io())
                            .observeOn(PermissionSchedulers.mainThread())
                            .requestPermissions(new PermissionCallback() {

                                @Override
                                public void onNext(Object result) {
                                    onPermissionResult((Permission) result);
                                }

                                public void onPermissionResult(Permission state) {
                                    // A denied permission disables both sync buttons whether or
                                    // not the system would show a rationale.
                                    if (state.granted) {
                                        queryLocalContacts();
                                    } else {
                                        if (state.shouldShowRequestPermissionRationale) {
                                            setBackupButtonState(false, "备份至云端");
                                            setRestoreButtonState(false, "恢复至本地");
                                        } else {
                                            setBackupButtonState(false, "备份至云端");
                                            setRestoreButtonState(false, "恢复至本地");
                                        }
                                    }
                                }
                            });
            return false;
        } else {
            queryLocalContacts();
            return true;
        }
    }

    @Override
    protected void bindView() {
        // The base binding runs first, then each view is looked up. One click listener covers the
        // back arrow, both sync buttons, the cloud list row and the merge button.
        super.bindView();
        tv_local_contact_num = (TextView) ViewHelper.findView(this, R.id.tv_local_contact_num);
        tv_cloud_contact_num = (TextView) ViewHelper.findView(this, R.id.tv_cloud_contact_num);
        tv_button_backup = (TextView) ViewHelper.findView(this, R.id.tv_button_backup);
        tv_button_restore_all = (TextView) ViewHelper.findView(this, R.id.tv_button_restore_all);
        rl_auto_backup = (RowLayout) ViewHelper.findView(this, R.id.rl_auto_backup);
        rl_lookup_cloud_contact = (RowLayout) ViewHelper.findView(this, R.id.rl_lookup_cloud_contact);
        tv_button_merge_contact = (TextView) ViewHelper.findView(this, R.id.tv_button_merge_contact);
        cloud_state = (CloudStateView) ViewHelper.findView(this, R.id.cloud_state);
        tl_title = (TitleLayout) ViewHelper.findView(this, R.id.tl_title);
        iv_refresh = (ImageView) ViewHelper.findView(this, R.id.iv_refresh);
        ViewHelper.setOnClick(this, this, R.id.iv_title_left, R.id.tv_button_backup, R.id.tv_button_restore_all, R.id.rl_lookup_cloud_contact, R.id.tv_button_merge_contact);
        // The auto-backup row and the refresh icon start hidden; onCloudLoadFailed shows the icon,
        // and the row's toggle still forwards every change to the presenter with mActivity.
        rl_auto_backup.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.GONE);
        rl_auto_backup.setOnToggleListener(new RowLayout.OnToggleListener() {
            @Override
            public void onToggle(View row, boolean open) {
                //用户开启或关闭自动备份
                ((ContactPresenter) mPresenter).setAutoBackup(mActivity, open);
            }
        });
    }

    @Override
    public void updateMergeButtonText() {
        // The label is read from the shared MergeTaskState singleton, not from fields of this
        // activity.
        if (MergeTaskState.getInstance().isAnalyzing()) {
            tv_button_merge_contact.setText("正在分析中...");
        } else {
            tv_button_merge_contact.setText("手机联系人有重复？");
        }
    }

    @Override
    public void onBackupProgress(SyncProgress callType) {
        // Same truncation as in updateBackupState; the restore and retry progress callbacks below
        // format the value the same way.
        cloud_state.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int) callType.getProgress() + "%");
        cloud_state.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在备份中");
    }

    @Override
    public void onBackupWaitingNetwork() {
        cloud_state.setNoNetStateTips("等待网络");
    }

    @Override
    public void onBackupDoneWithDetails() {
        // The done tip becomes clickable and opens the cloud list through the same permission path
        // as the cloud list row.
        cloud_state.setDoneStateTips("备份完成,点击查看");
        cloud_state.setDoneTipsOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户点击查看按钮，进入云端联系人界面
                lookupCloudContact();
            }
        });
    }

    /**
     * The presenter is told the sync stopped before any message is shown. A non-empty message is
     * toasted unless it equals the empty-token text, which is dropped without a toast. With a null
     * or empty message the toast depends on NetworkUtil.checkNetwork: a retry hint when online, a
     * network hint when offline.
     */
    @Override
    public void onBackupError(String msg) {
        ((ContactPresenter) mPresenter).setSyncRunning(false);
        if(!TextUtils.isEmpty(msg)) {
            if(!msg.equals("彩云token为空")) {
                Util.toast(mContext, msg);
            }
        }else{
            if(NetworkUtil.checkNetwork(mContext)){
                Util.toast(mContext, "备份异常，请重新再试");
            }else{
                Util.toast(mContext, "网络异常，请检查网络后刷新试试~");
            }
        }
    }

    @Override
    public void onRestoreProgress(SyncProgress callType) {
        cloud_state.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int) callType.getProgress() + "%");
        cloud_state.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在恢复中");
    }

    @Override
    public void onRestoreWaitingNetwork() {
        cloud_state.setNoNetStateTips("等待网络");
    }

    @Override
    public void onRestoreDone() {
        cloud_state.setDoneStateTips("恢复完成");
    }

    /**
     * Clears the running flag on the presenter, then picks the retry or network toast the same way
     * as onBackupError does with no message.
     */
    @Override
    public void onRestoreFailed() {
        ((ContactPresenter) mPresenter).setSyncRunning(false);
        if(NetworkUtil.checkNetwork(mContext)){
            Util.toast(mContext, "恢复异常，请重新再试");
        }else{
            Util.toast(mContext, "网络异常，请检查网络后刷新试试~");
        }
    }

    @Override
    public void onBackupRetryProgress(SyncProgress callType) {
        cloud_state.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int) callType.getProgress() + "%");
        cloud_state.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在备份中");
    }

    @Override
    public void onBackupWaitingNetworkRetry() {
        cloud_state.setNoNetStateTips("等待网络");
    }

    @Override
    public void onBackupDone() {
        cloud_state.setDoneStateTips("备份完成");
    }

    @Override
    public void onBackupFailed() {
        cloud_state.setDoneStateTips("备份失败");
    }

    @Override
    public void setBackupButtonState(boolean enabled, @Nullable String msg) {
        backupEnabled = enabled;
        if (enabled) {
            tv_button_backup.setTextColor(ContextCompat.getColor(this, R.color.mcloud_sdk_contact_text_color));
        } else {
            tv_button_backup.setTextColor(0x7a7396fe);
        }

        if (!TextUtils.isEmpty(msg)) {
            tv_button_backup.setText(msg);
        }
    }

    @Override
    public void setRestoreButtonState(boolean enabled, @Nullable String msg) {
        restoreEnabled = enabled;
        if (enabled) {
            tv_button_restore_all.setTextColor(ContextCompat.getColor(this, R.color.mcloud_sdk_contact_text_color));
        } else {
            tv_button_restore_all.setTextColor(0x7a7396fe);
        }

        if (!TextUtils.isEmpty(msg)) {
            tv_button_restore_all.setText(msg);
        }
    }

    @Override
    public void onCloudLoadFailed() {
        iv_refresh.setVisibility(View.VISIBLE);
        cloud_state.setNoNetStateTips("数据获取失败，刷新重试");
        setLocalContactCount(0);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ContactPresenter) mPresenter).refresh(new ContactPresenter.RefreshCallback() {
                    @Override
                    public void onRefreshStart() {
                        dispatchPresenterAction(BACKUP_ACTION_CODE);
                        cloud_state.setNoNetStateTips("重新获取数据，请稍等...");
                    }

                    @Override
                    public void onRefreshSuccess() {
                        dispatchPresenterAction(RESTORE_ACTION_CODE);
                    }
                    @Override
                    public void onRefreshFailed() {
                        dispatchPresenterAction(RESTORE_ACTION_CODE);
                        cloud_state.setNoNetStateTips("数据获取失败，刷新重试"); //点击刷新重试
                    }
                });
            }
        });

    }

    @Override
    public void onCloudCountLoaded(ContactCountInfo callType) {
        // A null result is ignored entirely, including the buttons and the refresh icon.
        if (callType != null) {
            //隐藏刷新
            iv_refresh.setVisibility(View.GONE);
            setLocalContactCount(callType.getLocalCount());
            cloudContactCount = callType.getCloudCount();
            tv_cloud_contact_num.setText(String.format(getResources().getString(R.string.mcloud_sdk_contact_cloud_num), callType.getCloudCount()));
            tv_local_contact_num.setText(String.format(getResources().getString(R.string.mcloud_sdk_contact_local_num), callType.getLocalCount()));
            long dateCreate = callType.getLastBackupTime();
            // A negative last-backup time is treated as no backup yet, and the top tip shows local
            // minus cloud, clamped at 0. For example, 120 local and 100 cloud gives "20人", while
            // 80 local and 100 cloud gives -20, shown as "0人".
            if (dateCreate < 0) {
                int postNum = callType.getLocalCount() - callType.getCloudCount();
                if (postNum <= 0) {
                    postNum = 0;
                }
                cloud_state.setYetStateTips(CloudStateView.PositionCode.TOP, String.valueOf(postNum) + "人");
                cloud_state.setYetStateTips(CloudStateView.PositionCode.BOTTOM, "未备份");
            } else {
                // A positive day difference shows the days since the last backup and 0 shows the
                // done tip. A negative result leaves the state view unchanged.
                long day = Util.checkDateDiff(System.currentTimeMillis(), dateCreate);
                if (0 < day) {
                    cloud_state.setYetStateTips(CloudStateView.PositionCode.TOP, String.valueOf(day) + "天");
                    cloud_state.setYetStateTips(CloudStateView.PositionCode.BOTTOM, "未备份");
                } else if (0 == day) {
                    cloud_state.setDoneStateTips("备份完成");
                }
            }
            // With auto backup on, both manual buttons are disabled; with it off, they are
            // enabled.
            rl_auto_backup.setOpen(callType.isAutoBackupOpen());
            setBackupButtonState(!callType.isAutoBackupOpen(), "备份至云端");
            setRestoreButtonState(!callType.isAutoBackupOpen(), "恢复至本地");
        }
    }

    @Override
    public void onNoLocalContacts() {
        Util.toast(this, "本地无联系人");
        ((ContactPresenter) mPresenter).setFindDuplicateListener(null);
        updateMergeButtonText();
    }

    @Override
    public void showErrorDialog(String msg) {
        ((ContactPresenter) mPresenter).setSyncRunning(false);
        // Clears the running flag first. The dialog has an empty title and one confirm button,
        // whose listener calls onBackupError(null) and so always ends in one of the two generic
        // toasts.
        AlertDialogFactory.createFactory(this).getAlertDialog("", msg, "确定",
                null, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        onBackupError(null);
                    }
                }, null);
    }

    @Override
    public void setLoadingShown(boolean visible) {
        // Only records the flag; the loading tip itself is drawn later, in
        // onContactPermissionGranted.
        loadingShown = visible;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_button_backup) {
            if (!backupEnabled) {
                return;
            }
            if (!checkContactPermission()) {
                return;
            }
            if (!ContactSyncClient.getInstance(getApplicationContext()).syncIfInstalled()) {
                return;
            }
            showUploadDialog();
        } else if (id == R.id.tv_button_restore_all) {
            // Restore checks the cloud count before the enable flag, so an empty cloud gets the
            // toast even while restore is disabled.
            if(cloudContactCount <= 0){
                Util.toast(mContext, "云端无联系人");
                return;
            }
            if (!restoreEnabled) {
                return;
            }
            if (!checkContactPermission()) {
                return;
            }
            if (!ContactSyncClient.getInstance(getApplicationContext()).syncIfInstalled()) {
                return;
            }
            showDownloadDialog();
        } else if (id == R.id.rl_lookup_cloud_contact) {
            lookupCloudContact();
        } else if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.tv_button_merge_contact) {
            // The label switches to the analyzing text right away; onDuplicatesFound and
            // onNoDuplicatesFound repaint it later through updateMergeButtonText.
            if(localContactCount == 0){
                Util.toast(mContext, "手机无联系人");
                return;
            }
            tv_button_merge_contact.setText("正在分析中...");
            ((ContactPresenter) mPresenter).findDuplicates();
        }
    }

    /**
     * The flag is set before the permission check. The cloud list then opens in
     * onContactPermissionGranted when the user is logged in, or in onContactsLoaded after the
     * reload. If the permission is refused, the flag stays set.
     */
    private void lookupCloudContact() {
        pendingCloudOpen = 1;
        checkContactPermission();
    }

    /**
     * Action 1 leads to the upload chooser and action 2 to the download chooser; other values do
     * nothing. Offline nothing happens. On a non-Wi-Fi network a dialog comes first and only its
     * second button goes on to the chooser; on Wi-Fi the chooser opens directly.
     */
    private void startSyncWithNetworkCheck(final int action) {
        if (NetworkUtil.checkNetwork(mContext)) {
            if (!NetworkUtil.isWifi(mContext)) {
                AlertDialogFactory.createFactory(mActivity)
                                .getAlertDialog("",
                                                "当前为非WIFI环境,继续备份将消耗手机流量",
                                                "等待WIFI", "立即传输", new AlertDialogFactory.OnClickListener() {
                                            @Override
                                            public void onClick(Dialog dialog, View view) {
                                            }
                                        },
                                       new AlertDialogFactory.OnClickListener() {
                                            @Override
                                            public void onClick(Dialog dialog, View view) {
                                                if (action == 1) {
                                                    showUploadDialog();
                                                } else if (action == 2) {
                                                    showDownloadDialog();
                                                }
                                            }
                                        });
            } else {
                if (action == 1) {
                    showUploadDialog();
                } else if (action == 2) {
                    showDownloadDialog();
                }
            }
        }
    }


    private void showUploadDialog() {

        // Position 0 sends CONTACT_UPLOAD_APPEND and position 1 sends CONTACT_UPLOAD, in the order
        // of the two option labels; cancelling starts nothing.
        AlertDialogFactory.createFactory(mActivity).getMultiSelectDialog(
                "将本地的通讯录上传至云端",
                Arrays.asList("合并云端通讯录", "覆盖云端通讯录"),
                new MultiSelectDialog.OnItemClickListener() {

                    @Override
                    public void onClick(MultiSelectDialog dialog, int position,
                                    String text) {
                        if (position == 0) {
                            ((ContactPresenter) mPresenter).backup(ContactSyncManager.SyncAction.CONTACT_UPLOAD_APPEND);
                        } else if (position == 1) {
                            ((ContactPresenter) mPresenter).backup(ContactSyncManager.SyncAction.CONTACT_UPLOAD);
                        }
                    }

                    @Override
                    public void onCancel(MultiSelectDialog dialog) {

                    }
                }
        );
    }


    private void showDownloadDialog() {
        // Position 0 sends CONTACT_DOWNLOAD_APPEND and position 1 sends CONTACT_DOWNLOAD, in the
        // order of the two option labels; cancelling starts nothing.
        AlertDialogFactory.createFactory(mActivity).getMultiSelectDialog(
                "将云端的通讯录下载至本地",
                Arrays.asList("合并本地通讯录", "覆盖本地通讯录"),
                new MultiSelectDialog.OnItemClickListener() {

                    @Override
                    public void onClick(MultiSelectDialog dialog, int position,
                                    String text) {
                        if (position == 0) {
                            ((ContactPresenter) mPresenter).restore(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD_APPEND);
                        } else if (position == 1) {
                            ((ContactPresenter) mPresenter).restore(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD);
                        }
                    }

                    @Override
                    public void onCancel(MultiSelectDialog dialog) {

                    }
                }
        );
    }

    // =========================================================================
    // 权限引导弹窗
    // =========================================================================

    private void showPermissionPrompt() {
        // Tapping the overlay opens this app's system details page in a new task and sets
        // returnedFromSettings, so onResume checks the permission again when the user comes back.
        findViewById(R.id.permission_prompt_view).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_prompt_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                returnedFromSettings = 1;
            }
        });
    }

    private void hidePermissionPrompt() {
        // The null check lets this run when the layout has no overlay view.
        if (findViewById(R.id.permission_prompt_view) != null)
            findViewById(R.id.permission_prompt_view).setVisibility(View.GONE);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public void onContactsLoaded(ContactCountInfo callType, boolean isPartial) {
        if (callType != null) {

            // Any negative count is treated as a failed load: the failure view and the plain
            // labels are shown, and the early return also skips the pending cloud-list opening.
            if (callType.getCloudCount() < 0 || callType.getLocalCount() < 0) {
                onCloudLoadFailed();
                tv_cloud_contact_num.setText("云端联系人");
                tv_local_contact_num.setText("本地联系人");
                return;
            }

            // 始终更新数字
            iv_refresh.setVisibility(View.GONE);
            setLocalContactCount(callType.getLocalCount());
            cloudContactCount = callType.getCloudCount();
            tv_cloud_contact_num.setText(String.format(
                    getResources().getString(R.string.mcloud_sdk_contact_cloud_num), callType.getCloudCount()));
            tv_local_contact_num.setText(String.format(
                    getResources().getString(R.string.mcloud_sdk_contact_local_num), callType.getLocalCount()));

            // A partial result updates only the labels and stored counts. It returns before the
            // state view, the buttons and the pending opening are handled.
            if (isPartial) return;

            long dateCreate = callType.getLastBackupTime();
            if (dateCreate < 0) {
                int postNum = callType.getLocalCount() - callType.getCloudCount();
                if (postNum <= 0) postNum = 0;
                cloud_state.setYetStateTips(CloudStateView.PositionCode.TOP,
                        String.valueOf(postNum) + "人");
                cloud_state.setYetStateTips(CloudStateView.PositionCode.BOTTOM,
                        "未备份");
            } else {
                long day = Util.checkDateDiff(System.currentTimeMillis(), dateCreate);
                // Unlike onCloudCountLoaded, a difference of 0 or less is clamped to 0 and shown
                // as "0天" with the not-backed-up tip, not the done tip.
                if (0 >= day) day = 0;
                cloud_state.setYetStateTips(CloudStateView.PositionCode.TOP,
                        String.valueOf(day) + "天");
                cloud_state.setYetStateTips(CloudStateView.PositionCode.BOTTOM,
                        "未备份");
            }
            rl_auto_backup.setOpen(callType.isAutoBackupOpen());
            setBackupButtonState(!callType.isAutoBackupOpen(), "备份至云端");
            setRestoreButtonState(!callType.isAutoBackupOpen(), "恢复至本地");
        }
        // 处理待命的页面跳转
        if (pendingCloudOpen == 1) {
            pendingCloudOpen = 0;
            startActivity(new Intent(this, CloudContactActivity.class));
        }
    }

    private void setLocalContactCount(int count) {
        this.localContactCount = count;
    }

    @Override
    public void onSyncStateChanged(int state) {
        if (state == -1) {
            return;
        } else if (state == 0) {
            rl_auto_backup.setOpen(false);
            setBackupButtonState(true, "备份至云端");
            setRestoreButtonState(true, "恢复至本地");
        } else if (state == 1) {
            rl_auto_backup.setOpen(true);
            setBackupButtonState(false, "备份至云端");
            setRestoreButtonState(false, "恢复至本地");
        }
    }

    @Override
    public void onDuplicatesFound(MergeDuplicateModel data) {
        MergeTaskState.getInstance().setState(1);
        ((ContactPresenter) mPresenter).setFindDuplicateListener(null);
        updateMergeButtonText();
        int completeSame = data.completeDuplicateCount;
        int name = data.nameDuplicateCount;
        int phone = data.phoneDuplicateCount;
        int rawSame = data.rawContactCount;
        // The four result maps are copied into new HashMaps and stored in DataHolder under fixed
        // keys before any merge screen is started.
        HashMap completeList = new HashMap<>();
        HashMap completeListRawId = new HashMap<>();
        HashMap nameList = new HashMap<>();
        HashMap phoneList = new HashMap<>();
        completeList.putAll(data.completeDuplicationData);
        completeListRawId.putAll(data.completeDuplicationRawIdData);
        nameList.putAll(data.nameDuplicationData);
        phoneList.putAll(data.phoneDuplicateData);

        DataHolder.put("completeDuplicationData", completeList);
        DataHolder.put("completeDuplicationRawIdData", completeListRawId);
        DataHolder.put("nameDuplicationData", nameList);
        DataHolder.put("phoneDuplicateData", phoneList);
        Intent intent = new Intent();
        // The first non-zero category wins, in the order complete, name, phone, and each needs
        // rawContactCount above 0. With complete 0, name 3, phone 5 and 10 raw contacts,
        // MergeNameActivity opens. With 0 raw contacts the tidy toast shows whatever the other
        // counts are.
        if (completeSame > 0 && rawSame > 0) {
            intent.setClass(this, MergeSameActivity.class);
            startActivity(intent);
        } else if (name > 0 && rawSame > 0) {
            intent.setClass(this, MergeNameActivity.class);
            startActivity(intent);
        } else if (phone > 0 && rawSame > 0) {
            intent.setClass(this, MergePhoneActivity.class);
            startActivity(intent);
        } else {
            Util.toast(this, "太棒了！你的通讯录很整洁");
        }
        updateMergeButtonText();
    }

    @Override
    public void onNoDuplicatesFound() {
        MergeTaskState.getInstance().setState(2);
        updateMergeButtonText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ContactPresenter) mPresenter).destroy();
        cloud_state.stopAnimation();
    }

    protected void dispatchPresenterAction(int action) {
        // Cases 101 and 102 equal BACKUP_ACTION_CODE and RESTORE_ACTION_CODE; unknown codes do
        // nothing.
        switch (action) {
            case 101:
                ((ContactPresenter) mPresenter).startRefreshAnimation(iv_refresh);
                break;
            case 102:
                ((ContactPresenter) mPresenter).stopRefreshAnimation(iv_refresh);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before the check, so each return from settings or restart triggers a
        // single check.
        if (returnedFromSettings == 1) {
            returnedFromSettings = 0;
            checkContactPermission();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from a screen it opened (a merge changes the phone's contacts): onResume checks
        // the permission and loads the counts again, as on the way back from the settings page.
        returnedFromSettings = 1;
    }

    /**
     * Hides the overlay. If the cloud list is pending and NetUtils.isLoggedIn is true, the list
     * opens at once, the flag is cleared and no data is loaded. If the user is not logged in, data
     * is loaded and the flag is left for onContactsLoaded.
     */
    private void onContactPermissionGranted() {
        hidePermissionPrompt();
        // 如果用户点击了"查看彩云联系人"，检查登录状态
        if (pendingCloudOpen == 1) {
            if (NetUtils.isLoggedIn(mContext)) {
                pendingCloudOpen = 0;
                startActivity(new Intent(mContext, CloudContactActivity.class));
            } else {
                ((ContactPresenter) mPresenter).loadData();
            }
        } else {
            // 显示加载提示，然后开始加载数据
            if (loadingShown) {
                cloud_state.setLoadingTips("正在加载中");
            }
            ((ContactPresenter) mPresenter).loadData();
        }
    }


    /**
     * Probes the contacts provider by querying Contacts.CONTENT_URI in a task run by
     * TaskScheduler. Both outcomes are posted to the main looper because they touch views. Access
     * counts as confirmed when the cursor is non-null and either its cursor window is non-null on
     * API 15 and later, or it holds at least one row.
     */
    private void queryLocalContacts() {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                boolean hasPermission = false;
                try {
                    Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                            null, null, null, null);
                    if (cursor != null) {
                        try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                                && ((CrossProcessCursorWrapper) cursor).getWindow() != null) {
                            hasPermission = true;
                        }
                        if (cursor.getCount() > 0) {
                            hasPermission = true;
                        }
                        } finally {
                            // Runs even when a check throws, so the cursor is always closed once
                            // obtained.
                            cursor.close();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (hasPermission) {
                    // 能读到通讯录，交给UI线程处理（隐藏遮罩+开始加载）
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onContactPermissionGranted();
                        }
                    });
                } else {
                    // 读不到通讯录，禁用备份与恢复按钮
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setBackupButtonState(false, "备份至云端");
                            setRestoreButtonState(false, "恢复至本地");
                        }
                    });
                }
            }
        });
    }

    /**
     * These start events leave the view as it is; the matching progress callbacks draw the running
     * state.
     */
    @Override
    public void onBackupStarted() {
    }

    @Override
    public void onRestoreStarted() {
    }

    @Override
    public void onBackupRetryStarted() {
    }

}
