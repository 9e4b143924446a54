package com.zendarel.dp;

import android.text.TextUtils;

import com.belrebex.base.core.db.generator.DaoMaster;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.utils.SessionManager;
import com.zendarel.chat.DbFactory;
import com.zendarel.database.AppDatabase;

/**
 * Holds the signed-in account's greenDAO session. The database of the signed-in user (the session's,
 * or at the application's start the one stored at the last sign-in) is opened on first use and
 * reopened when another user signs in; with no user known getDaoSession() is null and the stores
 * skip their work.
 */
public class DbManager {
    private static final DbManager INSTANCE = new DbManager();

    private AppDatabase database;
    private DaoSession daoSession;
    private String accountId;

    public static DbManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens (or keeps) the database of this account; another account's database is closed first.
     */
    public synchronized DaoSession open(String accountId) {
        if (daoSession != null && accountId != null && accountId.equals(this.accountId)) {
            return daoSession;
        }
        close();
        database = DbFactory.openWritableDb(accountId, null);
        daoSession = new DaoMaster(database).newSession();
        this.accountId = accountId;
        return daoSession;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        database = null;
        daoSession = null;
        accountId = null;
    }

    public synchronized DaoSession getDaoSession() {
        String userId = signedInUserId();
        if (!TextUtils.isEmpty(userId) && !userId.equals(accountId)) {
            open(userId);
        }
        return daoSession;
    }

    // ring: ContactsDbManager compiles only with the ring.
    /** The organisations' stored departments and members (AppContext.getContactsDbManager()). */
    public com.zendarel.contacts.ContactsDbManager getContactManager() {
        return com.belrebex.component.AppContext.getInstance().getContactsDbManager();
    }
    // end of ring

    /** The session's user (the application's start takes back a saved login into the session). */
    private static String signedInUserId() {
        return SessionManager.getInstance().getUserId();
    }
}
