/*
 * A process-wide singleton that starts and binds a sync service in a separate contacts app and
 * passes the service's remote calls back to one SyncCallback held by weak reference.
 * syncIfInstalled checks that the package is installed and what ContactSyncChecker reports, then
 * startSyncService starts and binds the service on a background thread. On connection the binder
 * becomes syncService, start is called and then remoteCallback is registered. Each remoteCallback
 * method looks up the current callback, drops the event if none is held, and otherwise forwards it
 * with cb.getAuth(). On disconnect syncService is cleared and ContactAuthHelper is reset.
 */
package com.chinamobile.mcloud.contact.module.sync.client;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.chinamobile.mcloud.contact.module.api.callback.SyncCallback;
import com.chinamobile.mcloud.contact.module.sync.ContactAuthHelper;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncChecker;
import com.chinamobile.mcloud.contact.module.sync.PackageUtils;
import com.chinamobile.mcloud.contact.module.sync.SyncLock;
import com.zendarel.contactsync.ContactAutoSyncService;
import com.zendarel.contactsync.RemoteCallback;
import com.huawei.tep.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * 联系人同步Client，通过远程回调接口进行跨进程回调
 */
public class ContactSyncClient {
    /**
     * Null until onServiceConnected and again after disconnection; every use checks for null
     * first.
     */
    public ContactAutoSyncService syncService;
    /**
     * One instance built in initListeners and handed to the service by registerCallback.
     */
    public RemoteCallback remoteCallback;
    private static volatile ContactSyncClient instance;
    private ServiceConnection serviceConnection;
    /**
     * A weak reference, so the holder can be garbage-collected; events that arrive after that are
     * dropped.
     */
    private WeakReference<SyncCallback> callbackRef;

    private Context appContext;

    private boolean serviceClosed = false;

    /**
     * Keeps only the application context, so the long-lived singleton does not hold an Activity.
     */
    private ContactSyncClient(Context ctx){
        appContext = ctx.getApplicationContext();
        initListeners();
    }

    private SyncCallback getCallback(){
        WeakReference<SyncCallback> ref = callbackRef;
        return ref == null ? null : ref.get();
    }
    /**
     * 设置同步回调，以弱引用持有
     */
    public void setCallback(SyncCallback callback){
        // Replaces any earlier callback; only one receiver gets events at a time.
        callbackRef = new WeakReference<>(callback);
    }

    public void clearCallback(){
        if(callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
    }

    /**
     * Double-checked locking on SyncLock.class with the volatile field; the ctx of later calls is
     * ignored once the instance exists.
     */
    public static ContactSyncClient getInstance(Context ctx){
        if (instance == null) {
            synchronized (SyncLock.class) {
                if(instance == null)
                    instance = new ContactSyncClient(ctx);
            }
        }
        return instance;
    }

    private void initListeners(){
        serviceConnection=new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                Logger.d("devlog ----onServiceDisconnected NULL!");
                syncService = null;
                // Authorization state is reset whenever the service link drops.
                ContactAuthHelper.reset(appContext);
            }

            @Override
            public void onServiceConnected(ComponentName arg0, IBinder binder) {
                syncService= ContactAutoSyncService.Stub.asInterface(binder);
                // The order matters: the session is started before the callback is registered, and
                // both are skipped if the binder conversion gave null.
                initRemoteSession();
                registerCallback();
                Logger.d("devlog ----onServiceConnected!");
            }
        };
        remoteCallback = new RemoteCallback.Listener() {
            @Override
            public void onSync(int type, boolean authSession) {
                SyncCallback cb = getCallback();
                if(cb == null) return;
                // Each forwarded event gets the callback's own getAuth() value as its first
                // argument.
                cb.onSync(cb.getAuth(),type,authSession);
            }

            @Override
            public void onExecuting(int auth) {
                SyncCallback cb = getCallback();
                if(cb == null) return;
                cb.onExecuting(cb.getAuth(),auth);
            }

            @Override
            public void onProgress(int type, int percent, int count) {
                SyncCallback cb = getCallback();
                if(cb == null) return;
                cb.onProgress(cb.getAuth(),type,percent,count);
            }

            @Override
            public void onPreExecuteAuthSession() {
                SyncCallback cb = getCallback();
                if(cb == null) return;
                cb.onPreExecuteAuthSession(cb.getAuth());
            }

            @Override
            public void onThrowException(int auth) {
                SyncCallback cb = getCallback();
                if(cb == null) return;
                // No exception object crosses the process boundary, so null is passed in its
                // place.
                cb.onThrowException(cb.getAuth(),auth,null);
            }

            @Override
            public void onAuthSession(boolean auth) {
                SyncCallback cb = getCallback();
                if(cb == null) return;
                cb.onAuthSession(cb.getAuth(),auth);
            }

            @Override
            public void isRunning() {
                SyncCallback cb = getCallback();
                if(cb == null) return;
                cb.isRuning(cb.getAuth());
            }

            @Override
            public void onHttpResponse(String result) {
                SyncCallback cb = getCallback();
                if(cb == null) return;
                Logger.d("devlog -----X------> result:"+ result);
                cb.httpResponseText(result, "1");
            }


            @Override
            public void onDeliverError(int views, int errorCode, String message) {
                SyncCallback cb = getCallback();
                if(cb == null) return;
                if(serviceClosed) {
                    Logger.d("devlog onDeliverError serviceClosed");
                    return;
                }
                cb.onDeliverError(views,errorCode);
            }



            @Override
            public int getVersion() {
                Logger.d("devlog getVersion");
                return 1;
            }
        };
    }

    //1 (开启)
    private void initRemoteSession(){
        // A RemoteException is printed and swallowed, so registerCallback still runs afterwards.
        if(syncService != null) {
            try {
                syncService.start();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //2 (注册)
    private void registerCallback(){
        if(syncService != null) {
            try {
                syncService.registerCallback(remoteCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 已安装通讯录应用时判断是否需要同步；有待处理的同步时记录并返回false
     */
    public boolean syncIfInstalled(){
        // Returns false only when the app is installed and a sync is pending, after recording the
        // action; it returns true when the app is missing, when no sync is needed, or after
        // starting the service.
        if(PackageUtils.isInstalled(appContext,"com.chinamobile.contacts.im")){
            boolean needsync = ContactSyncChecker.checkNeedsSync(appContext);
            if(ContactSyncChecker.hasPendingSync(appContext)){
                ContactSyncChecker.recordPendingAction(appContext,"com.chinamobile.contacts.im","tab_action");
                return false;
            }else if(needsync){
                startSyncService();
                return true;
            }
        }
        return true;
    }
    private void startSyncService(){
        // The need for sync is checked again here, so the service is not started when the check no
        // longer holds.
        if(!ContactSyncChecker.checkNeedsSync(appContext)){
            return;
        }
        // Each call starts a new thread to do the start and bind calls.
        new Thread(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                Intent it = new Intent();
                it.setClassName( "com.chinamobile.contacts.im","com.chinamobile.contacts.im.service.ContactAutoSyncService");
                ComponentName cn = appContext.startService(it);
                // Binds only when startService found the component, that is when it returned a
                // non-null ComponentName.
                if(cn != null) {
                    appContext.getApplicationContext().bindService(it, serviceConnection, 100);
                }
            }
        }).start();
    }

}
