/*
 * Holds the Single table. Writes are posted to the handler given at construction, and loadSingles
 * reads synchronously on the caller's thread.
 */
package com.zendarel.cache2;

import android.os.Handler;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.Single;

import java.util.List;

public class SingleCache {

    /**
     * Thread that runs the posted writes, one after another.
     */
    private Handler handler;

    public SingleCache(Handler handler) {
        this.handler = handler;
    }

    public void saveSingle(final Single single) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getSingleDao().insertOrReplace(single);
                }
            }
        });
    }

    public void replaceSingles(final List<Single> singles) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    // The whole table is cleared before inserting, so only the given list remains.
                    daoSession.getSingleDao().deleteAll();
                    daoSession.getSingleDao().insertOrReplaceInTx(singles);
                }
            }
        });
    }

    /**
     * Returns every stored row, or null when there is no session.
     */
    public List<Single> loadSingles() {
        List<Single> singles = null;

        if (AppContext.getInstance().getDaoSession() != null) {
            singles = AppContext.getInstance().getDaoSession().getSingleDao().loadAll();
        }

        return singles;
    }
}
