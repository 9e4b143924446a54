/*
 * Background service that drives contacts auto-sync: it watches the contacts data table, passes
 * start intents to a worker thread, and decides when to request a sync or switch auto-sync off.
 * Intents from onStartCommand go to CommandHandler on its own HandlerThread, which handles
 * alarm-driven syncs and cloud-change checks. Contact edits reach ContactObserver, which updates a
 * stored local count and, when the stored auto mode is 0, schedules a sync check through
 * DelayedSyncHandler 10 seconds later. syncIfNeeded then compares local or cloud change counts
 * against a limit of 50, requesting a sync within it and calling disableAutoSync beyond it. The
 * mode is read from Preferences: 0 allows change-triggered sync, above 0 allows alarm sync, and
 * disableAutoSync writes -1.
 */
package com.chinamobile.mcloud.contact.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.common.base.UserData;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.module.api.ContactFacade;
import com.chinamobile.mcloud.contact.module.api.task.SyncTaskState;
import com.chinamobile.mcloud.contact.module.permission.EasyPermissions;
import com.chinamobile.mcloud.contact.module.permission.PermissionHelper;
import com.chinamobile.mcloud.contact.module.push.PushTaskStarter;
import com.chinamobile.mcloud.contact.module.sync.ContactAuthHelper;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncChecker;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncController;
import com.chinamobile.mcloud.contact.policy.ContactPolicy;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

public class PushService extends Service {
    /**
     * Intent extra keys read by CommandHandler; EXTRA_UPDATE_ALARM and ACTION_SYNC_ALARM are
     * matched against the intent action instead.
     */
    public static final String EXTRA_START_AUTOSYNC = "extra_start_autosync";
    public static final String EXTRA_AUTOSYNC_CHANGE = "extra_autosync_change";
    public static final String EXTRA_UPDATE_ALARM = "extra_update_alarm";
    public static final String ACTION_SYNC_ALARM = "com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM";
    private static final String TAG = "PushService";
    /**
     * Set once in onCreate and quit in onDestroy, which ends CommandHandler's thread.
     */
    private volatile Looper looper;
    private volatile CommandHandler commandHandler;
    private ContentObserver contactObserver;
    /**
     * Built with the no-argument Handler constructor during field initialization, so it posts to
     * the thread that creates the service, the main thread, not to the command thread.
     */
    private DelayedSyncHandler delayedSyncHandler = new DelayedSyncHandler();
    /**
     * The last delay message queued by ContactObserver; its getWhen() shows whether a sync check
     * is still waiting.
     */
    private Message pendingSyncMessage;
    private ContactSyncController syncManager;
    /**
     * Holds the upDateTime extra from the latest auto-sync-change intent.
     */
    private String lastUpdateTime;

    /**
     * Change count from the last local check; a worker thread in syncIfNeeded writes it and
     * DelayedSyncHandler sets it back to 0.
     */
    int localChangeCount = 0;
    /**
     * Static, so the channel value read by getChannel is shared by all instances.
     */
    private static String mobileChannel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ContactManager is set up only if no instance exists yet, so a recreated service reuses
        // the existing one.
        if (ContactManager.getInstance() == null) {
            ContactManager.init(this);
        }
        // Commands run on this dedicated thread so onStartCommand never blocks the main thread;
        // the lifecycle calls onCreate before any onStartCommand, so commandHandler exists in
        // time.
        HandlerThread thread = new HandlerThread("Service- " + PushService.class.getSimpleName() + " + ");
        thread.start();
        looper = thread.getLooper();
        commandHandler = new CommandHandler(looper);
        // syncManager has to be assigned before the observer is registered, since onChange and
        // syncIfNeeded read it.
        syncManager = ContactSyncController.getInstance(getApplicationContext());
        checkProtocolAndPermission(this);
        checkAutoSyncState(false);

