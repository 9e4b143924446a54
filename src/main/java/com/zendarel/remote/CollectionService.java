/*
 * Declares the collection operations callers use: fetching a page of collections by a page stamp,
 * and adding or deleting one collection, each as a reactive stream.
 */
package com.zendarel.remote;

import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface CollectionService {

    /**
     * 获取收藏
     */
    Observable<CollectionListVo> fetchList(long pageStamp);

    /**
     * 添加收藏
     */
    Completable addCollection(CollectionVo cvo);

    /**
     * 删除收藏
     */
    Completable deleteCollection(String id);
}
