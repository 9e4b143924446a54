/*
 * Forwards each collection request to RemoteCollectionService and, once the server reports
 * success, mirrors the result into the local CollectionCache. The database writes are side effects
 * hooked into the returned streams, so they run on each subscription, on the thread the remote
 * call emits from, and are skipped when the remote call fails.
 */
package com.zendarel.remote;

import com.zendarel.util.CollectionUtils;
import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.CollectionEntity;
import com.belrebex.core.eventbus.EventAddCollection;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.collection.model.mapper.CollectionMapper;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CollectionServiceImpl implements CollectionService {

    @Override
    public Observable<CollectionListVo> fetchList(long pageStamp) {
        // doOnNext stores each page before it reaches the subscriber, so downstream code reading
        // the cache already finds it.
        return RemoteCollectionService.getInstance()
                .fetchList(pageStamp)
                .doOnNext(new Consumer<CollectionListVo>() {
                    @Override
                    public void accept(CollectionListVo collectionListVo) throws Exception {
                        saveListToDb(collectionListVo);
                    }
                });
    }

    private static void saveListToDb(CollectionListVo vo) throws Exception {
        List<CollectionVo> list = vo.list;
        // A null or empty page writes nothing; stored rows missing from this page are left in
        // place.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        List<CollectionEntity> entityList = new ArrayList<>(list.size());
        for (CollectionVo collectionVo : list) {
            entityList.add(CollectionMapper.INSTANCE.vo2Db(collectionVo));
        }

        AppContext.getInstance().getCollectionCache().saveAll(entityList);
    }

    @Override
    public Completable addCollection(final CollectionVo collectionVo) {
        return RemoteCollectionService.getInstance()
                .addCollection(collectionVo)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        addToDb(collectionVo);
                    }
                });
    }

    private static void addToDb(CollectionVo collectionVo) throws Exception {
        // The cache row is saved before the event is posted, so event listeners that read the
        // cache see the new entry.
        CollectionEntity entity = CollectionMapper.INSTANCE.vo2Db(collectionVo);
        AppContext
                .getInstance()
                .getCollectionCache()
                .save(entity);

        EventBus.getDefault().post(new EventAddCollection(collectionVo));
    }

    @Override
    public Completable deleteCollection(final String id) {
        // The local row is removed only after the server confirms the delete; an error from the
        // server leaves it cached.
        return RemoteCollectionService.getInstance()
                .deleteCollection(id)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        deleteFromDb(id);
                    }
                });
    }

    private static void deleteFromDb(String id) throws Exception {
        AppContext
                .getInstance()
                .getCollectionCache()
                .delete(id);
    }
}
