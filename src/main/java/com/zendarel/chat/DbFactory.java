/*
 * Opens a writable database for one account through DbOpenHelper, passing null as the helper's
 * third argument.
 */
package com.zendarel.chat;

import com.zendarel.database.AppDatabase;
import com.zendarel.dbhelper.DbOpenHelper;
import com.belrebex.component.AppContext;

public class DbFactory {
    public static AppDatabase openWritableDb(String accountId, String
                                                dbKey) {
        return new DbOpenHelper(AppContext.application(), accountId,
                null).getWritableDb();
    }
}
