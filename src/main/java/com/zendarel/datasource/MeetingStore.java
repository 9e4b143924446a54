/*
 * Keeps cached meeting rows in the local database and merges incoming copies with the member lists
 * already stored. Plain inserts, lookups and deletes sit beside two merge paths.
 * mergeMeetingMembers saves the incoming meeting but keeps the stored sign list, unsign list and
 * bigSignUped flag. syncMeetingMembers does the reverse and copies only the incoming member lists
 * onto the stored row. Minutes are written with raw SQL as the output of DensityUtils.serialize.
 * Each method fetches the DaoSession from AppContext; without one it skips its work, returns null,
 * or returns an error stream.
 */
package com.zendarel.datasource;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.MeetingEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.MeetingEntityDao;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetingMinutesVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class MeetingStore {
    /**
     * 插入会议实体
     * @param meetingEntity
     */
    public void insertMeetingEntity(MeetingEntity meetingEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Unlike the merge methods, this uses plain insert, so it never overwrites an existing
            // row.
            daoSession.getMeetingEntityDao().insert(meetingEntity);
        }
    }

    /**
     * 加载会议实体
     * @param meetingId
     * @return
     */
    public Observable<MeetingEntity> loadMeetingEntity(long meetingId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // The lookup runs only on subscription. A meeting with no row gives only onComplete,
            // not an error.
            return Observable.create(meetingEntityEmitter -> {
                queryMeetingEntity(daoSession, meetingId, meetingEntityEmitter);
            });
        }
        // With no session the result is an immediate error stream carrying a RuntimeException that
        // has no message.
        return Observable.error(new RuntimeException());
    }

    /**
     * 查询会议实体
     * @param daoSession
     * @param meetingId
     * @param meetingEntityEmitter
     * @throws Exception
     */
    private static void queryMeetingEntity(DaoSession daoSession, long meetingId,
                                           ObservableEmitter<MeetingEntity> meetingEntityEmitter) throws Exception {
        MeetingEntity meetingEntity = daoSession.getMeetingEntityDao().queryBuilder()
                .where(MeetingEntityDao.Properties.MeetingId.eq(meetingId)).unique();
        if (meetingEntity != null) {
            meetingEntityEmitter.onNext(meetingEntity);
        }
        meetingEntityEmitter.onComplete();
    }

    /**
     * 查找会议实体
     * @param meetingId
     * @return
     */
    public MeetingEntity findMeetingEntity(long meetingId) {
        // This is the synchronous form of loadMeetingEntity. It returns null both when no row
        // matches and when there is no session, so null does not tell the two cases apart.
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            return daoSession.getMeetingEntityDao().queryBuilder()
                    .where(MeetingEntityDao.Properties.MeetingId.eq(meetingId)).unique();
        }
        return null;
    }

    /**
     * 保存会议纪要
     * @param meetingId
     * @param minutesVo
     */
    public void saveMeetingMinutes(long meetingId, MeetingMinutesVo minutesVo) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                // The minutes are serialized first and passed as a bind argument together with
                // meetingId, instead of being joined into the SQL text.
                daoSession.getDatabase().execSQL("UPDATE MEETING_ENTITY SET MINUTES = ? WHERE _id = ?",
                        new Object[]{DensityUtils.serialize(minutesVo), meetingId});
            } catch (Exception e) {
                // Failures are printed and rethrown, so the caller can tell that the minutes were
                // not stored.
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 更新会议的bigSignUped标志
     * @param meetingId
     * @param bigSignUped
     */
    public void updateBigSignUped(long meetingId, boolean bigSignUped) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Read, modify, write: only the flag changes, and every other column is written back
            // as it was read. If no meeting matches, nothing is created.
            MeetingEntity entity = daoSession.getMeetingEntityDao().queryBuilder()
                    .where(MeetingEntityDao.Properties.MeetingId.eq(meetingId)).unique();
            if (entity != null) {
                entity.setBigSignUped(bigSignUped);
                daoSession.getMeetingEntityDao().insertOrReplace(entity);
            }
        }
    }

    /**
     * 保存会议实体，沿用数据库中已有的签到、未签到成员及bigSignUped标志
     * @param meetingEntity
     */
    public void mergeMeetingMembers(MeetingEntity meetingEntity) {
        // Null input returns before the database is touched.
        if (meetingEntity == null) {
            return;
        }
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            MeetingEntity meetingDb = daoSession.getMeetingEntityDao().queryBuilder()
                    .where(MeetingEntityDao.Properties.MeetingId.eq(meetingEntity.getMeetingId())).unique();
            // The stored values win for these three fields only. Example: stored sign list [A],
            // incoming sign list [B], incoming title T2 gives a saved row with [A] and T2.
            if (meetingDb != null) {
                meetingEntity.setSignMemberList(meetingDb.getSignMemberList());
                meetingEntity.setUnsignMemberList(meetingDb.getUnsignMemberList());
                meetingEntity.setBigSignUped(meetingDb.getBigSignUped());
            }
            // The entity is saved even when no stored row exists. In that case its own lists and
            // flag are kept.
            daoSession.getMeetingEntityDao().insertOrReplace(meetingEntity);
        }
    }

    /**
     * 更新数据库中会议的签到、未签到成员，无记录时直接保存
     * @param meetingEntity
     */
    public void syncMeetingMembers(MeetingEntity meetingEntity) {
        if (meetingEntity == null) {
            return;
        }
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            MeetingEntity meetingDb = daoSession.getMeetingEntityDao().queryBuilder()
                    .where(MeetingEntityDao.Properties.MeetingId.eq(meetingEntity.getMeetingId())).unique();
            // Here the stored row wins for everything except the two member lists. Example: stored
            // title T1 with incoming list [B] gives a saved row with T1 and [B], and bigSignUped
            // stays as stored.
            if (meetingDb != null) {
                meetingDb.setSignMemberList(meetingEntity.getSignMemberList());
                meetingDb.setUnsignMemberList(meetingEntity.getUnsignMemberList());
                daoSession.getMeetingEntityDao().insertOrReplace(meetingDb);
            } else {
                // With no stored row, the whole incoming entity is saved, including its
                // bigSignUped value.
                daoSession.getMeetingEntityDao().insertOrReplace(meetingEntity);
            }
        }
    }

    /**
     * 删除会议实体
     * @param meetingId
     */
    public void deleteMeetingEntity(long meetingId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // When there is no session this returns silently, so callers cannot tell whether
            // anything was deleted.
            daoSession.getMeetingEntityDao().deleteByKey(meetingId);
        }
    }
}
