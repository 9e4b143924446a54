package com.zendarel.data;

import com.belrebex.base.core.db.generator.DaoSession;
import com.zendarel.dp.DbManager;

/**
 * Access to the local data of the signed-in account.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /** The account's database session (DbManager's), or null before one is opened. */
    public DaoSession getDaoSession() {
        return DbManager.getInstance().getDaoSession();
    }
}
