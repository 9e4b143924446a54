/*
 * Caches organization announcements. Reads come back through an Observable, and writes are posted
 * to the handler given at construction. A read runs its query when subscribed, while writes run in
 * order on the handler's thread, so a subscription made right after a write may not see it.
 */
package com.zendarel.cache2;

import android.os.Handler;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.OrgAnnouEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.OrgAnnouEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class OrgAnnouncementCache {

    /**
     * Thread that runs the posted writes.
     */
    private Handler handler;

    public OrgAnnouncementCache(Handler handler) {
        this.handler = handler;
    }

    public Observable<List<OrgAnnouEntity>> loadAnnouncements(final long orgId)
    {
        // The query runs on whatever thread performs the subscription, and again for each
        // subscriber.
        return Observable.create(emitter -> queryAnnouncements(orgId, emitter));
    }

    private static void queryAnnouncements(final long orgId, final ObservableEmitter emitter) throws Exception {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        // Starts empty, so a missing session or no rows still emits one empty list.
        List<OrgAnnouEntity> list = new ArrayList<>();

        if (daoSession != null) {
            // Only this organization's rows, newest first.
            List<OrgAnnouEntity> items = daoSession.getOrgAnnouEntityDao().queryBuilder()
                    .where(OrgAnnouEntityDao.Properties.OrgId.eq(orgId))
                    .orderDesc(OrgAnnouEntityDao.Properties.Time)
                    .list();
            if (items != null) {
                list.addAll(items);
            }
        }
        // Always exactly one emission, followed by completion.
        emitter.onNext(list);
        emitter.onComplete();
    }

    public void replaceAnnouncements(final long orgId, final List<OrgAnnouEntity> announcements) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    OrgAnnouEntityDao orgAnnouEntityDao = daoSession.getOrgAnnouEntityDao();
                    // Deletes every row of this organization before inserting, so the organization
                    // ends up with exactly the given list. An empty list leaves it with none. The
                    // items' own organization ids are not checked against orgId.
                    orgAnnouEntityDao.queryBuilder()
                            .where(OrgAnnouEntityDao.Properties.OrgId.eq(orgId))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    orgAnnouEntityDao.insertOrReplaceInTx(announcements);
                }
            }
        });
    }

    public void saveAnnouncement(final OrgAnnouEntity item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    OrgAnnouEntityDao orgAnnouEntityDao = daoSession.getOrgAnnouEntityDao();
                    // A single item is written through the batch call.
                    orgAnnouEntityDao.insertOrReplaceInTx(item);
                }
            }
        });
    }
}
