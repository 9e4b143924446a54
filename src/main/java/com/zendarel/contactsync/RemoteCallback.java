package com.zendarel.contactsync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the contacts app's sync service tells its client about a sync.
 */
public interface RemoteCallback extends IInterface {
    void onSync(int type, boolean authSession) throws RemoteException;

    void onExecuting(int auth) throws RemoteException;

    void onProgress(int type, int percent, int count) throws RemoteException;

    void onPreExecuteAuthSession() throws RemoteException;

    void onThrowException(int auth) throws RemoteException;

    void onAuthSession(boolean auth) throws RemoteException;

    void isRunning() throws RemoteException;

    void onHttpResponse(String result) throws RemoteException;

    void onDeliverError(int views, int errorCode, String message) throws RemoteException;

    int getVersion() throws RemoteException;

    /** The client's side, a binder the service can call. */
    abstract class Listener extends Binder implements RemoteCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
