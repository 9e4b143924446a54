/*
 * Caches meeting rooms and the user's bookings in two local tables, reached through the DaoSession
 * held by AppContext. Each method fetches that session first; when it is null, a write method
 * quietly does nothing and a read observable ends with an error. Writes turn view objects into
 * entities through RoomMapper and store them with insertOrReplace, or load a single row with
 * unique() and then change its fields. The reads are wrapped in Observable.create, so the query
 * runs only when someone subscribes, on whatever scheduler the caller applies.
 */
package com.zendarel.meetingroom.cache;

import com.zendarel.account.AccountManager2;
import com.zendarel.result.ApiResult;
import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.base.core.db.entity.MeetingRoomEntity;
import com.belrebex.base.core.db.generator.BookMeetingRoomEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.MeetingRoomEntityDao;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.mapper.RoomMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * 会议室缓存，缓存会议室信息和用户的会议室预定
 */

public class MeetingRoomLocalCache {


    /**
     * 缓存单个会议室信息
     */
    public void cacheRoom(RoomVo room) {
        // The session can be null, for example before the database is open; in that case the room
        // is simply not cached, and no error is raised.
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {


            MeetingRoomEntityDao meetingRoomEntityDao = session.getMeetingRoomEntityDao();
            // insertOrReplace uses the entity's primary key, so caching the same room again
            // overwrites its row instead of adding a second one.
            meetingRoomEntityDao.insertOrReplace(RoomMapper.INSTANCE.roomVo2Db(room));


        }
    }

