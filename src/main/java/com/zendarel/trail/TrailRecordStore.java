/*
 * Reads and writes trail records in the local greenDAO database through the session held by
 * DbManager. insert, insertMissing and findTrailById run at once on the caller's thread. The
 * getters return cold Observables that capture the session at call time but run their query only
 * when subscribed. A getter called with no session returns an Observable that fails with a bare
 * RuntimeException, while the synchronous methods return 0 or null or do nothing.
 */
package com.zendarel.trail;

import com.zendarel.dp.DbManager;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.TrailRecordEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class TrailRecordStore {

    /**
     * insertOrReplace overwrites a row with the same key, and the method returns its row id, or 0
     * when there is no session.
     */
    public long insert(TrailRecordEntity entity) {
        long result = 0;
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            result = session.getTrailRecordEntityDao().insertOrReplace(entity);
        }
        return result;
    }

    /**
     * Runs one query per record and inserts, in one transaction, only records whose RecordId and
     * StartTime pair is not stored yet. Only the database is checked, so two equal records in the
     * same list are both inserted.
     */
    public void insertMissing(List<TrailRecordEntity> records) {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            List<TrailRecordEntity> targets = new ArrayList<>();
            for (TrailRecordEntity record : records) {
                List list = session.getTrailRecordEntityDao().queryBuilder()
                        .where(TrailRecordEntityDao.Properties.RecordId.eq(record.getRecordId()),
                                TrailRecordEntityDao.Properties.StartTime.eq(record.getStartTime()))
                        .list();
                if (CollectionUtils.isEmpty(list)) {
                    targets.add(record);
                }
            }
            session.getTrailRecordEntityDao().insertInTx(targets);
        }
    }

    /**
     * Emits the row with the largest StartTime, or just completes when the table is empty.
     */
    public Observable<TrailRecordEntity> getFirstTrail() {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            return Observable.create(e -> emitFirstTrail(session, e));
        }
        return Observable.error(new RuntimeException());
    }

    private static void emitFirstTrail(DaoSession session, ObservableEmitter<TrailRecordEntity> e) throws Exception {
        TrailRecordEntity recordEntity = session.getTrailRecordEntityDao().queryBuilder()
                .orderDesc(TrailRecordEntityDao.Properties.StartTime).limit(1).unique();
        if (recordEntity != null) {
            e.onNext(recordEntity);
        }
        e.onComplete();
    }

    /**
     * Selects rows with StartTime at or below startTime and a non-zero EndTime, newest first, at
     * most pageSize of them. The startTime bound is inclusive.
     */
    public Observable<List<TrailRecordEntity>> getUnfinishedAfter(long startTime, int pageSize) {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            return Observable.create(e -> emitUnfinishedAfter(session, startTime, pageSize, e));
        }
        return Observable.error(new RuntimeException());
    }

    private static void emitUnfinishedAfter(DaoSession session, long startTime, int pageSize, ObservableEmitter<List<TrailRecordEntity>> e) throws Exception {
        List<TrailRecordEntity> recordEntities = session.getTrailRecordEntityDao().queryBuilder()
                .where(TrailRecordEntityDao.Properties.StartTime.le(startTime), TrailRecordEntityDao.Properties.EndTime.notEq(0))
                .orderDesc(TrailRecordEntityDao.Properties.StartTime).limit(pageSize).list();
        if (recordEntities != null) {
            e.onNext(recordEntities);
        }
        e.onComplete();
    }

    /**
     * Emits the matching row or just completes. If more than one row matched, unique() would throw
     * and the subscriber would get an error.
     */
    public Observable<TrailRecordEntity> getTrailById(long id) {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            return Observable.create(e -> emitTrailById(session, id, e));
        }
        return Observable.error(new RuntimeException());
    }

    private static void emitTrailById(DaoSession session, long id, ObservableEmitter<TrailRecordEntity> e) throws Exception {
        TrailRecordEntity recordEntity = session.getTrailRecordEntityDao().queryBuilder()
                .where(TrailRecordEntityDao.Properties.Id.eq(id))
                .unique();
        if (recordEntity != null) {
            e.onNext(recordEntity);
        }
        e.onComplete();
    }

    /**
     * Synchronous form of getTrailById that returns null when there is no session or no matching
     * row.
     */
    public TrailRecordEntity findTrailById(long id) {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            return session.getTrailRecordEntityDao().queryBuilder()
                    .where(TrailRecordEntityDao.Properties.Id.eq(id))
                    .unique();
        }
        return null;
    }

    public Observable<List<TrailRecordEntity>> getUnfinished() {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            return Observable.create(e -> emitUnfinished(session, e));
        }
        return Observable.error(new RuntimeException());
    }

    /**
     * Selects every row whose EndTime is 0, with no limit or ordering.
     */
    private static void emitUnfinished(DaoSession session, ObservableEmitter<List<TrailRecordEntity>> e) throws Exception {
        List<TrailRecordEntity> recordEntities = session.getTrailRecordEntityDao().queryBuilder()
                .where(TrailRecordEntityDao.Properties.EndTime.eq(0))
                .list();
        if (recordEntities != null) {
            e.onNext(recordEntities);
        }
        e.onComplete();
    }

    public Observable<List<TrailRecordEntity>> getUnuploaded() {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            return Observable.create(e -> emitUnuploaded(session, e));
        }
        return Observable.error(new RuntimeException());
    }

    /**
     * Rows with RecordId 0 have no server id yet. TrailTrackService.uploadTrail sets that id on
     * the entity, and a row leaves this result once the entity is saved again, e.g. through
     * insert.
     */
    private static void emitUnuploaded(DaoSession session, ObservableEmitter<List<TrailRecordEntity>> e) throws Exception {
        List<TrailRecordEntity> recordEntities = session.getTrailRecordEntityDao().queryBuilder()
                .where(TrailRecordEntityDao.Properties.RecordId.eq(0))
                .list();
        if (recordEntities != null) {
            e.onNext(recordEntities);
        }
        e.onComplete();
    }

}
