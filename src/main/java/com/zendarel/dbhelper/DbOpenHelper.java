package com.zendarel.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrebex.base.core.db.generator.DaoMaster;
import com.zendarel.database.AppDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Opens one account's database file ("qoffice_" + account id + ".db"), creating every table on
 * first use; an older schema is dropped and created again.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String accountId, SQLiteDatabase.CursorFactory factory) {
        super(context, databaseName(accountId), factory);
    }

    public static String databaseName(String accountId) {
        return "qoffice_" + accountId + ".db";
    }

    @Override
    public AppDatabase getWritableDb() {
        return new AppDatabase(getWritableDatabase());
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
