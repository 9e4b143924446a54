/*
 * Stand-in for the outside contact-sync library (com.chinamobile.icloud.im.sync, no registry serves
 * it): runs the backups and restores of the device's contacts against the contact cloud (requests in
 * ContactManager), one at a time on its own thread, and tells the listener how they go. Settings
 * (device registration, the saved session, automatic sync) are kept in the library's preferences.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.interval.ContactSyncService;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactSyncManager {
    private static final String TAG = "ContactSyncManager";

    /** What a sync does: backups write the cloud, restores the device; APPEND adds, the others replace. */
    public enum SyncAction {
        CONTACT_UPLOAD, CONTACT_UPLOAD_APPEND, CONTACT_DOWNLOAD, CONTACT_DOWNLOAD_APPEND, CONTACT_SYNC2;

        public String getName() {
            return name();
        }
    }

    /** The step a progress report is about. */
    public enum ContactAction {
        CONTACT_ACTION_READ, CONTACT_ACTION_ADD, CONTACT_ACTION_UPDATE, CONTACT_ACTION_DELETE
    }

    /** How often an interval sync runs (the interval itself is given in milliseconds). */
    public enum IntervalAction {
    }

    public interface ContactSyncListener {
        void onAuthSession(Auth auth, boolean success);

        void onExecuting(Auth auth, SyncAction action);

        void onSync(Auth auth, SyncAction action, boolean success);

        void onThrowException(Auth auth, SyncAction action, Exception e);

        /** The sync's counts as "key:value" lines (add, replace, delete). */
        void onHttpResponeText(String result, String raw);

        void onRunning();

        void onPreExecuteAuthSession(Auth auth);

        void onProgress(Auth auth, ContactAction action, int done, int total);

        void onSyncFailData(List list);

        boolean isContactCanReadAndWrite();
    }

    private static final ContactSyncManager INSTANCE = new ContactSyncManager();

    private static Context appContext;

    private static boolean debug;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private volatile ContactSyncListener listener;

    private volatile boolean running;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    static Context context() {
        return appContext;
    }

    boolean isRunning() {
        return running;
    }

    static void clearRelations(Context context, String accountName) {
        prefs(context).edit().remove("relations_" + accountName).apply();
    }

    public static ContactSyncManager getInstance() {
        return INSTANCE;
    }

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("icloud_contact_sync", Context.MODE_PRIVATE);
    }

    public static String getDeviceId(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static boolean getRegisterStatus(Context context) {
        return prefs(context).getBoolean("registered", false);
    }

    /** Registers the device for syncing; the callback hears the contact permissions not granted. */
    public static void registerDevice(Context context, String channel, String version,
                                      PermissionManage.ICheckPermission check) {
        List<String> denied = new ArrayList<String>();
        for (String p : new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        prefs(context).edit().putBoolean("registered", true).putString("channel", channel)
                .putString("version", version).putString("device_id", getDeviceId(context)).apply();
        if (check != null) {
            check.result(denied.toArray(new String[denied.size()]));
        }
    }

    public void setContactSyncListener(ContactSyncListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the sync on the library's thread; while one runs, the listener hears onRunning. A sync is over (no longer
     * running) before its end is told, so a sync asked for on hearing the end starts.
     */
    public void startSyncTask(final Auth auth, final SyncAction action) {
        final ContactSyncListener l = listener;
        if (running) {
            if (l != null) {
                l.onRunning();
            }
            return;
        }
        running = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runSync(auth, action, l);
                } catch (Exception e) {
                    Log.e(TAG, "sync failed", e);
                    running = false;
                    if (l != null) {
                        l.onThrowException(auth, action, e);
                    }
                }
            }
        });
    }

    private void runSync(Auth auth, SyncAction action, ContactSyncListener l) throws Exception {
        if (l != null) {
            l.onPreExecuteAuthSession(auth);
        }
        if (auth.getSession() == null || auth.getSession().isEmpty()) {
            auth.setResult_code(0);
            running = false;
            if (l != null) {
                l.onAuthSession(auth, false);
            }
            return;
        }
        if (l != null) {
            l.onExecuting(auth, action);
        }
        int added = 0;
        int deleted = 0;
        if (action == SyncAction.CONTACT_UPLOAD || action == SyncAction.CONTACT_UPLOAD_APPEND
                || action == SyncAction.CONTACT_SYNC2) {
            List<RawContact> local = ContactAccessor.getInstance().readContacts(appContext);
            JSONArray list = new JSONArray();
            for (int i = 0; i < local.size(); i++) {
                list.put(local.get(i).toJson());
                if (l != null) {
                    l.onProgress(auth, ContactAction.CONTACT_ACTION_READ, i + 1, local.size());
                }
            }
            JSONObject params = new JSONObject();
            params.put("mode", action == SyncAction.CONTACT_UPLOAD ? "overwrite" : "append");
            params.put("contacts", list);
            JSONObject result = result(auth, action, l, ContactManager.call("contact/upload", auth, params));
            if (result == null) {
                return;
            }
            added = result.optInt("add");
            deleted = result.optInt("delete");
        }
        if (action == SyncAction.CONTACT_DOWNLOAD || action == SyncAction.CONTACT_DOWNLOAD_APPEND
                || action == SyncAction.CONTACT_SYNC2) {
            JSONObject result = result(auth, action, l, ContactManager.getInstance().getContactList(auth, 0, 0));
            if (result == null) {
                return;
            }
            JSONArray cloud = result.optJSONArray("contacts");
            List<RawContact> local = new ArrayList<RawContact>();
            if (action == SyncAction.CONTACT_DOWNLOAD) {
                deleted = ContactAccessor.getInstance().deleteAll(appContext);
            } else {
                local = ContactAccessor.getInstance().readContacts(appContext);
            }
            int total = cloud == null ? 0 : cloud.length();
            added = 0;
            for (int i = 0; i < total; i++) {
                RawContact contact = RawContact.fromJson(cloud.getJSONObject(i));
                boolean held = false;
                for (RawContact c : local) {
                    held |= c.sameAs(contact);
                }
                if (!held) {
                    ContactAccessor.getInstance().addContact(appContext, contact);
                    added++;
                }
                if (l != null) {
                    l.onProgress(auth, ContactAction.CONTACT_ACTION_ADD, i + 1, total);
                }
            }
        }
        if (debug) {
            Log.d(TAG, action + " done: add " + added + ", delete " + deleted);
        }
        running = false;
        if (l != null) {
            l.onHttpResponeText("add:" + added + "\nreplace:0\ndelete:" + deleted, null);
            l.onSync(auth, action, true);
        }
    }

    /** The answer's result; on an error the listener hears it and null is returned. */
    private static JSONObject result(Auth auth, SyncAction action, ContactSyncListener l, String answer) throws Exception {
        if (answer == null || answer.isEmpty()) {
            throw new java.io.IOException("the contact cloud can't be reached");
        }
        JSONObject json = new JSONObject(answer);
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            auth.setError_code(error.optInt("code"));
            auth.setError_message(error.optString("message"));
            INSTANCE.running = false;
            if (l != null) {
                l.onSync(auth, action, false);
            }
            return null;
        }
        return json.optJSONObject("result");
    }

    /** The number of contacts the cloud keeps for the session's account; -1 when it can't be had. */
    public int getRemoteContactCounts(Auth auth) {
        try {
            JSONObject json = new JSONObject(ContactManager.call("contact/count", auth, null));
            JSONObject result = json.optJSONObject("result");
            return result == null ? -1 : result.optInt("count", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Keeps the session for the automatic sync. */
    public static void saveAuth(Context context, Auth auth) {
        prefs(context).edit().putString("session", auth.getSession()).putString("user_id", auth.getUserId())
                .putString("channel", auth.getChannelId()).apply();
    }

    public static Auth savedAuth(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getString("session", null) == null) {
            return null;
        }
        Auth auth = new Auth();
        auth.setSession(p.getString("session", null));
        auth.setUserId(p.getString("user_id", null));
        auth.setChannelId(p.getString("channel", null));
        auth.setDeviceId(getDeviceId(context));
        return auth;
    }

    public static void setEnableAutoSync(Context context, boolean enable, SyncAction action) {
        prefs(context).edit().putBoolean("auto_sync", enable).putString("auto_action", action.name()).apply();
    }

    public static boolean getEnableAutoSync(Context context) {
        return prefs(context).getBoolean("auto_sync", false);
    }

    public static SyncAction autoSyncAction(Context context) {
        String name = prefs(context).getString("auto_action", null);
        return name == null ? null : SyncAction.valueOf(name);
    }

    public static void setOnlySyncEnableViaWifi(Context context, boolean enable) {
        prefs(context).edit().putBoolean("wifi_only", enable).apply();
    }

    public static boolean getOnlySyncEnableViaWifi(Context context) {
        return prefs(context).getBoolean("wifi_only", false);
    }

    private static PendingIntent intervalIntent(Context context) {
        return PendingIntent.getService(context, 0, new Intent(context, ContactSyncService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Runs the sync every intervalMillis through ContactSyncService. */
    public static void startIntervalSync(Context context, Auth auth, SyncAction action, IntervalAction interval,
                                         long intervalMillis) {
        saveAuth(context, auth);
        setEnableAutoSync(context, true, action);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + intervalMillis, intervalMillis,
                intervalIntent(context));
    }

    public static void cancelIntervalSync(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(intervalIntent(context));
    }
}
