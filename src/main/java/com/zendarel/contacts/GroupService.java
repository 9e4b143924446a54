/*
 * Declares group lookups: all groups or a refreshable list as Observables, single groups returned
 * directly by org, org and group id, or cid, fetchGroupInfo through a ResultCallback, plus
 * clearing and removal.
 */
package com.zendarel.contacts;

import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.base.core.utils.ResultCallback;

import io.reactivex.Observable;

import java.util.List;

/**
 * 群组服务。
 */
public interface GroupService {
    Observable<List<GroupVo>> getAllGroups();

    GroupVo getGroupOfOrg(long orgId, long groupId);

    GroupVo getGroupByCid(String cid);

    Observable<List<GroupVo>> getGroups(boolean forceRefresh);

    void fetchGroupInfo(long groupId, String groupName, String consortId, ResultCallback<GroupVo> callback);

    void clearGroups();

    void removeGroup(long groupId);

    GroupVo getGroup(long orgId);
}
