/*
 * Keeps custom smile entities in a greenDAO table. Writes are posted to the constructor's handler
 * and run in posting order on its thread, while getSmiles reads synchronously on the caller's
 * thread. Every database step is skipped when AppContext has no DaoSession, and canAddSmile is a
 * count check that touches no storage.
 */
package com.zendarel.cache2;

import android.content.Context;
import android.os.Handler;

import com.belrebex.component.AppContext;
import org.greenrobot.greendao.query.WhereCondition;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.db.generator.CustomSmileEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;

import org.greenrobot.greendao.Property;

import java.util.List;

public class CustomSmileCache {

    private Handler handler;

    public CustomSmileCache(Handler handler) {
        this.handler = handler;
    }

    public void saveSmile(final CustomSmileEntity smile) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getCustomSmileEntityDao().insertOrReplace(smile);
                }
            }
        });
    }


    public void saveSmiles(final List<CustomSmileEntity> smiles) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getCustomSmileEntityDao().insertOrReplaceInTx(smiles);
                }
            }
        });
    }

    /**
     * Deletes in one statement every row whose IconId is in iconIds; entities already loaded into
     * the session are not detached, so they stay cached.
     */
    public void deleteSmilesByIconIds(final List<Long> iconIds) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getCustomSmileEntityDao().queryBuilder().where(CustomSmileEntityDao.Properties.IconId.in(iconIds), new WhereCondition[0]).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    /**
     * Clears the table before inserting, so afterwards only the given smiles remain; the delete
     * and the batch insert are two separate steps on the handler thread.
     */
    public void replaceSmiles(final List<CustomSmileEntity> smiles) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getCustomSmileEntityDao().deleteAll();
                    daoSession.getCustomSmileEntityDao().insertOrReplaceInTx(smiles);
                }
            }
        });
    }

    /**
     * Returns smiles sorted by Sequence ascending, or null without a session; an empty table
     * yields the query's empty list rather than null.
     */
    public List<CustomSmileEntity> getSmiles() {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            return daoSession.getCustomSmileEntityDao().queryBuilder().orderAsc(new Property[]{CustomSmileEntityDao.Properties.Sequence}).build().list();
        }
        return null;
    }

    /**
     * Refuses once the count reaches 47: a count of 46 returns true, while 47 or more shows the
     * max-count toast and returns false.
     */
    public boolean canAddSmile(Context context, int smileCount) {
        if (smileCount >= 47) {
            ToastUtils.show(context, context.getString(R.string.custom_smile_max_count));
            return false;
        }
        return true;
    }

}
