/*
 * Caches memo rows. Insert and replace both overwrite by key, update changes an existing row, and
 * delete removes a row by key. Loading runs a query by memo id inside a cold Observable that emits
 * the match, if there is one, and then completes. Each call looks up the DaoSession from
 * AppContext. When it is absent the writes are skipped and the read returns an error stream.
 */
package com.zendarel.datasource;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.MemoEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.MemoEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 数据源仓库之——备忘仓库
 */
public class MemoStore {
    /**
     * 插入备忘实体
     *
     * @param memoEntity
     */
    public void insertMemoEntity(MemoEntity memoEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // This makes the same insertOrReplace call as replaceMemoEntity, so the two methods
            // act the same on existing keys.
            daoSession.getMemoEntityDao().insertOrReplace(memoEntity);
        }
    }

    /**
     * 通过备忘id加载备忘实体
     *
     * @param memoId 备忘id
     * @return 备忘实体
     */
    public Observable<MemoEntity> loadMemoEntity(long memoId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // The query runs only when subscribed, against the session captured at call time.
            return Observable.create(memoEntityEmitter -> {
                queryMemoEntity(daoSession, memoId, memoEntityEmitter);
            });
        }
        // Without a session the caller gets an immediate onError with a RuntimeException that has
        // no message.
        return Observable.error(new RuntimeException());
    }

    /**
     * Runs inside Observable.create, so any exception the query throws reaches subscribers as
     * onError.
     */
    private static void queryMemoEntity(DaoSession daoSession, long memoId,
                                        ObservableEmitter<MemoEntity> memoEntityEmitter) throws Exception {
        MemoEntity memoEntity = daoSession.getMemoEntityDao().queryBuilder()
                .where(MemoEntityDao.Properties.MemoId.eq(memoId)).unique();
        // No matching memo means only onComplete: the stream is empty, not failed.
        if (memoEntity != null) {
            memoEntityEmitter.onNext(memoEntity);
        }
        memoEntityEmitter.onComplete();
    }

    /**
     * 更新备忘实体
     *
     * @param memoEntity
     */
    public void updateMemoEntity(MemoEntity memoEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getMemoEntityDao().update(memoEntity);
        }
    }

    /**
     * 缓存或更新备忘实体
     *
     * @param memoEntity
     */
    public void replaceMemoEntity(MemoEntity memoEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getMemoEntityDao().insertOrReplace(memoEntity);
        }
    }

    /**
     * 根据备忘id删除备忘实体
     *
     * @param memoId
     */
    public void deleteMemoEntity(long memoId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // This returns silently without a session, so the caller cannot tell whether the memo
            // was removed.
            daoSession.getMemoEntityDao().deleteByKey(memoId);
        }
    }
}
