package com.zendarel.database;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The app's SQLite database as greenDAO sees it.
 */
public class AppDatabase extends StandardDatabase {

    public AppDatabase(SQLiteDatabase delegate) {
        super(delegate);
    }
}
