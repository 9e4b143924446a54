package com.zendarel.contactsync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.chinamobile.icloud.im.sync.model.Auth;

/**
 * The contacts app's automatic sync service ("com.chinamobile.contacts.im"), bound by
 * ContactSyncClient. Only a service in this process can be used: no remote proxy is made.
 */
public interface ContactAutoSyncService extends IInterface {
    String DESCRIPTOR = "com.zendarel.contactsync.ContactAutoSyncService";

    void start() throws RemoteException;

    void registerCallback(RemoteCallback callback) throws RemoteException;

    boolean hasAccount(String accountName) throws RemoteException;

    boolean isSyncEnabled(Auth auth) throws RemoteException;

    int getSyncState(Auth auth) throws RemoteException;

    void removeAuth(Auth auth) throws RemoteException;

    void enableSync(Auth auth) throws RemoteException;

    void resetSync(Auth auth) throws RemoteException;

    abstract class Stub extends Binder implements ContactAutoSyncService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder when it lives in this process, else null. */
        public static ContactAutoSyncService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ContactAutoSyncService ? (ContactAutoSyncService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
