/*
 * Keeps one app-owned Android system account of a fixed type and mirrors the app's stored
 * auto-sync preferences for the contacts and calendar authorities onto it through ContentResolver.
 * addAccount replaces any account of that type with one named after the user, then pushes the
 * preferences and registers listeners; removeAccount deletes it and unregisters them. All callers
 * share static state: the two listener handles, userFlag, which mutes the settings observer after
 * the app itself turns auto-sync on, and contactsLocked, which blocks changes to the contacts
 * authority. The settings observer acts when contacts auto-sync is off in the system while the
 * stored preference wants it on, by telling ContactSyncController to disable auto-sync.
 */
package com.chinamobile.mcloud.contact.module.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusObserver;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.common.util.preference.Preferences;

public class SystemAccountManager {

    private static final String TAG = "SysAccountMgr";
    /**
     * Held statically so unregisterListeners can remove the same instance; its callback only logs
     * account names.
     */
    private static OnAccountsUpdateListener accountsListener;// 注册系统账户监听
    /**
     * Token from addStatusChangeListener; while non-null, registerListeners will not add a second
     * settings observer.
     */
    private static Object syncStatusHandle;// 同步标识
    /**
     * Only setUserFlag clears it; setAutoSync sets it but never resets it.
     */
    private static boolean userFlag = false;// 开启自动同步时置位，期间忽略同步状态变化
    private static boolean contactsLocked = false;// 为true时不修改通讯录自动同步

    /**
     * Returns false for an empty name, and true with no change when an account of the type already
     * has this name, ignoring case. Otherwise it replaces the account and returns the
     * addAccountExplicitly result; preference sync and listener registration run even if adding
     * failed.
     */
    public static boolean addAccount(Context context, String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            Log.i(TAG, "addAccount:name null");
            return false;
        }

        Account account = getAccount(context);

