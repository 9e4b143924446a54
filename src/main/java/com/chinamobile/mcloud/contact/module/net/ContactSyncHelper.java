/*
 * Wraps the contact sync library's ContactSyncManager in a singleton tied to the stored phone
 * number. It builds Auth credentials from the stored login preferences and turns the library's
 * listener callbacks into ContactEventDispatcher events. ensureRegistered must run first, since
 * getInstance returns null until it does. Syncs started through startSync or setAutoSync report
 * back through this listener, and progress, results and most failures are posted to the main
 * thread through a Handler.
 */
package com.chinamobile.mcloud.contact.module.net;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.interval.ContactSyncService;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactSyncListener;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.IntervalAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactEvent;
import com.chinamobile.mcloud.contact.model.ContactListParser;
import com.chinamobile.mcloud.contact.module.api.event.ContactEventDispatcher;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactSyncHelper implements ContactSyncListener {

    /**
     * Stays null until ensureRegistered runs, and is replaced by a new helper whenever the stored
     * phone number differs from lastPhoneNumber.
     */
    private static ContactSyncHelper instance;

    private final String logTag = "SyncManager";
    private AlertDialog dialog;
    private Auth auth;
    private Context context = null;
    /**
     * Static, so the comparison in ensureRegistered holds across instances; it starts null.
     */
    private static String lastPhoneNumber;
    /**
     * Overwritten by each onHttpResponeText, and attached to the event of the next successful
     * onSync.
     */
    private ContentValues pendingValues;
    private String sessionKey;

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Within this class, ContactSyncManager.init runs only in the constructor, so this must
     * precede any use of the helper. Example: the stored number changes from A to B, so
     * lastPhoneNumber becomes B, the old helper is dropped and a new one is built with this
     * context; if the number is unchanged, the existing helper is kept.
     */
    public static void ensureRegistered(final Context context) {
        Preferences pref = Preferences.getInstance(context);
        boolean newSession = false;
        String currentPhoneNumber = pref.getPhoneNumber();
        // TextUtils.equals treats two nulls as equal, so a missing number on the first call is not
        // a change, but the null instance is still created below.
        if (!TextUtils.equals(currentPhoneNumber, lastPhoneNumber)) {
            lastPhoneNumber = currentPhoneNumber;
            instance = null;
            newSession = true;
        }
        // The null test is repeated inside the lock so that two threads passing the outer test
        // build only one helper.
        if (newSession || instance == null) {
            synchronized (ContactSyncHelper.class) {
                if (instance == null) {
                    instance = new ContactSyncHelper(context);
                }
            }
        }

        // Registration takes its channel id and version from the helper just ensured; the
        // permission callback ignores the denied permissions.
        if (!ContactSyncManager.getRegisterStatus(context)) {
            ContactSyncManager.registerDevice(context, ContactSyncHelper.getInstance().getChannelId(), ContactSyncHelper.getInstance().getVersion(),new PermissionManage.ICheckPermission() {
                @Override
                public void result(String[] deniedPermissions) {

                }
            } );
        }
    }

    /**
     * Does nothing when syncPushAndPull is null. The helper is set as the library listener before
     * the task starts so that the task's callbacks reach onSync and onProgress.
     */
    public void startSync(Context context, SyncAction syncPushAndPull) {
        if (getAuth() == null) {
            return;
        }
        if (syncPushAndPull != null) {

            ContactSyncManager.getInstance().setContactSyncListener(this);
            ContactSyncManager.getInstance().startSyncTask(getAuth(), syncPushAndPull);
        }
    }

    /**
     * Dispatcher events from the listener callbacks are posted here, so they reach listeners on
     * the main thread even when the library calls back on another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The application context goes to the library's init, while the given context is kept for
     * preference, channel and system lookups.
     */
    private ContactSyncHelper(Context context) {
        this.context = context;
        ContactSyncManager.init(context.getApplicationContext());
        ContactSyncManager.setDebugMode(true);
    }

    public static ContactSyncHelper getInstance() {
        return instance;
    }

    /**
     * Reuses the cached Auth only while its result code is 1; otherwise a new one is built from
     * the device id, channel, stored session, version and user id. That new one is cached, so it
     * is rebuilt on each call until its result code becomes 1.
     */
    public Auth getAuth() {
        if (auth == null || auth.getResult_code() != 1) {
            auth = new Auth();
            auth.setDeviceId(ContactSyncManager.getDeviceId(context));
            auth.setChannelId(getChannelId());
            auth.setSession(getLoginSession());
            auth.setApkVersion(getVersion());
            auth.setUserId(getLoginUserId());
        }
        return auth;
    }

    public String getLoginSession() {
        String session = Preferences.getInstance(context).optContact().getContactLoginSession();
        return session;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    // 状态验证Uid
    public String getLoginUserId() {
        String userId = Preferences.getInstance(context).optContact().getContactLoginUserId();
        return userId;
    }

    public String getChannelId() {
        return NetUtils.getChannel(context);
    }

    public String getVersion() {
        return "3.0.5";
    }

    /**
     * Only result code 0 posts an error, and it is posted on the calling thread rather than
     * through handler.
     */
    @Override
    public void onAuthSession(Auth auth, boolean success) {
        if (auth.getResult_code() == 0) {
            Log.e(logTag,"onAuthSession code 0");

            ContactEventDispatcher.getInstance().postError(McsError.McsError);
        }
        Log.e(logTag,"onAuthSession code 1");
    }

    @Override
    public void onExecuting(Auth auth, final SyncAction action) {
        Log.e(logTag,"onExecuting");
    }

    /**
     * After a successful upload or append upload, the backup time is stored before the event is
     * posted. The event's syncResponse is null if no response text has been parsed yet.
     */
    @Override
    public void onSync(final Auth auth, final SyncAction action, boolean success) {
        if (success) {
            if (action == SyncAction.CONTACT_UPLOAD || action == SyncAction.CONTACT_UPLOAD_APPEND) {
                Preferences.getInstance(context).optContact().putContactsBackupTime(System.currentTimeMillis());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ContactEvent contactEvent = new ContactEvent();
                    contactEvent.syncResponse = pendingValues;
                    ContactEventDispatcher.getInstance().postSyncResult(contactEvent);
                    Log.e(logTag,"onSync success");
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Error code -32023 posts the server's error message and then
                    // McsError.contactSyncNeedVip; any other failure posts McsError.contactError.
                    if (auth.getError_code() == -32023) {
                        ContactEventDispatcher.getInstance().postErrorMessage(auth.getError_message());
                        ContactEventDispatcher.getInstance().postError(McsError.contactSyncNeedVip);
                    } else {
                        ContactEventDispatcher.getInstance().postError(McsError.contactError);
                    }
                    Log.e(logTag,"onSync失败" + "---action = " + action.getName() + "errorMsg = " + auth.getError_message() + "errorCode = " + auth.getError_code());

                }
            });
        }
    }

    @Override
    public void onThrowException(Auth auth, SyncAction action, Exception e) {
        Log.e(logTag,"onThrowException: " + e.getMessage());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ContactEventDispatcher.getInstance().postError(McsError.contactError);
            }
        });
    }

    /**
     * Only result is parsed and raw is ignored. The result waits in pendingValues for the next
     * successful onSync.
     */
    @Override
    public void onHttpResponeText(String result, String raw) {
        // 获取result字段 返回的内容
        pendingValues = parseSyncResult(result);
        Log.e(logTag,"onHttpResponeText");
    }

    /**
     * Splits the text into lines and splits each line at colons, using only the first two pieces.
     * Only "add" is matched case-sensitively, and add, replace and delete are stored as locadd,
     * locreplace and locdelete. Example: "add:3\ndelete:1" gives locadd=3 and locdelete=1. Null
     * input returns null. Lines without a value, such as "add:", are skipped, because split drops
     * trailing empty pieces. A repeated key keeps its last value, and a value that contains a
     * colon is cut at that colon.
     */
    public static ContentValues parseSyncResult(String result) {
        ContentValues cv = null;
        Pattern colon = Pattern.compile(":");
        Pattern newline = Pattern.compile("\n");
        if (result != null) {
            cv = new ContentValues();
            String[] lines = newline.split(result);
            for (int i = 0; i < lines.length; i++) {
                String entry = lines[i];
                String[] keyValue = colon.split(entry);
                if (keyValue.length > 1) {
                    if (keyValue[0].equals("add")) {
                        cv.put("locadd", keyValue[1]);
                    } else if (keyValue[0].equalsIgnoreCase("replace")) {
                        cv.put("locreplace", keyValue[1]);
                    } else if (keyValue[0].equalsIgnoreCase("delete")) {
                        cv.put("locdelete", keyValue[1]);
                    } else if (keyValue[0].equalsIgnoreCase("serverAddIds")) {
                        cv.put("serverAddIds", keyValue[1]);
                    } else if (keyValue[0].equalsIgnoreCase("serverUpdateIds")) {
                        cv.put("serverUpdateIds", keyValue[1]);
                    } else if (keyValue[0].equalsIgnoreCase("serverDeleteIds")) {
                        cv.put("serverDeleteIds", keyValue[1]);
                    }
                }
            }

        }
        return cv;
    }

    @Override
    public void onRunning() {
        Log.e(logTag,"onRunning");
    }

    @Override
    public void onPreExecuteAuthSession(Auth auth) {
        Log.e(logTag,"onPreExecuteAuthSession");
    }

    // Maps each contact action's progress onto its own slice of the overall 0-100 range
    @Override
    public void onProgress(final Auth auth, final ContactAction action, final int done, final int total) {
        Log.e(logTag,"onProgress: " + done);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Slices: READ 10–50, ADD 50–80, UPDATE 80–95, DELETE 95–100. For example, ADD
                // with done=3 and total=6 gives 50 + 0.5*30 = 65. Any other action reports 0. With
                // total = 0, the float division yields NaN or infinity instead of throwing.
                float index = 0.0f;
                if (action == ContactAction.CONTACT_ACTION_ADD) {
                    index = 50 + (done / (float) total) * 30;
                } else if (action == ContactAction.CONTACT_ACTION_UPDATE) {
                    index = 80 + (done / (float) total) * 15;
                } else if (action == ContactAction.CONTACT_ACTION_DELETE) {
                    index = 95 + (done / (float) total) * 5;
                } else if (action == ContactAction.CONTACT_ACTION_READ) {
                    index = 10 + (done / (float) total) * 40;
                }
                ContactEvent contactEvent = new ContactEvent();
                contactEvent.progress = index;
                Logger.d("jdoe contact_sync_0 onProgress: " + contactEvent.getProgress());
                ContactEventDispatcher.getInstance().postProgress(contactEvent);

            }
        });
    }

    public int getRemoteCount() {
        return ContactSyncManager.getInstance().getRemoteContactCounts(getAuth());
    }

    public int getLocalCount() {
        return ContactAccessor.getInstance().getLocalContactsCount(context);
    }

    /**
     * Cancels any scheduled interval sync and saves the current Auth before a new schedule is
     * started with the given actions and time.
     */
    public void startInterval(SyncAction intervalAction, IntervalAction action, long time) {
        ContactSyncManager.cancelIntervalSync(context);
        ContactSyncManager.saveAuth(context, getAuth());
        ContactSyncManager.startIntervalSync(context, getAuth(), intervalAction, action, time);
    }

    public void stopInterval() {
        ContactSyncManager.cancelIntervalSync(context);
    }

    /**
     * Stores the flag with CONTACT_SYNC2 as the auto-sync action and saves the Auth. It then
     * starts ContactSyncService, sets this helper as the listener again and sends the
     * ACTION_SYNC_CONTACT broadcast. All of this runs whether via is true or false.
     */
    public void setAutoSync(boolean via) {
        // 设置自动同步通讯录
        ContactSyncManager.setEnableAutoSync(context, via, SyncAction.CONTACT_SYNC2);
        ContactSyncManager.saveAuth(context, getAuth());
        Intent i = new Intent(context, ContactSyncService.class);
        context.startService(i);
        ContactSyncManager.getInstance().setContactSyncListener(this);
        Intent packagedIntent = new Intent("com.chinamobile.rcs.ACTION_SYNC_CONTACT");
        context.sendBroadcast(packagedIntent);
    }

    public boolean isAutoSyncEnabled() {
        return ContactSyncManager.getEnableAutoSync(context);
    }

    public void setWifiOnly(boolean enable) {
        ContactSyncManager.setOnlySyncEnableViaWifi(context, enable);
    }

    public boolean isWifiOnly() {
        return ContactSyncManager.getOnlySyncEnableViaWifi(context);
    }

    //同步失败（jsonData）
    @Override
    public void onSyncFailData(List list) {
        Log.e(logTag,"onSyncFailData");
    }

    /**
     * Asks for the list with both numeric arguments set to 0. A null or empty reply gives a new
     * empty list instead of null; anything else is parsed into entities by ContactListParser.
     */
    public List<ContactEntity> getContacts() {
        String ret = ContactManager.getInstance().getContactList(getAuth(),0,0);
        if(ret == null || ret.equals("")) {
            return new ArrayList<ContactEntity>();
        } else {
            return ContactListParser.parse(ret,context);
        }
    }

    public interface SyncCallback{
        public void onResult(int i, String resultMsg);
    }

    public void setCallback(SyncCallback syncCallback) {
    }

    /**
     *
     * @return true contact can readAndWrite，false contact can’t readAndWrite
     */
    @Override
    public boolean isContactCanReadAndWrite() {
        return true;
    }
}