    public void cacheRooms(List<RoomVo> roomVos) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {


            MeetingRoomEntityDao meetingRoomEntityDao = session.getMeetingRoomEntityDao();
            // The whole list is written in one transaction, so a failing row stops the entire
            // batch.
            meetingRoomEntityDao.insertOrReplaceInTx(RoomMapper.INSTANCE.roomVo2Db(roomVos));


        }
    }

    public void cacheMyBooking(MyBookRoomVo bookRoomVo) {
        // The room is stored first. The booking times are then written only if a booking row with
        // this bid already exists, so a booking that was never cached leaves only its room behind.
        cacheRoom(bookRoomVo.getRoom());
        updateBookingTime(bookRoomVo.getBid(), bookRoomVo.getBeginTime(), bookRoomVo.getEndTime());
    }

    public void updateBookingTime(long bid, long beginTime, long endTime) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {


            BookMeetingRoomEntityDao bookMeetingRoomEntityDao = session.getBookMeetingRoomEntityDao();
            // unique() returns null when no row matches, and the DAO library throws when more than
            // one row does.
            BookMeetingRoomEntity entity = bookMeetingRoomEntityDao.queryBuilder().where(BookMeetingRoomEntityDao.Properties.Bid.eq(bid)).unique();
            if (entity != null) {
                entity.setBeginTime(beginTime);
                entity.setEndTime(endTime);
                bookMeetingRoomEntityDao.insertOrReplace(entity);
            }

        }
    }

    public void updateRoomDisable(long roomId, boolean disable, String disableReason) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            MeetingRoomEntityDao meetingRoomEntityDao = session.getMeetingRoomEntityDao();
            MeetingRoomEntity meetingRoomEntity = meetingRoomEntityDao.queryBuilder().where(MeetingRoomEntityDao.Properties.RoomId.eq(roomId)).unique();
            if (meetingRoomEntity != null) {
                // Disabling records the reason together with the current user's id and name from
                // AccountManager2. Re-enabling sets all three fields to empty strings, not null.
                if (disable) {
                    meetingRoomEntity.setDisable_reason(disableReason);
                    meetingRoomEntity.setDisable_uid(AccountManager2.getInstance().getUserId());
                    meetingRoomEntity.setDisable_name(AccountManager2.getInstance().getUserName());
                } else {
                    meetingRoomEntity.setDisable_reason("");
                    meetingRoomEntity.setDisable_uid("");
                    meetingRoomEntity.setDisable_name("");
                }
            }
        }
    }

    /**
     * Writes the cached row of a room back to the database after its fields were changed in place.
     */
    public void markRoomChanged(long roomId) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            MeetingRoomEntityDao meetingRoomEntityDao = session.getMeetingRoomEntityDao();
            MeetingRoomEntity meetingRoomEntity = meetingRoomEntityDao.queryBuilder().where(MeetingRoomEntityDao.Properties.RoomId.eq(roomId)).unique();
            if (meetingRoomEntity != null) {
                // update writes the entity as the DAO holds it, keyed by its primary key. The row
                // is known to exist because it was just queried.
                meetingRoomEntityDao.update(meetingRoomEntity);
            }
        }
    }

    /**
     * 缓存预定信息
     */
    public void cacheMyBookings(List<MyBookRoomVo> bookRoomRes) {
        // Each booking goes through cacheMyBooking on its own, so the list is not written in a
        // single transaction. A null list throws.
        for (MyBookRoomVo bookRoomVo : bookRoomRes) {
            cacheMyBooking(bookRoomVo);
        }
    }

    /**
     * 缓存和预定信息
     */
    public void cacheBooking(BookRoomVo bookRoomVo) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {

            BookMeetingRoomEntityDao bookMeetingRoomEntityDao = session.getBookMeetingRoomEntityDao();
            bookMeetingRoomEntityDao.insertOrReplace(RoomMapper.INSTANCE.bookVo2Db(bookRoomVo));
        }
    }

    /**
     * 缓存预定信息
     */
    public void cacheBookings(List<BookRoomVo> bookRoomRes) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {

            BookMeetingRoomEntityDao bookMeetingRoomEntityDao = session.getBookMeetingRoomEntityDao();
            // Like cacheRooms, the batch is written in one transaction, and rows with existing
            // keys are replaced.
            bookMeetingRoomEntityDao.insertOrReplaceInTx(RoomMapper.INSTANCE.bookVo2Db(bookRoomRes));
        }
    }

    public void markBookingPushed(long bid) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {

            BookMeetingRoomEntityDao bookMeetingRoomEntityDao = session.getBookMeetingRoomEntityDao();
            BookMeetingRoomEntity entity = bookMeetingRoomEntityDao.queryBuilder().where(BookMeetingRoomEntityDao.Properties.Bid.eq(bid)).unique();
            if (entity != null) {
                // The row is written back whole, so only the pushed flag differs from what was
                // stored.
                entity.setIsPushed(true);
                bookMeetingRoomEntityDao.insertOrReplace(entity);
            }
        }
    }

    public void cancelBooking(long orgId, long id) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {

            BookMeetingRoomEntityDao bookMeetingRoomEntityDao = session.getBookMeetingRoomEntityDao();
            // A row matches only if it has both this bid and this orgId, so a booking with the
            // same bid under another organisation stays untouched.
            BookMeetingRoomEntity entity = bookMeetingRoomEntityDao.queryBuilder().where(BookMeetingRoomEntityDao.Properties.Bid.eq(id),
                    BookMeetingRoomEntityDao.Properties.OrgId.eq(orgId)).unique();
            if (entity != null) {
                entity.setIsCanceled(true);
                bookMeetingRoomEntityDao.update(entity);
            }

        }
    }

    /**
     * 取消会议室缓存
     */
    public void deleteRoomsByOrg(long orgId) {

        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {


            MeetingRoomEntityDao meetingRoomEntityDao = session.getMeetingRoomEntityDao();
            // The matching rows are deleted in one statement. Entity objects the DAO already
            // loaded for them are left attached, not detached.
            meetingRoomEntityDao.queryBuilder().where(MeetingRoomEntityDao.Properties.OrgId.eq(orgId)).buildDelete().executeDeleteWithoutDetachingEntities();

        }
    }

    public void deleteRoom(long roomId) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            MeetingRoomEntityDao meetingRoomEntityDao = session.getMeetingRoomEntityDao();
            // roomId is used directly as the entity's primary key.
            meetingRoomEntityDao.deleteByKey(roomId);
        }
    }

    /**
     * 得到缓存的会议室列表
     */
    public Observable<List<RoomVo>> listCachedRooms(long orgId, long roomId, int day) {

        // Nothing is queried until subscription. The thread is whatever scheduler the caller
        // composes onto this observable.
        return Observable.create((ObservableEmitter<List<RoomVo>> e) -> {

            // loadRooms takes roomId before orgId, which is the reverse of this method's parameter
            // order.
            loadRooms(roomId, orgId, day, e);
        });

    }

    public Observable<ApiResult<MyBookRoomVo>> getCachedMyBooking(long bid) {

        return Observable.create((ObservableEmitter<ApiResult<MyBookRoomVo>> e) -> {

            queryMyBooking(bid, e);
        });

    }

    private static void queryMyBooking(long bid, ObservableEmitter<ApiResult<MyBookRoomVo>> e) throws Exception {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {


            BookMeetingRoomEntityDao bookMeetingRoomEntityDao = session.getBookMeetingRoomEntityDao();
            // The org filter uses the current org from AccountManager2. No org id is passed in to
            // this method.
            BookMeetingRoomEntity bookMeetingRoomEntity =
                    bookMeetingRoomEntityDao.queryBuilder()
                            .where(BookMeetingRoomEntityDao.Properties.Bid.eq(bid),
                                    BookMeetingRoomEntityDao.Properties.OrgId.eq(AccountManager2.getInstance().getCurrentOrgId())).unique();

            // When the booking is found, its mapped BookRoomVo goes to toMyBookingVo, which adds
            // the cached room. When it is missing, ApiResult.of(null) is emitted and the stream
            // still completes, so a concat placed after it goes on to its next source.
            if (bookMeetingRoomEntity != null) {
                e.onNext(ApiResult.of(RoomMapper.INSTANCE.bookDb2Vo(bookMeetingRoomEntity)).flatMap(
                        (BookRoomVo bookRoomVo) -> toMyBookingVo(session, bookRoomVo)

                ));
            } else {
                e.onNext(ApiResult.of(null));
            }


            e.onComplete();
        } else {
            // Having no session ends the stream with an error instead of an empty result.
            e.onError(new RuntimeException());
        }
    }

    private static void loadRooms(long roomId, long orgId, int day, ObservableEmitter<List<RoomVo>> e) throws Exception {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            MeetingRoomEntityDao meetingRoomEntityDao = session.getMeetingRoomEntityDao();
            // The query pages by key and uses day as the row limit. For example, with roomId 0 and
            // day 20, it returns the 20 highest room ids of the org. Passing back the last id
            // received, say 105, then returns up to 20 rooms with ids below 105, still in
            // descending order.
            List<MeetingRoomEntity> roomEntities = roomId == 0 ?
                    meetingRoomEntityDao.queryBuilder()
                            .where(MeetingRoomEntityDao.Properties.OrgId.eq(orgId))
                            .limit(day)
                            .
                                    orderDesc(MeetingRoomEntityDao.Properties.RoomId).
                            list() :
                    meetingRoomEntityDao.queryBuilder()
                            .where(MeetingRoomEntityDao.Properties.OrgId.eq(orgId),
                                    MeetingRoomEntityDao.Properties.RoomId.lt(roomId))
                            .limit(day)
                            .orderDesc(MeetingRoomEntityDao.Properties.RoomId)
                            .list();


            e.onNext(RoomMapper.INSTANCE.roomDb2Vo(roomEntities));

            e.onComplete();
        } else {
            // Having no session ends the stream with an error, so nothing is emitted.
            e.onError(new RuntimeException());
        }
    }

    /**
     * The room is looked up by the booking's roomId within the current org. If that room is not
     * cached, the result is ApiResult.of(null) even though the booking itself exists.
     */
    private static ApiResult toMyBookingVo(DaoSession session, BookRoomVo bookRoomVo) {
        MeetingRoomEntityDao meetingRoomEntityDao = session.getMeetingRoomEntityDao();
        MeetingRoomEntity entity =
                meetingRoomEntityDao.queryBuilder()
                        .where(MeetingRoomEntityDao.Properties.RoomId.eq(bookRoomVo.getRoomId()),
                                MeetingRoomEntityDao.Properties.OrgId.eq(AccountManager2.getInstance().getCurrentOrgId())).unique();

        if (entity != null) {
            return ApiResult.of(new MyBookRoomVo(bookRoomVo, RoomMapper.INSTANCE.roomDb2Vo(entity)));
        } else {
            return ApiResult.of(null);
        }

    }

}
