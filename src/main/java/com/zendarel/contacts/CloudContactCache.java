/*
 * Keeps cloud contacts in the local database through the DAO session held by the app context.
 * Writes, deletes and clears are posted to the supplied Handler and run later on its thread, while
 * loadContacts reads at once on the caller's thread. Each operation does nothing, or returns an
 * empty list, when no DAO session is available.
 */
package com.zendarel.contacts;

import android.os.Handler;

import com.belrebex.base.core.db.generator.CloudContact;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.component.AppContext;

import java.util.ArrayList;
import java.util.List;

public class CloudContactCache {
    /**
     * Receives every posted write, so writes posted through this handler run in the order they
     * were posted.
     */
    private Handler handler;

    public CloudContactCache(Handler handler) {
        this.handler = handler;
    }

    public void cacheContacts(List<CloudContactVo> contactVos) {
        // The value objects are turned into entities on the caller's thread before posting, so the
        // posted task only captures the finished entity list.
        final List<CloudContact> contacts = new ArrayList<CloudContact>();
        for (CloudContactVo vo : contactVos) {
            contacts.add(vo.getDbEntity());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Insert-or-replace overwrites rows whose key already exists, so caching the
                    // same contact twice leaves one row, and the whole list is written in one
                    // transaction.
                    daoSession.getCloudContactDao().insertOrReplaceInTx(contacts);
                }
            }
        });

    }

    public List<CloudContactVo> loadContacts() {
        List<CloudContactVo> contactVos = new ArrayList<CloudContactVo>();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Writes are posted and run later, so a load made right after cacheContacts or
            // deleteContacts may not yet see their effect.
            List<CloudContact> contacts = daoSession.getCloudContactDao().loadAll();
            for (CloudContact contact : contacts) {
                contactVos.add(new CloudContactVo(contact));
            }
        }
        return contactVos;
    }

    public void deleteContacts(final List<Long> contactIds) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getCloudContactDao().deleteByKeyInTx(contactIds);
                }
            }
        });

    }

    public void clearContacts() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getCloudContactDao().deleteAll();
                }
            }
        });
    }

}
