/*
 * Declares org-item queries and user counts returned as Observables, plus a clearCache method.
 */
package com.zendarel.contacts;

import com.belrebex.core.eventbus.EventQueryOrgItems;

import io.reactivex.Observable;

/**
 * 带缓存的组织项查询服务。
 */
public interface OrgItemsCache {
    Observable<EventQueryOrgItems> queryOrgItems(long orgId, long branchId);

    Observable<Long> getUserCount(long orgId, boolean forceRefresh);

    void clearCache();
}