        //注册内容观察者
        registerContactObserver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Hands the intent to the command thread and returns at once; with START_STICKY a
        // restarted service can receive a null intent, which CommandHandler drops.
        Message msg = commandHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        commandHandler.sendMessage(msg);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer stays null when registerContactObserver returned early, hence the check.
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }
        // Quitting the looper ends the command thread, and messages still queued there are not
        // delivered.
        looper.quit();
    }

    /**
     * Registers the observer on the contacts data table without descendant notifications. On a
     * separate thread it then stores the current local contact count as the baseline that onChange
     * compares with.
     */
    public void registerContactObserver() {
        // When EasyPermissions.a returns false for READ_CONTACTS, neither the observer nor the
        // baseline count is set up.
        if(!EasyPermissions.a(PushService.this, new String[]{Manifest.permission.READ_CONTACTS})) {
            Logger.e("没有联系人权限，不进行同步");
            return;
        }
        contactObserver =new ContactObserver(PushService.this, null);
        getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, false,contactObserver);

        new Thread(new Runnable() {
            @Override
            public void run() {
                int temp = ContactAuthHelper.getLocalContactsCount2(PushService.this);
                Preferences.getInstance(getApplicationContext()).optContact().putContactsLocalNumber(temp);
            }
        }).start();
    }
    /**
     * Reacts to contact data changes: it first refreshes the local-change flag and count, then, if
     * the auto-sync conditions hold, schedules a delayed sync check.
     */
    class ContactObserver extends ContentObserver {
        Context context;
        public ContactObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (!ContactPolicy.isSyncSupported()) return;
            Logger.d("ContactContentObserverImpl onChange");
            //若 本地通讯录已经被修改 标识符不为true，则对本地当前数量和上次数量判定，确定是否有并修改本地通讯数量
            if (!Preferences.getInstance(getApplicationContext()).optContact().getContactsLocalChanged()){
                // The count query runs off the calling thread. The flag is only ever set to true
                // here, and the stored count is rewritten each time, e.g. stored 120 and now 118
                // sets the flag and stores 118.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int temp = Preferences.getInstance(getApplicationContext()).optContact().getContactsLocalNumber();
                        int temp1 = ContactAuthHelper.getLocalContactsCount2(context);
                        boolean isLocalChanged = temp!=temp1;
                        if (isLocalChanged){
                            Preferences.getInstance(getApplicationContext()).optContact().putContactsLocalChanged(true);
                        }
                        Preferences.getInstance(getApplicationContext()).optContact().putContactsLocalNumber(temp1);
                    }
                }).start();
            }
            // Each of these early returns skips scheduling but leaves the counting thread above
            // already started.
            if (ContactSyncChecker.isAutoSyncBlocked(context)){
                return;
            }

            // Only mode 0 schedules change-driven syncs; alarm modes above 0 and the disabled
            // value -1 both return here.
            if (Preferences.getInstance(getApplicationContext()).optContact().getContactsIsAuto() != 0){
                return;
            }
            //正在同步时，不进行同步操作
            if (syncManager.isSyncing()) {
                return;
            }
            // A message still in the future is dropped, so a burst of edits yields one check 10
            // seconds after the last edit, e.g. edits at 0 s and 4 s give one check at 14 s.
            if (pendingSyncMessage != null && pendingSyncMessage.getWhen() - SystemClock.uptimeMillis() > 0){
                Logger.d(""+(pendingSyncMessage.getWhen() - SystemClock.uptimeMillis()));
                delayedSyncHandler.removeMessages(0);
            }

            //联系人内容变化后，延迟10秒再检查同步
            pendingSyncMessage = delayedSyncHandler.obtainMessage(0);
            delayedSyncHandler.sendMessageDelayed(pendingSyncMessage,10 * 1000);
        }

    }
    /**
     * Acts only on message what 0, running the delayed local check; syncIfNeeded moves the real
     * work onto background threads.
     */
    @SuppressLint("HandlerLeak")
    private class DelayedSyncHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                syncIfNeeded(getApplicationContext(), true);
                localChangeCount = 0;
            }
        }
    };

    /**
     * Requests a sync when the changes since the last baseline are within 50, and otherwise turns
     * auto-sync off. isLoacl picks local change counts (true) or the cloud count difference
     * (false). The method returns at once, because every check after the two policy gates runs on
     * a new thread.
     */
    private void syncIfNeeded(Context context, boolean isLoacl){
        if (!ContactPolicy.isContactsEnabled(context)) return;
        if (!ContactPolicy.isSyncSupported()) return;

        //否则，进行同步操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops when there is no controller, auto-sync is off in the controller, or a sync
                // is already running.
                if (syncManager == null || !syncManager.isAutoSyncEnabled()) {
                    return;
                }
                //正在同步，不进行同步
                if (syncManager.isSyncing()) {
                    return;
                }
                // The change-count query runs on a further thread. E.g. 30 changed contacts
                // request sync type 6, while 51 stores 51 and disables auto-sync with
                // isCloudChanged false.
                if (isLoacl) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //修改了多少个联系人
                            localChangeCount = syncManager.getContactChangeCount();
                            //变化数量超过50时关闭自动同步，否则发起同步
                            if (localChangeCount == 0 || localChangeCount <= 50) {
                                //开启同步
                                syncManager.onSyncRequested(6, 0);
                            } else {
                                Preferences.getInstance(context).optContact().putContactLocalChangeCount(localChangeCount);
                                disableAutoSync(context, false);
                            }
                        }
                    }).start();
                }else {
                    //判断 云端 变化是否在允许范围
                    UserData.getInstance(context).getUserNumber();
                    // The cloud difference is absolute, so additions and deletions count alike.
                    // Last 200 and now 130 gives 70, which exceeds 50, so 130 is stored as the new
                    // baseline and auto-sync is disabled; the path within 50 leaves the stored
                    // baseline unchanged.
                    int temp = Preferences.getInstance(context).optContact().getContactsLastCloudNum();
                    int temp2 = syncManager.getCloudContactCount();
                    int cloudChangeCount = Math.abs(temp2 - temp);
                    if (cloudChangeCount <= 50) {
                        syncManager.onSyncRequested(6, 0);
                    } else if (cloudChangeCount > 50) {
                        Preferences.getInstance(context).optContact().putContactsLastCloudNum(temp2);
                        Preferences.getInstance(context).optContact().putContactCloudChangeCount(cloudChangeCount);
                        disableAutoSync(context, true);
                    }
                }
            }
        }).start();
    }

    /**
     * Calls PushTaskStarter.start on every call. requestPhoneStatePermission is reached only when
     * showProtocol is false and isUserProtocolAccepted returns false.
     */
    public static void checkProtocolAndPermission(Context context) {
        PushTaskStarter.start(context);
        //当前没有接受用户协议，并且首次获取到
        boolean showProtocol = !ContactPolicy.isProtocolAccepted() && Preferences.getInstance(context).optContact().getIsFirstShowUserProtocol();
        if (!showProtocol && !isUserProtocolAccepted(context)) {
            requestPhoneStatePermission(context);
        }
    }

    /**
     * 应用包信息可读取时，检查READ_PHONE_STATE权限
     */
    private static void requestPhoneStatePermission(Context context) {

        PackageInfo info = null;
        // A NameNotFoundException leaves info null, which ends the method before the permission
        // check.
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            return;
        }

        PermissionHelper.hasPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * Reads the MOBILE_CHANNEL application meta-data once and caches it statically. A failed
     * lookup leaves the cache null, so the next call retries, and callers get an empty string
     * meanwhile.
     */
    private static String getChannel(Context ctx) {
        if (mobileChannel == null) {
            try {
                ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                mobileChannel = appInfo.metaData.get("MOBILE_CHANNEL").toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return mobileChannel == null ? "" : mobileChannel;
    }

    /**
     * Returns early while the protocol is unaccepted and still due for its first showing;
     * otherwise it reads the stored auto mode.
     */
    private void checkAutoSyncState(boolean arg){
        boolean firstShowUserProtocol = Preferences.getInstance(getApplicationContext()).optContact().getIsFirstShowUserProtocol();
        //没有接受用户协议
        if (!ContactPolicy.isProtocolAccepted() && firstShowUserProtocol){
            return;
        }
        Preferences.getInstance(getApplicationContext()).optContact().getContactsIsAuto();
    }
    /**
     * Writes mode -1, which stops both the observer path (needs 0) and the alarm path (needs above
     * 0). It records that the system closed sync and whether cloud changes caused it, then asks
     * ContactFacade to switch sync off.
     */
    private void disableAutoSync(Context context, boolean isCloudChanged) {
        Preferences.getInstance(getApplicationContext()).optContact().putContactsIsAuto(-1);
        //设置关闭由系统触发
        Preferences.getInstance(context).optContact().setContactsDifferencesCloseAutoSync(true);
        //差异关闭是否由云端变化触发
        Preferences.getInstance(context).optContact().setContactsDifferencesCloseAutoSyncBy(isCloudChanged);
        // On success, a SyncChoice of type 0 shows a toast; other types produce no toast.
        ContactFacade.getInstance(context).switchSync(null, false, new SimpleCallback() {
            @Override
            public void onSuccess(@NonNull Object data) {
                handleChoice((SyncChoice)data);
            }

            @Override
            public void onError(McsError McsError) {

            }

            private void handleChoice(@NonNull SyncChoice syncChoice) {
                if (syncChoice == null) {
                    return;
                }
                switch (syncChoice.getType()) {
                    case 0:
                        SyncTaskState.getInstance().showToast("联系人大量变化 ，自动同步已关闭");
                        break;
                }
            }
        });
    }

    private static boolean isUserProtocolAccepted(Context context) {
        return true;
    }
    /**
     * Processes start intents one at a time, in order, on the service's HandlerThread. One intent
     * may carry both extras and one of the two actions, and each is handled in turn.
     */
    private final class CommandHandler extends Handler {
        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            if (intent == null) {
                return;
            }
            boolean startAutoSync = intent.getBooleanExtra(EXTRA_START_AUTOSYNC, false);
            boolean autoSyncChange = intent.getBooleanExtra(EXTRA_AUTOSYNC_CHANGE, false);

            if (startAutoSync){
                checkAutoSyncState(true);
            }
            if (autoSyncChange) {
                // upDateTime is stored first; syncIfNeeded with false then runs the cloud-count
                // comparison.
                lastUpdateTime = intent.getStringExtra("upDateTime");
                syncIfNeeded(getApplicationContext(), false);
            }

            // Alarm syncs need a mode above 0, and the request time is stored before the sync is
            // requested; mode 0 or -1 only logs that timed sync is cancelled.
            if (ACTION_SYNC_ALARM.equals(intent.getAction())){
                //同步时间到时，请求发起自动同步操作
                if(Preferences.getInstance(getApplicationContext()).optContact().getContactsIsAuto() > 0) {
                    Preferences.getInstance(getApplicationContext()).optContact().putContactsTheLastestIntervalTime(System.currentTimeMillis());
                    syncManager.onSyncRequested(6, 0);
                }else {
                    Logger.i("定时同步已经取消");
                }
            } else if (EXTRA_UPDATE_ALARM.equals(intent.getAction())) {
                int syncMode = Preferences.getInstance(getApplicationContext()).optContact().getContactsIsAuto();
                if (!ContactSyncChecker.isAutoSyncBlocked(PushService.this) && syncMode > 0){
                    syncManager.onSyncProgress(syncMode);
                }
            }
        }
    }
}
