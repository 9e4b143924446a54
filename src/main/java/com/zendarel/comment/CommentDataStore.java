/*
 * Stores comment entities in a local database through the DAO session held by the application
 * context, and reads them back. Writes are posted to the supplied Handler's thread; only
 * saveComment reports back, on the UI thread. Reads come in two forms: a synchronous query that
 * returns up to 20 rows oldest first, and an Observable that serves only the first page, newest
 * first, converted into a MeetCommentsVo. Every method first checks for a session: without one,
 * writes do nothing, saveComment reports an error, queryComments returns null and observeComments
 * emits an error.
 */
package com.zendarel.comment;

import android.os.Handler;

import com.belrebex.component.AppContext;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.db.generator.CommentEntity;
import com.belrebex.base.core.db.generator.CommentEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class CommentDataStore {
    /**
     * Every write is posted here, so the database work runs on whatever thread this Handler's
     * looper belongs to, not on the caller's thread.
     */
    private Handler handler;

    public CommentDataStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * Inserts on the handler thread, then calls back on the UI thread: onDataReceived(null) after
     * the insert, or onException(-1, "") when there is no session.
     */
    public void saveComment(final CommentEntity entity, final ResultCallback<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppContext.getInstance().getDaoSession();
                if (session != null) {
                    session.getCommentEntityDao().insert(entity);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(-1, "");
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces every stored comment for the task and type. It deletes all matching rows, then
     * inserts the given list. Nothing is reported back to the caller.
     */
    public void replaceComments(final List<CommentEntity> data,final long taskId, final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppContext.getInstance().getDaoSession();
                if (session != null) {
                    CommentEntityDao entityDao = session.getCommentEntityDao();
                    entityDao.queryBuilder().where(CommentEntityDao.Properties.TaskId.eq(taskId),
                            CommentEntityDao.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
                    // The bulk delete leaves deleted entities in the session's identity cache, so
                    // clearing the session stops later reads from returning stale cached objects.
                    session.clear();

                    for (CommentEntity entity : data) {
                        // The type is stamped onto each entity so the new rows match the Type
                        // filter used by later deletes and queries.
                        entity.setType(type);
                        entityDao.insert(entity);
                    }
                }
            }
        });
    }

    /**
     * Deletes only the row matching all three keys: comment id, task id and type. The session is
     * then cleared for the same reason as in replaceComments.
     */
    public void deleteComment(final long id, final long taskId, final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppContext.getInstance().getDaoSession();
                if (session != null) {
                    session.getCommentEntityDao().queryBuilder().where(CommentEntityDao.Properties.CommentId.eq(id),
                            CommentEntityDao.Properties.TaskId.eq(taskId),
                            CommentEntityDao.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
                    session.clear();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and returns comments whose CommentId is greater than
     * lastCommentId, ordered by creation time ascending, at most 20. For example, lastCommentId 0
     * returns the first 20 rows with positive ids. Returns null when there is no session.
     */
    public List<CommentEntity> queryComments(long taskId, long lastCommentId, int type) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            return session.getCommentEntityDao().queryBuilder()
                    .where(CommentEntityDao.Properties.TaskId.eq(taskId),
                            CommentEntityDao.Properties.CommentId.gt(lastCommentId),
                            CommentEntityDao.Properties.Type.eq(type))
                    .orderAsc(CommentEntityDao.Properties.CreateTime).limit(20).build().list();
        } else {
            return null;
        }
    }

    /**
     * The session is captured now, but the query only runs when the Observable is subscribed. With
     * any nonzero lastCommentId the stream completes without emitting.
     */
    public Observable<MeetCommentsVo> observeComments(long taskId, long lastCommentId, int type) {
        final DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            //只有查最新数据从本地查，有更多时，肯定需要请求接口
            if (lastCommentId == 0) {
                return Observable.<List<CommentEntity>>create(emitter -> emitComments(session, taskId, lastCommentId, type, emitter))
                        .map(CommentDataStore::toAces).map(CommentDataStore::toMeetCommentsVo);
            } else {
                return Observable.empty();
            }
        } else {
            // A missing session surfaces as an onError to subscribers, not as a thrown exception.
            return Observable.error(new RuntimeException());
        }
    }

    /**
     * Newest 20 rows first, the reverse of queryComments' order. When the list is null the emitter
     * only completes, so the mapping steps never run.
     */
    private static void emitComments(DaoSession session, long taskId, long lastCommentId, int type, ObservableEmitter<List<CommentEntity>> emitter) throws Exception {
        List<CommentEntity> list = session.getCommentEntityDao().queryBuilder()
                .where(CommentEntityDao.Properties.TaskId.eq(taskId),
                        CommentEntityDao.Properties.CommentId.gt(lastCommentId),
                        CommentEntityDao.Properties.Type.eq(type))
                .orderDesc(CommentEntityDao.Properties.CreateTime).limit(20).list();
        if (list != null) {
            emitter.onNext(list);
        }
        emitter.onComplete();
    }

    private static ArrayList toAces(List<CommentEntity> commentEntities) throws Exception {
        return MeetInviteMapper.INSTANCE.attachmentDbToAces(commentEntities);
    }

    /**
     * Wraps the converted list and passes the fixed flags true and false to the MeetCommentsVo
     * constructor.
     */
    private static MeetCommentsVo toMeetCommentsVo(ArrayList aceAttachmentVos) throws Exception {
        return new MeetCommentsVo(aceAttachmentVos, true, false);
    }
}
