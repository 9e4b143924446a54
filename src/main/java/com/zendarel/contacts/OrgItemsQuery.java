/*
 * Declares the org-item query by org and branch id, and a member count, as Observables.
 */
package com.zendarel.contacts;

import com.belrebex.core.eventbus.EventQueryOrgItems;

import io.reactivex.Observable;

/**
 * 组织项查询服务（组织架构树+成员列表）
 */
public interface OrgItemsQuery {
    Observable<EventQueryOrgItems> queryOrgItems(long orgId, long branchId);
    Observable<Long> getMemberCount(long orgId, boolean type);
}
