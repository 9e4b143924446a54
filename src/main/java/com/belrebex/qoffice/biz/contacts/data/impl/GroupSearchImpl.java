/*
 * Finds chat groups whose index entry matches a keyword, off the caller's thread, and delivers
 * them through AppComponent's handler. queryGroupIds reads up to 60 ids from the group index's
 * SearchResult cursor. buildGroupResults then removes duplicate ids, loads the groups from the
 * group manager in one call and drops those whose isSecurit() is true. It attaches member names to
 * each remaining group and wraps it as a result of type 7.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.component.AppContext;
import com.zendarel.dictionary.SearchResult;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.task.Task2;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchImpl {

    public void searchGroupsAsync(final String keyword, final ResultCallback<List<com.belrebex.qoffice.biz.contacts.search.SearchResult>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                // The value 60 caps how many index hits are read, not how many groups come back,
                // since duplicates and skipped groups can shrink the list.
                final List<com.belrebex.qoffice.biz.contacts.search.SearchResult> list = searchGroups(keyword, 60);
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }
        });
    }

    public List<com.belrebex.qoffice.biz.contacts.search.SearchResult> searchGroups(String keyword, int limit) {
        List<com.belrebex.qoffice.biz.contacts.search.SearchResult> searchGroup = new ArrayList<com.belrebex.qoffice.biz.contacts.search.SearchResult>();
        ArrayList<Long> groupIds = queryGroupIds(keyword, 60);
        // When no ids are found, the fresh empty list is returned, so callers never receive null.
        return !groupIds.isEmpty() ? buildGroupResults(groupIds) : searchGroup;
    }

    /**
     * Reads ids in index order until the cursor is exhausted or the limit is spent, keeping
     * duplicates. A limit below 6 is raised to 6. A null search result gives an empty list.
     */
    private ArrayList<Long> queryGroupIds(String keyword, int limit) {
        if (limit < 6) {
            limit = 6;
        }
        SearchResult sr =
                IndexManager.getInstance().getGroupEntry().getBuilder().search(keyword);
        ArrayList<Long> groupIds = new ArrayList<Long>();
        if (sr == null) {
            return groupIds;
        }
        while (sr.isFound()) {
            groupIds.add(sr.getNextIndex());
            --limit;
            if (limit == 0) {
                break;
            }
        }
        return groupIds;
    }

    private List<com.belrebex.qoffice.biz.contacts.search.SearchResult> buildGroupResults(ArrayList<Long> groupIds) {
        List<com.belrebex.qoffice.biz.contacts.search.SearchResult> searchGroup = new ArrayList<com.belrebex.qoffice.biz.contacts.search.SearchResult>();
        if (!groupIds.isEmpty()) {
            // Duplicates are removed while first-seen order is kept. List.contains makes this
            // quadratic in the number of hits, which the 60-id cap bounds.
            List<Long> gids = new ArrayList<Long>();
            for (Long id : groupIds) {
                if (!gids.contains(id)) {
                    gids.add(id);
                }
            }

            // The result order follows the list returned by getGroupsByIds, not necessarily the
            // order of gids.
            List<GroupVo> groups = AppContext.getInstance().getGroupManager().getGroupsByIds(gids);
            if (groups != null && groups.size() > 0) {
                for (GroupVo groupVo : groups) {
                    if (groupVo.isSecurit()) {
                        continue;
                    }
                    com.belrebex.qoffice.biz.contacts.search.SearchResult searchVo = new com.belrebex.qoffice.biz.contacts.search.SearchResult();
                    searchVo.resultType = 7;
                    // Member names are looked up with one call per group and written onto the
                    // GroupVo itself. When a group has no members, its memberNames field is left
                    // as it was.
                    List<GroupMemberVo> groupMemberVos =
                            AppContext.getInstance()
                                    .getMemberService()
                                    .getMembers(Long.valueOf(groupVo.cid));
                    if (groupMemberVos != null && groupMemberVos.size() > 0) {
                        List<String> memberNames = new ArrayList<String>();
                        for (GroupMemberVo memVo : groupMemberVos) {
                            memberNames.add(memVo.name);
                        }
                        groupVo.memberNames = memberNames;
                    }
                    searchVo.group = groupVo;
                    searchGroup.add(searchVo);
                }
            }
        }
        return searchGroup;
    }
}
