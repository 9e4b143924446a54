/*
 * Runs the blocking CollectClient calls for listing, adding and deleting collections inside RxJava
 * create blocks, so nothing is sent until a subscriber arrives, and the call runs on whichever
 * thread subscribes. Each call first passes the emitter to the inherited isThereInternetConnection
 * check and contacts the client only when that check returns true. A client result of 0 is treated
 * as success; any other code is passed on as an AceException.
 */
package com.zendarel.remote;

import com.zendarel.holder.BooleanHolder;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.collect.CollectClient;
import com.belrebex.protocol.collect.CollectInfo;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.collection.model.mapper.CollectionMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class RemoteCollectionService extends NetworkChecker {

    /**
     * Lazily created shared instance; the private constructor leaves getInstance as the only way
     * to obtain one.
     */
    private static RemoteCollectionService instance;

    private RemoteCollectionService() {
    }

    public static RemoteCollectionService getInstance() {
        if (instance == null) {
            instance = new RemoteCollectionService();
        }
        return instance;
    }

    /**
     * 获取收藏列表
     */
    public Observable<CollectionListVo> fetchList(final long pageStamp) {
        return Observable.create(new ObservableOnSubscribe<CollectionListVo>() {
            @Override
            public void subscribe(ObservableEmitter<CollectionListVo> emitter) throws Exception {
                // Page size is fixed at 20 for every request; the caller only chooses the page
                // stamp.
                final int pageSize = 20;
                fetchFromServer(pageStamp, pageSize, emitter);
            }
        });
    }

    private void fetchFromServer(final long pageStamp, final int pageSize,
                                 final ObservableEmitter<CollectionListVo> emitter) throws Exception {

        // When the check returns false this method emits nothing itself.
        if (isThereInternetConnection(emitter)) {

            // infoList and hasMore are passed in empty and read after getData returns, which fills
            // them as out-parameters.
            final ArrayList<CollectInfo> infoList = new ArrayList<>();
            final BooleanHolder hasMore = new BooleanHolder();

            final int result = CollectClient.get().getData(pageStamp, pageSize, infoList, hasMore);

            // For example, a result of 0 with 20 infos and hasMore true becomes one
            // CollectionListVo of 20 view objects flagged true, followed by completion; a result
            // of 5 ends the stream with AceException(5).
            if (result == 0) {

                List<CollectionVo> collections = new ArrayList<>(infoList.size());
                for (CollectInfo info : infoList) {
                    collections.add(CollectionMapper.INSTANCE.ace2Vo(info));
                }

                emitter.onNext(new CollectionListVo(collections, hasMore.getValue()));
                emitter.onComplete();

            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Completable addCollection(final CollectionVo collectionVo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                pushAdd(collectionVo, emitter);
            }
        });
    }

    private void pushAdd(final CollectionVo collectionVo,
                         final CompletableEmitter emitter) throws Exception {

        if (isThereInternetConnection(emitter)) {

            // The view object is converted to the client's CollectInfo type before sending.
            final CollectInfo collectInfo = CollectionMapper.INSTANCE.vo2Ace(collectionVo);

            final int result = CollectClient.get().addInfo(collectInfo);

            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Completable deleteCollection(final String collectionId) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                pushDelete(collectionId, emitter);
            }
        });
    }

    private void pushDelete(final String collectionId, final CompletableEmitter emitter) throws Exception {

        if (isThereInternetConnection(emitter)) {

            // Deletion goes by id alone, with no mapping step.
            final int result = CollectClient.get().delInfo(collectionId);

            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }
}
