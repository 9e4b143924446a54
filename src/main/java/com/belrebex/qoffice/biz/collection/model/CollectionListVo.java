package com.belrebex.qoffice.biz.collection.model;

import java.util.List;

/** One page of the collections (favourites) list and whether the server holds more. */
public class CollectionListVo {
    public List<CollectionVo> list;
    public boolean hasMore;

    public CollectionListVo(List<CollectionVo> list, boolean hasMore) {
        this.list = list;
        this.hasMore = hasMore;
    }
}
