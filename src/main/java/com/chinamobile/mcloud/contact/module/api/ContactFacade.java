/*
 * Single entry point the app uses for contact features: starting sync, backup and mode-based sync
 * jobs, querying contact lists and counts, toggling automatic sync through confirmation or
 * selection dialogs, and finding and merging duplicate contacts. Most public methods first check
 * for a running task, then push the real work onto TaskScheduler background tasks. Results are
 * posted back through a Handler bound to the main looper, so callbacks run on the UI thread.
 * Sync-type jobs share the SyncTaskState singleton and duplicate merging shares MergeTaskState,
 * which keeps a second job from starting while one runs. Counts saved by queryContactStats are
 * later read by switchSync to word its dialogs.
 */
package com.chinamobile.mcloud.contact.module.api;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.module.api.AsyncCallback;
import com.chinamobile.mcloud.common.module.api.ContactCountCallback;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.util.preference.operation.OpContact;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.bean.result.ContactListResult;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactStats;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.model.AuthResult;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.module.sync.ContactAuthHelper;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncController;
import com.chinamobile.mcloud.contact.module.api.task.SyncTaskState;
import com.chinamobile.mcloud.contact.module.api.task.MergeTaskState;
import com.chinamobile.mcloud.contact.module.api.callback.ContactSyncCallback;
import com.chinamobile.mcloud.contact.module.api.task.LoginHelper;
import com.chinamobile.mcloud.contact.module.net.ContactSyncHelper;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人对外接口
 */

public class ContactFacade {

    /**
     * Written once under the class lock and read without it; volatile makes the fully constructed
     * instance visible to threads that skip the synchronized block.
     */
    private static volatile ContactFacade instance;

    /**
     * Application context, so the singleton never keeps an Activity alive; every controller,
     * helper and preference lookup in this class uses it.
     */
    private Context appContext;
    /**
     * Handler on the main looper; background tasks post their callbacks through it so results
     * reach callers on the UI thread.
     */
    private Handler mainHandler;

