/*
 * Stores and reads collection rows in the local database via the DAO session from AppContext.
 * Writes silently do nothing without a session, while loadRecent returns an error stream instead;
 * its query runs only on subscription, and the results are mapped to view objects.
 */
package com.zendarel.cache;

import com.zendarel.util.CollectionUtils;
import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.CollectionEntity;
import com.belrebex.base.core.db.generator.CollectionEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.collection.model.mapper.CollectionMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CollectionCache {

    /**
     * insertOrReplace overwrites any stored row with the same key, so saving a collection that is
     * already cached updates it instead of failing.
     */
    public void save(CollectionEntity entity) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            session.getCollectionEntityDao().insertOrReplace(entity);
        }
    }

    public void delete(String id) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            session.getCollectionEntityDao().deleteByKey(id);
        }
    }

    /**
     * Writes the list in one transaction, so a fetched page is stored as a whole.
     */
    public void saveAll(List<CollectionEntity> list) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            session.getCollectionEntityDao().insertOrReplaceInTx(list);
        }
    }

    public Observable<List<CollectionVo>> loadRecent() {
        // The session is read once here, at call time, not when the stream is later subscribed.
        final DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            return Observable.create(new ObservableOnSubscribe<List<CollectionEntity>>() {

                @Override
                public void subscribe(ObservableEmitter<List<CollectionEntity>> e) throws Exception {
                    // at most 200 entries, ordered by collect time
                    List<CollectionEntity> list = session.getCollectionEntityDao()
                            .queryBuilder()
                            .limit(200)
                            .orderDesc(CollectionEntityDao.Properties.CollectTime)
                            .list();

                    // A null result emits nothing, so the map step is skipped and subscribers only
                    // see completion.
                    if (list != null) {
                        e.onNext(list);
                    }
                    e.onComplete();
                }
            }).map(new Function<List<CollectionEntity>, List<CollectionVo>>() {

                @Override
                public List<CollectionVo> apply(List<CollectionEntity> collectionEntities) throws Exception {
                    // Empty input gives a fresh empty list; otherwise three rows, newest first,
                    // become three view objects in that order.
                    if (CollectionUtils.isEmpty(collectionEntities)) {
                        return new ArrayList<>();
                    }

                    List<CollectionVo> voList = new ArrayList<>(collectionEntities.size());
                    for (CollectionEntity entity : collectionEntities) {
                        voList.add(CollectionMapper.INSTANCE.db2Vo(entity));
                    }

                    return voList;
                }
            });
        }

        // With no session the caller gets an error carrying a RuntimeException with no message.
        return Observable.error(new RuntimeException());
    }
}
