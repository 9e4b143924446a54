package com.chinamobile.mcloud.contact.module.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactListParser;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.module.api.ContactFacade;
import com.chinamobile.mcloud.contact.module.api.callback.SyncCallback;
import com.chinamobile.mcloud.contact.module.api.broadcast.AutoSyncIntervalReceiver;
import com.chinamobile.mcloud.contact.module.api.task.AutoSyncSwitchTask;
import com.chinamobile.mcloud.contact.module.sync.client.ContactSyncClient;
import com.zendarel.contactsync.ContactAutoSyncService;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactSyncController {
    private int pendingCount;
    private int unusedCount;
    private int autoSyncFlag;//手机端是否开启自动同步
    private static volatile ContactSyncController instance;
    private Context appContext;
    private SyncCallback authProvider;
    private ContactAutoSyncService remoteService;

    public static ContactSyncController getInstance(Context context) {
        if (instance == null) {
            synchronized (SyncLock.class) {
                if (instance == null) {
                    instance = new ContactSyncController(context);
                }
            }
        }
        return instance;
    }

    private ContactSyncController(Context context) {
        appContext = context.getApplicationContext();
        initManagers();
    }

    private void initManagers() {
        MergerContactsManager.init(appContext);
        if (ContactManager.getInstance() == null) {
            ContactManager.init(appContext);
        }
        authProvider = new SyncCallback(appContext);
        ContactSyncClient syncClient = ContactSyncClient.getInstance(appContext);
        remoteService = syncClient.syncService;
        syncClient.setCallback(authProvider);
    }

    public SyncCallback getAuthProvider() {
        return authProvider;
    }

    private String getAppVersionName(Context context) {
        String ver = "";
        ContactManager contactManager = ContactManager.getInstance();
        ver = ContactManager.getSdkVersion();
        if (ContactManager.getisThirdParty()) {
            ver = ContactManager.getSdkVersion();
        } else {
            if (context == null && contactManager == null)
                return ver;
            if (context == null) {
                if (contactManager == null)
                    return ver;
                else
                    context = appContext;
            }
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                ver = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ver;
    }

    public String getUserId() {
        return ContactManager.getInstance().getUserIdBySession(authProvider.getAuth());
    }

    public boolean isAutoSyncEnabled() {
        String accountName = ContactAuthHelper.getContactsId2(appContext);

        boolean remoten = false;
        if (remoteService != null) {
            try {
                remoten = remoteService.hasAccount(accountName);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
            return remoten;
        } else {
            return Preferences.getInstance(appContext).optContact().getContactsIsAuto() == 0;
        }
    }

    public void updateAutoSyncSetting(int i) {
        autoSyncFlag = i;
        Preferences.getInstance(appContext).optContact().putContactsIsAuto(autoSyncFlag);
        boolean isAutoSync = SystemAccountManager.isAutoSync(appContext, "com.chinamobile.mcloud.contacts");
        if ((autoSyncFlag == 0) && !isAutoSync) {
            SystemAccountManager.setAutoSync(appContext, "com.chinamobile.mcloud.contacts", true);
        } else if ((autoSyncFlag != 0) && isAutoSync) {
            SystemAccountManager.setAutoSync(appContext, "com.chinamobile.mcloud.contacts", false);
        }
    }

    public void onSyncRequested(int type, int mode) {
        switch (type) {
            case 6://联系人同步
                int syncType = Preferences.getInstance(appContext).optContact().getContactsSyncType();
                ContactFacade.getInstance(appContext).startSyncByMode(syncType);
                break;
            case 1:
                ContactFacade.getInstance(appContext).startSync(ContactSyncManager.SyncAction.CONTACT_UPLOAD_APPEND);
                break;
            case 2:
                ContactFacade.getInstance(appContext).startBackup(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD_APPEND);
                break;
        }
    }

    public boolean isSyncing() {
        boolean remoteSyncing = isRemoteSyncing();
        boolean localSyncing = isLocalSyncRunning();
        return remoteSyncing || localSyncing;
    }

    public boolean isRemoteSyncing() {
        if (remoteService != null) {
            try {
                return remoteService.isSyncEnabled(authProvider.getAuth());
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private boolean isLocalSyncRunning() {
        return ContactManager.getInstance().isRunning();
    }

    public void onSyncProgress(int pList) {
    }

    public void onSyncStatus(String rs, Context con) {
    }

    public void onSyncFinished() {
    }

    public int getContactChangeCount() {
        int count = 0;
        if (remoteService != null) {
            try {
                count = remoteService.getSyncState(authProvider.getAuth());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            count = ContactManager.getInstance().getContactChanged(authProvider.getAuth());
            getChangedContacts(authProvider.getAuth());
        }

        Logger.i("getContactChangeCount :" + count);
        return count;
    }

    public List<RawContact> getChangedContacts(Auth auth) {
        List<RawContact> changedContact = null;
        try {
            ContactManager.getInstance();
            ContactManager.init(appContext);

            ContentResolver resolver = appContext.getContentResolver();
            changedContact = ContactManager.getInstance().getChangedContactsListByMapping(resolver, auth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("getContactsListChanged n:" + (changedContact == null ? 0 : changedContact.size()));
        return changedContact;
    }

    public int getCloudContactCount() {
        int count = -1;
        Logger.d("获取云端联系人数量开始");
        try {
            count = ContactManager.getInstance().getContactListcount(authProvider.getAuth());
            if (count < 0) {
                onSyncStatus(count + "", appContext);
            }
        } catch (Exception e) {
            Logger.e( e.toString());
        }
        return count;
    }

    public void clearAutoSyncRelations() {
        String accountName = ContactAuthHelper.getContactsId2(appContext);
        ContactManager.clearAutoSyncRelationMap(appContext, accountName);
    }

    public List<ContactEntity> getContactList2() {
        String contactJson = ContactManager.getInstance().getContactList(authProvider.getAuth(), 0, 0);
        List<ContactEntity> cloudContactList = null;
        if (contactJson == null || contactJson.equals("")) {
            cloudContactList = new ArrayList<ContactEntity>();
        } else {
            cloudContactList = ContactListParser.parse(contactJson, appContext);
        }
        return cloudContactList;
    }

    public int getLocalContactCount(Context context) {
        int ret = -1;

        try {
            ret = ContactAccessor.getInstance().getLocalContactsCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setMergeListener(MergerContactsManager.OnProcessCompletedListener listener) {
        MergerContactsManager manager = MergerContactsManager.getInstance();
        manager.setOnProcessCompletedListener(listener);
    }

    public void mergeDuplicateContactsAsync() {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                MergerContactsManager manager = MergerContactsManager.getInstance();
                manager.processDuplicateContacts();
            }
        });
    }


    public void fetchContacts(boolean isEnable, int newCount, SimpleCallback<SyncChoice> callback) {
        if (isEnable) {
            new AutoSyncSwitchTask(appContext,true,this.getAuthProvider().getAuth(),newCount,callback).execute();
        } else {
            cancelSync();
            disableAutoSync();
            new AutoSyncSwitchTask(appContext,false,this.getAuthProvider().getAuth(),newCount,callback).execute();
        }
    }

    public void enableAutoSync(int newCount) {
        if (isAutoSyncEnabled()) {
            return;
        }
        updateAutoSyncSetting(0);
        Auth auth = authProvider.getAuth();
        auth.setAutoSync(true);
        if (remoteService != null) {
            try {
                remoteService.removeAuth(auth);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void disableAutoSync() {
        updateAutoSyncSetting(-1);
        Auth auth = authProvider.getAuth();
        auth.setAutoSync(false);
        if (remoteService != null) {
            try {
                remoteService.enableSync(auth);
            } catch (DeadObjectException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelSync() {
        updateAutoSyncSetting(-1);
        if (remoteService != null) {
            try {
                remoteService.resetSync(authProvider.getAuth());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        cancelAutoSyncAlarm();
    }

    private void cancelAutoSyncAlarm() {
        AlarmManager alarmManager = (AlarmManager)
                appContext.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM");
        intent.setClass(appContext.getApplicationContext(), AutoSyncIntervalReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);

    }

    public boolean mergeDuplicateContact(CapacityContact ct, HashMap<String, List<Long>> map) {
        return MergerContactsManager.getInstance().mergerCompletedDuplicateContact(ct, map);
    }

    public Uri mergeDuplicateContactUri(List<SimpleRawContact> ct) {
        return MergerContactsManager.getInstance().mergerDuplicateContactReturnUri(ct);
    }
}