    private ContactFacade(Context context) {
        // getApplicationContext is taken here so that whichever context first creates the
        // singleton, only the long-lived application context is retained.
        this.appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 双重检查锁定 单例模式
     */
    public static ContactFacade getInstance(Context context) {
        // The context passed on later calls is ignored once the instance exists; the second null
        // check inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ContactFacade.class) {
                if (instance == null) {
                    instance = new ContactFacade(context);
                }
            }
        }
        return instance;
    }

    public void onDataEvent(ResultCallback<AuthResult> callback) {
    }

    public void runCallbackTask(final SimpleCallback<String> callback) {
        // A fresh LoginHelper is built per call, so listeners never pile up on a shared helper;
        // compareContactCounts relies on the onSuccess of the callback given here to continue its
        // work.
        LoginHelper loginHelper = new LoginHelper(appContext);
        loginHelper.setListener(callback);
        loginHelper.loginWithUserToken();
    }

    /**
     * 手机有联系人时启动同步任务
     */
    public void startSync(final ContactSyncManager.SyncAction action) {
        // Only one sync-type job may run at a time; startSync, startBackup and startSyncByMode all
        // check and set the same SyncTaskState.
        if (SyncTaskState.getInstance().isRunning()) {
            Util.toast(appContext, "任务正在进行中，请稍后...");
            return;
        }
        // The local count is read on the calling thread before anything is scheduled, so an empty
        // address book never marks the task as running.
        if (ContactSyncController.getInstance(appContext).getLocalContactCount(appContext) == 0) {
            Util.toast(appContext, "手机无联系人");
            return;
        }
        // State is set and start is called before the background task is queued, so a second call
        // arriving immediately sees isRunning and is rejected rather than racing the first.
        SyncTaskState.getInstance().setState(2);
        SyncTaskState.getInstance().start();
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                ContactSyncHelper.getInstance().startSync(appContext, action);
            }
        });
    }

    /**
     * 启动备份任务
     */
    public void startBackup(final ContactSyncManager.SyncAction action) {
        // Unlike startSync there is no local-count check here, so a backup is started even when
        // the phone has no contacts; it marks state 3 instead of 2 before running the same helper
        // call.
        if (SyncTaskState.getInstance().isRunning()) {
            Util.toast(appContext, "任务正在进行中，请稍后...");
            return;
        }
        SyncTaskState.getInstance().setState(3);
        SyncTaskState.getInstance().start();
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                ContactSyncHelper.getInstance().startSync(appContext, action);
            }
        });
    }

    /**
     * 按指定方式启动联系人同步
     */
    public void startSyncByMode(int mode) {
        if (SyncTaskState.getInstance().isRunning()) {
            Util.toast(appContext, "任务正在进行中，请稍后...");
            return;
        }
        // Marks state 5 and starts the task before runContactSync, so the running flag is already
        // set while the auto-sync relations are cleared.
        SyncTaskState.getInstance().setState(5);
        SyncTaskState.getInstance().start();
        runContactSync(mode);
    }

    /**
     * 清除自动同步关联后在后台执行同步
     */
    private void runContactSync(final int backupStatus) {
        // Clearing runs synchronously on the caller's thread, so it has finished before the
        // background syncContacts call can start; backupStatus is handed to ContactSyncCallback
        // unchanged.
        ContactSyncController.getInstance(appContext).clearAutoSyncRelations();
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                ContactManager.getInstance().syncContacts(new ContactSyncCallback(appContext,
                        backupStatus));
            }
        });
    }

    /**
     * 查询所有联系人
     * <p>
     * 如果网络状态较差，callback的onError被触发
     *
     * @param callback 结果回调
     */
    public void queryContacts(final AsyncCallback<List<ContactEntity>, ContactListResult> callback) {
        // Status values below 2 end the call at once with a Timeout error posted to the main
        // thread; no registration or fetch happens.
        if (NetCompat.getStatus() < 2) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(McsError.Timeout);
                    }
                });
            }
            return;
        }
        // Registration is ensured on the caller's thread before the background fetch asks
        // ContactSyncHelper for contacts.
        ContactSyncHelper.ensureRegistered(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                final List<ContactEntity> list = ContactSyncHelper.getInstance().getContacts();
                final ContactListResult result;
                if (callback != null) {
                    try {
                        // map converts the raw entity list on the background thread; any exception
                        // it throws is reported as IllegalOutputParam and onSuccess is skipped.
                        // With a null callback the list is still fetched but nothing is delivered.
                        result = callback.map(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(McsError.IllegalOutputParam);
                            }
                        });
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询云端与本地联系人数、备份时间及自动同步状态
     */
    public void queryContactStats(final SimpleCallback<ContactStats> callback) {
        ContactSyncHelper.ensureRegistered(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // Both counts come from ContactSyncHelper on the worker thread; a value of -1 from
                // either is not stored by saveContactNumbers, so the previously saved number stays
                // in preferences.
                final int cloudContactCount = ContactSyncHelper.getInstance().getRemoteCount();
                final int localContactCount = ContactSyncHelper.getInstance().getLocalCount();
                // 读取最新的联系人备份时间
                final long lastBackupTime = Preferences.getInstance(appContext).optContact().getContactsBackupTime();
                final boolean isAutoSynced = isSyncEnabled();
                // Persisting the counts here is what feeds switchSync, which reads them back from
                // preferences to choose and word its dialog.
                saveContactNumbers(cloudContactCount, localContactCount);

                final ContactStats stats = new ContactStats(cloudContactCount, localContactCount,
                        lastBackupTime, isAutoSynced);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && stats != null) {
                                callback.onSuccess(stats);
                            }
                        }
                    });
                }
            }
        });
    }

    public void compareContactCounts(final ContactCountCallback getCountCallback) {
        // Runs in two phases: token login first, then, only on success and a non-empty contacts
        // token, a background count fetch; every outcome reaches getCountCallback on the main
        // thread.
        runCallbackTask(new SimpleCallback<String>() {

            @Override
            public void onSuccess(@NonNull String s) {
                handleSession(s);
            }

            public void handleSession(@NonNull String session) {
                // The contacts token, not the session string from login, is what gets stored as
                // the login session; an empty token fails with IllegalInputParam through this
                // anonymous class's own onError.
                String loginToken = ContactAuthHelper.getContactsToken2(appContext);
                if (TextUtils.isEmpty(loginToken)) {
                    onError(McsError.IllegalInputParam);
                    return;
                }
                Preferences.getInstance(appContext).optContact().putContactLoginSession(loginToken);
                ContactSyncHelper.ensureRegistered(appContext);
                TaskScheduler.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        final int cloudNum = ContactSyncHelper.getInstance().getRemoteCount();
                        final int localNum = ContactSyncHelper.getInstance().getLocalCount();
                        // Example: local 120 and cloud 100 give 20 not backed up; local 80 and
                        // cloud 100 give -20, clamped to 0; cloud -1 with local 50 gives 51 but is
                        // also reset to 0 because a negative cloud count fails the check.
                        int noBackupNum = localNum - cloudNum;
                        Log.e("Contact count-->", "cloud: " + cloudNum + " local: " + localNum +
                                " noBackup: " + noBackupNum);
                        if (cloudNum < 0 || noBackupNum < 0) {
                            noBackupNum = 0;
                        }
                        if (getCountCallback != null && mainHandler != null) {
                            // A final copy is needed because the posted Runnable can only capture
                            // effectively final locals, and noBackupNum may have been reassigned
                            // above.
                            final int finalNoBackupNum = noBackupNum;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getCountCallback.onSuccess(localNum, cloudNum, finalNoBackupNum);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(final McsError error) {
                // Errors from login and from the empty-token check both arrive here and are
                // forwarded on the main thread.
                if (getCountCallback != null && mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getCountCallback.onError(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * 目前自动同步的状态
     */
    public boolean isSyncEnabled() {
        return ContactSyncController.getInstance(appContext).isAutoSyncEnabled();
    }

    /**
     * 切换同步开关的状态
     *
     * @param shouldOpen 是否要打开开关
     */
    public void switchSync(Activity activity, boolean shouldOpen,
                           SimpleCallback<SyncChoice> callback) {
        // The current state is read live from the controller, while the counts used below come
        // from preferences written by earlier stats queries.
        boolean preOpened = ContactSyncController.getInstance(appContext).isAutoSyncEnabled();
        // Work happens when the request changes the state or when there is no callback; with a
        // null callback the toggle flow runs even if the state already matches shouldOpen. Turning
        // off goes straight to setSyncOption with choice -1.
        if (shouldOpen != preOpened || callback == null) {
            if (preOpened) {
                setSyncOption(false, -1, callback);
            } else {
                OpContact contact = Preferences.getInstance(appContext).optContact();
                int cloudNum = contact.getContactsLastCloudNum();
                int localNum = contact.getContactsLocalNumber();
                // The dialog is picked from stored counts: both zero, only local zero, or only
                // cloud zero each get a confirm dialog with a matching message; when both sides
                // hold contacts the user picks a mode in the select dialog.
                if (localNum == 0 && cloudNum == 0) {
                    String message = "你还没有备份过通讯录！\n开启同步后将保持本地与云端通讯录数据实时同步";
                    showConfirmDialog(activity, message, callback);
                } else if (localNum == 0) {
                    String message = "将从云端通讯录下载" + cloudNum + "个联系人到手机，并保持本地与云端通讯录数据实时同步";
                    showConfirmDialog(activity, message, callback);
                } else if (cloudNum == 0) {
                    String message = "将从手机通讯录上传" + localNum + "个联系人到云端，并保持本地与云端通讯录数据实时同步";
                    showConfirmDialog(activity, message, callback);
                } else {
                    showSelectDialog(activity, callback);
                }
            }
        } else {
            // No change is needed, so the current state is echoed back at once: choice 1 for open,
            // 0 for closed, count -1, without touching the controller.
            SyncChoice syncChoice = new SyncChoice();
            if (shouldOpen) {
                syncChoice.setChoice(1);
            } else {
                syncChoice.setChoice(0);
            }
            syncChoice.setCount(-1);
            callback.onSuccess(syncChoice);
        }
    }

    private void showConfirmDialog(Activity activity, String message, final
    SimpleCallback<SyncChoice> callback) {
        // The first listener enables sync with choice 3; the second only reports choice 0 with
        // count -1 and leaves the sync setting untouched.
        AlertDialogFactory.createFactory(activity).getAlertDialog("", message, new
                AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        setSyncOption(true, 3, callback);
                    }
                }, new AlertDialogFactory.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View v) {
                        SyncChoice syncChoice = new SyncChoice(0, -1);
                        if (callback != null) {
                            callback.onSuccess(syncChoice);
                        }
                    }
                });
    }

    private void showSelectDialog(Activity activity, final SimpleCallback<SyncChoice> callback) {
        // Builds a custom three-option dialog; the row listeners below keep at most one box
        // checked and let a row be unticked by tapping it again.
        final Dialog dialog = new Dialog(activity, R.style.mcloud_sdk_contact_dialog);
        View v = LayoutInflater.from(activity).inflate(R.layout
                .mcloud_sdk_contact_dialog_selected_contcat_view, null);
        final RelativeLayout first = (RelativeLayout) v.findViewById(R.id.ll_first);
        final RelativeLayout second = (RelativeLayout) v.findViewById(R.id.ll_second);
        final RelativeLayout third = (RelativeLayout) v.findViewById(R.id.ll_third);

        final CheckBox cktv1 = (CheckBox) v.findViewById(R.id.cktv_first);
        final CheckBox cktv2 = (CheckBox) v.findViewById(R.id.cktv_second);
        final CheckBox cktv3 = (CheckBox) v.findViewById(R.id.cktv_third);

        first.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping a checked row clears it; tapping an unchecked row checks it and clears
                // the other two.
                if (cktv1.isChecked()) {
                    cktv1.setChecked(false);
                } else {
                    cktv1.setChecked(true);
                    cktv2.setChecked(false);
                    cktv3.setChecked(false);
                }
            }
        });

        second.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cktv2.isChecked()) {
                    cktv2.setChecked(false);
                } else {
                    cktv2.setChecked(true);
                    cktv1.setChecked(false);
                    cktv3.setChecked(false);
                }
            }
        });

        third.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cktv3.isChecked()) {
                    cktv3.setChecked(false);
                } else {
                    cktv3.setChecked(true);
                    cktv2.setChecked(false);
                    cktv1.setChecked(false);
                }
            }
        });

        Button buy = (Button) v.findViewById(R.id.bn_right);
        Button cancel = (Button) v.findViewById(R.id.bn_left);

        // The bn_right button only reports choice 0 with count -1 and never calls setSyncOption.
        buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SyncChoice syncChoice = new SyncChoice(0, -1);
                if (callback != null) {
                    callback.onSuccess(syncChoice);
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isCheck1 = cktv1.isChecked();
                boolean isCheck2 = cktv2.isChecked();
                boolean isCheck3 = cktv3.isChecked();
                // The condition passes when exactly one box is checked and also when all three
                // are; with none checked a toast is shown instead. The dialog is dismissed either
                // way.
                if ((isCheck1 && isCheck2 == isCheck3) || (isCheck2 && isCheck1 == isCheck3) ||
                        (isCheck3 && isCheck2 == isCheck1)) {
                    int choice = -1;
                    // The third box maps to 27 and wins over the others; otherwise the first box
                    // gives 3 and the second 26, the first taking precedence because it is
                    // assigned last.
                    if (isCheck3) {
                        choice = 27;
                    } else {
                        if (isCheck2) {
                            choice = 26;
                        }
                        if (isCheck1) {
                            choice = 3;
                        }
                    }
                    setSyncOption(true, choice, callback);
                } else {
                    Util.toast(appContext, "请选择");
                }
                dialog.dismiss();
            }
        });

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // Example: a 1080-pixel-wide display gives 1080 * 203 / 240 = 913 after integer division,
        // so the dialog spans about 85% of the screen width.
        int width = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        params.width = width * 203 / 240;
        dialog.setContentView(v, params);
        // Touches outside the dialog are ignored, so a stray tap does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void setSyncOption(boolean isOpen, int choice,
                               SimpleCallback<SyncChoice> callback) {
        // All enabling and disabling funnels through fetchContacts on the controller, which is
        // handed the caller's callback along with the open flag and choice.
        ContactSyncController.getInstance(appContext).fetchContacts(isOpen, choice, callback);
    }

    private void saveContactNumbers(int cloudNum, int localNum) {
            OpContact oc = Preferences.getInstance(appContext).optContact();
            // -1 acts as an unknown count here: it is skipped so the stored value is not
            // overwritten.
            if (cloudNum != -1) {
                oc.putContactsLastCloudNum(cloudNum);
            }
            if (localNum != -1) {
                oc.putContactsLocalNumber(localNum);
            }
    }

    public void findDuplicateContacts(final SimpleCallback<MergeDuplicateModel> callback) {
        // A second request while a merge is running is dropped silently, without any callback.
        if (MergeTaskState.getInstance().isRunning()) {
            return;
        }
        MergeTaskState.getInstance().setState(0);
        final ContactSyncController controller = ContactSyncController.getInstance(appContext);
        // The controller holds a single merge listener, so this replaces any listener set earlier,
        // including one from setfindDuplicateListener; it must be set before
        // mergeDuplicateContactsAsync starts.
        controller.setMergeListener(new MergerContactsManager.OnProcessCompletedListener() {
            @Override
            public void OnProcessCompleted(HashMap<String, CapacityContact> doubleLists, HashMap<String, List<Long>> ids, HashMap<String, List<SimpleRawContact>> projects, HashMap<String, List<SimpleRawContact>> projects2, HashMap<Long, CapacityContact> doubleListsID) {
                if (callback != null) {
                    // The model is built on the thread that reports completion; doubleListsID is
                    // not passed into it.
                    final MergeDuplicateModel model = new MergeDuplicateModel(doubleLists, ids, projects, projects2);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback!=null) {
                                callback.onSuccess(model);
                            }
                        }
                    });
                }
            }

            @Override
            public void OnProcessException(String o, Exception e) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any processing exception maps to the generic McsError value; the
                            // message string and exception are not forwarded.
                            callback.onError(McsError.McsError);
                        }
                    });
                }
            }
        });
        controller.mergeDuplicateContactsAsync();
    }

    public void setfindDuplicateListener(MergerContactsManager.OnProcessCompletedListener listener) {
        // Replaces the controller's single merge listener, so a later findDuplicateContacts call
        // overrides it.
        ContactSyncController.getInstance(appContext).setMergeListener(listener);
    }

    public void saveContacts(final ArrayList<CapacityContact> contacts, final HashMap<String, List<Long>> idsMap, final SimpleCallback callback) {
        final ContactSyncController controller = ContactSyncController.getInstance(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // Contacts are merged one after another inside one background task using the same
                // idsMap; the result of each merge call is ignored.
                for (int i=0;i<contacts.size();i++) {
                    CapacityContact contact = contacts.get(i);
                    controller.mergeDuplicateContact(contact,idsMap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success with a null payload is posted once after the loop; callback must
                        // be non-null because it is called without a check.
                        callback.onSuccess(null);
                    }
                });
            }
        });

    }

    public void saveContact(final CapacityContact contact, final HashMap<String, List<Long>> idsMap, final SimpleCallback callback) {
        final ContactSyncController controller = ContactSyncController.getInstance(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // The boolean from mergeDuplicateContact decides the outcome: true posts onSuccess
                // with 1, false posts the generic McsError.
                if(controller.mergeDuplicateContact(contact,idsMap)){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(1);
                        }
                    });
                }else{
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(McsError.McsError);
                        }
                    });
                }
            }
        });
    }


    public void importContacts(final List<SimpleRawContact> contacts, final SimpleCallback<Uri> callback) {
        final ContactSyncController controller = ContactSyncController.getInstance(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // The whole list goes to the controller in one call, and whatever Uri it returns
                // is passed to the callback on the main thread; callback must not be null.
                final Uri uri = controller.mergeDuplicateContactUri(contacts);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(uri);

                    }
                });

            }
        });
    }
}