        if (account != null) {
            if (accountName.equalsIgnoreCase(account.name)) {
                return true;
            }
            // The old account must go first because getAccount returns the first match of the
            // type; removal also unregisters listeners, which are registered again below.
            removeAccount(context);
        }
        account = new Account(accountName, "com.chinamobile.mcloud.account.account");
        AccountManager am = AccountManager.get(context);
        boolean success = am.addAccountExplicitly(account, null, null);
        Log.i(TAG, "addAccount:" + success);
        syncSettingsWithAccount(context);
        // The application context is passed because the settings observer captures it for as long
        // as the static registration lives.
        registerListeners(context.getApplicationContext());
        return success;
    }

    /**
     * Only the first account of the type is removed; the request has no callback and its outcome
     * is not checked.
     */
    public static void removeAccount(Context context) {
        AccountManager mAccountManager = AccountManager.get(context);
        Account[] accounts = mAccountManager.getAccounts();
        for (Account ac : accounts) {
            if (ac.type.equalsIgnoreCase("com.chinamobile.mcloud.account.account")) {
                mAccountManager.removeAccount(ac, null, null);
                Log.i(TAG, "delAccount:" + ac.name);
                break;
            }
        }
        unregisterListeners(context);
    }

    public static boolean hasAccount(Context context) {
        AccountManager am = AccountManager.get(context);
        Account[] accArray = am.getAccountsByType("com.chinamobile.mcloud.account.account");
        return accArray.length > 0;
    }

    // 设置自动同步状态
    public static void setAutoSync(Context context, String type, boolean autosync) {
        Log.i(TAG, " setAutosync type:" + type + "-AUTO:" + autosync);
        Account account = getAccount(context);
        if (account == null) {
            return;
        }
        if (type.equalsIgnoreCase("com.chinamobile.mcloud.contacts")
            || type.equalsIgnoreCase("com.chinamobile.mcloud.calendar")) {
            // XOR is true only when the current state differs from the request, e.g. current true
            // and requested false gives true, so the change goes ahead.
            if (isAutoSync(context, type) ^ autosync) {
                if (type.equalsIgnoreCase("com.chinamobile.mcloud.contacts")) {
                    // The lock only blocks real changes to contacts; calendar changes are
                    // unaffected.
                    if (contactsLocked)
                        return;
                }
                // Set before setSyncAutomatically so the settings callback that this call triggers
                // is ignored by the observer.
                if (autosync)
                    userFlag = true;
                ContentResolver.setSyncAutomatically(account, type, autosync);
            } else {
                Log.i(TAG, "setAutosync no change");
            }
        }
    }

    /**
     * Applies only when the account name equals the stored phone number, ignoring case; with no
     * account or another name nothing is changed.
     */
    public static void syncSettingsWithAccount(Context context) {
        Account account = getAccount(context);
        if (account == null)
            return;
        String accountName = Preferences.getInstance(context).getPhoneNumber();
        if (!account.name.equalsIgnoreCase(accountName)) {
            return;
        }

        // A stored value of 0 means contacts auto-sync is wanted; any other value means it is not.
        boolean contactAutosync = (Preferences.getInstance(context).optContact().getContactsIsAuto() == 0);
        boolean calAutosync = Preferences.getInstance(context).optContact().getCalendarAutoSync();
        boolean contactAutoSync = isAutoSync(context, "com.chinamobile.mcloud.contacts");
        boolean calAutoSync = isAutoSync(context, "com.chinamobile.mcloud.calendar");

        // Only authorities whose system state differs from the preference are pushed; setAutoSync
        // may still skip contacts while contactsLocked is true.
        if (contactAutosync ^ contactAutoSync) {
            setAutoSync(context, "com.chinamobile.mcloud.contacts", contactAutosync);
        }
        if (calAutosync ^ calAutoSync) {
            setAutoSync(context, "com.chinamobile.mcloud.calendar", calAutosync);
        }
    }

    /**
     * Both the background-data setting and the global auto-sync switch must be on for this to
     * return true.
     */
    public static boolean isSyncEnabled(final Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean syncBg = connManager.getBackgroundDataSetting();
        boolean syncAutoMaster = ContentResolver.getMasterSyncAutomatically();
        return syncBg && syncAutoMaster;
    }

    // 同步状态，区分不同类型
    public static boolean isAutoSync(final Context context, String type) {
        Account account = getAccount(context);
        if (account == null) {
            return false;
        }
        if ("com.chinamobile.mcloud.contacts".equalsIgnoreCase(type)
            || "com.chinamobile.mcloud.calendar".equalsIgnoreCase(type)) {
            return ContentResolver.getSyncAutomatically(account, type);
        }
        return false;
    }

    /**
     * Only logs for the two known authorities; no time is stored.
     */
    public static void updateSyncTime(final Context context, String type) {
        if ("com.chinamobile.mcloud.contacts".equalsIgnoreCase(type)
            || "com.chinamobile.mcloud.calendar".equalsIgnoreCase(type)) {
            Log.i(TAG, "updateSyncTime :" + type);
        }
    }

    // 获取账户
    public static Account getAccount(Context context) {
        // Returns the first account of the type in getAccounts order, matching the type ignoring
        // case, or null.
        AccountManager mAccountManager = AccountManager.get(context);
        Account[] ac = mAccountManager.getAccounts();
        for (Account acc : ac) {
            if (acc.type.equalsIgnoreCase("com.chinamobile.mcloud.account.account")) {
                return acc;
            }
        }
        return null;
    }

    // 区分是否为用户主动设置自动同步
    public static void setUserFlag(boolean userFlag) {
        SystemAccountManager.userFlag = userFlag;
    }

    public static boolean getUserFlag() {
        return userFlag;
    }

    public static void setContactsLocked(boolean contactsLocked) {
        SystemAccountManager.contactsLocked = contactsLocked;
    }

    public static void registerListeners(final Context context) {
        // Created and registered only while the field is null; any exception from registration is
        // printed and swallowed.
        if (null == accountsListener) {
            accountsListener = new OnAccountsUpdateListener() {
                public void onAccountsUpdated(Account[] accounts) {
                    int accCount = accounts.length;
                    if (accCount > 0) {
                        for (int i = 0; i < accCount; i++) {
                            Log.d(TAG, "onAccountsUpdated:" + accounts[i].name);
                        }
                    }
                }
            };
            AccountManager mAccountManager = AccountManager.get(context);
            try {
                // With updateImmediately true the listener fires at once with the current
                // accounts; a null handler delivers callbacks on the main thread.
                mAccountManager.addOnAccountsUpdatedListener(accountsListener, null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // With no account the settings observer is not installed; a later call, as addAccount
        // makes, is needed to install it.
        if (!hasAccount(context)) {
            Log.i(TAG, "hasCaiyunAccount null");
            return;
        }
        if (null != syncStatusHandle) {
            Log.i(TAG, "setListener:not null");
            return;
        }

        // Observes changes to sync settings, such as auto-sync toggles; the callback re-reads all
        // state rather than using the which mask.
        syncStatusHandle = ContentResolver
            .addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS,
                new SyncStatusObserver() {
                    public void onStatusChanged(int which) {
                        if (getAccount(context) == null) {
                            Log.i(TAG, "onStatusChanged ac null:");
                            return;
                        }
                        // Skips the change the app caused itself through setAutoSync, so it does
                        // not react to its own toggle.
                        if (userFlag) {
                            Log.i(TAG, "onStatusChanged getUserFlag return:");
                            return;
                        }

                        boolean isMain = isSyncEnabled(context);
                        boolean autoFolder = isAutoSync(context, "com.chinamobile.mcloud.contacts");
                        boolean autoCal = isAutoSync(context, "com.chinamobile.mcloud.calendar");

                        boolean contact = (Preferences.getInstance(context).optContact()
                            .getContactsIsAuto() == 0);
                        Preferences.getInstance(context).optContact()
                            .getCalendarAutoSync();

                        Log.i(TAG, "onStatusChanged main:" + isMain + "--contacts:" + autoFolder
                            + "----cal:" + autoCal);
                        // Example: the global switch is on, contacts auto-sync was turned off in
                        // system settings, and the stored preference is 0; the controller then
                        // disables auto-sync and reports the sync finished.
                        if (isMain && !autoFolder && contact) {
                            ContactSyncController.getInstance(context).disableAutoSync();
                            ContactSyncController.getInstance(context).onSyncFinished();
                        }
                    }
                });

    }

    /**
     * syncStatusHandle is cleared so the next registerListeners can add a fresh observer;
     * accountsListener keeps its value.
     */
    public static void unregisterListeners(Context context) {

        if (null != accountsListener) {
            AccountManager mAccountManager = AccountManager.get(context);
            try {
                mAccountManager.removeOnAccountsUpdatedListener(accountsListener);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != syncStatusHandle) {
            ContentResolver.removeStatusChangeListener(syncStatusHandle);
        }
        syncStatusHandle = null;

    }
}
