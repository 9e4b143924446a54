/*
 * Searches contacts by keyword and turns the matches into SearchResult lists grouped by
 * organization, using either the shared (edu) or the regular contact store. A Searchable cursor
 * from IndexManager yields matching indexes, and these are loaded from the matching database
 * manager in batches of 50 until maxRecords users are gathered. mergeUsers then folds duplicate
 * user/org rows, and fillDepartmentName sets the department text shown for each user. The cursor
 * field is shared state: collectSearchResults reuses it whenever it is set, so repeated calls page
 * further through the same search. It is replaced only by resetCursor, a non-reset loadUsersAsync,
 * or searchWithCursor. The async entry points run the work through Task2 and deliver the list on
 * the main handler.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.common.base.Splitter;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.dictionary.Searchable;
import com.zendarel.dictionary.Searchable;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.task.Task2;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserSearchLoader {
    /**
     * The open search position kept between calls; null makes the next collectSearchResults open a
     * new one. A cursor opened for one keyword keeps supplying its matches even if a later call
     * passes another keyword, which is then only used by the isContainKey filter.
     */
    private Searchable cursor;

    /**
     * Forces the next search to open a fresh cursor instead of continuing the previous one.
     */
    public void resetCursor(){
        cursor = null;
    }

    public void loadUsersAsync(final List<Long> ids, final boolean isEdu, final String keyword, final int maxRecords, final boolean reset, final ResultCallback<List<SearchResult>> callback) {
        // A null ids list means all organizations of the account: the shared contacts manager's
        // ids in edu mode, otherwise AccountManager2's org ids.
        List<Long> userIds = ids;
        if (userIds == null) {
            if (isEdu) {
                userIds = AppContext.getInstance().getShareContactsManager().getOrganizationIds();
            } else {
                userIds = AccountManager2.getInstance().getOrgIds();
            }
        }
        final List<Long> fUserIds = userIds;
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                // With reset false the old cursor is dropped, so the search starts from the first
                // match. With reset true the existing cursor is kept and this call returns the
                // next page. This runs on the worker thread just before collectSearchResults in
                // the same task.
                if(!reset){
                    cursor = null;
                }
                final List<SearchResult> list = collectSearchResults(fUserIds, isEdu, keyword, maxRecords);
                // The callback runs on the main handler, so it may touch views; it receives an
                // empty list, never null, when nothing matches or the search fails.
                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }
        });
    }

    public void loadDepartmentUsersAsync(final long branchId, final List<Long> ids, final String keyword, final int maxRecords, final boolean reset, final ResultCallback<List<SearchResult>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                // The ids returned by getDepartmentIdsWithParents for the branch and ids become
                // the scope passed to searchDepartmentUsers. That search opens its own cursor, so
                // the shared cursor field is left untouched.
                List<Long> userIds = AppContext.getInstance().getContactsDbManager().getDepartmentIdsWithParents(branchId, ids);
                final List<SearchResult> list = searchDepartmentUsers(branchId, userIds, keyword, maxRecords);
                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }
        });
    }

    /**
     * Synchronous form of loadUsersAsync without the cursor reset: it runs on the caller's thread
     * and continues from any cursor already held.
     */
    public List<SearchResult> searchUsers(List<Long> ids, boolean isEdu, String keyword, int maxRecords) {
        List<Long> userIds = ids;
        if (userIds == null) {
            if (isEdu) {
                userIds = AppContext.getInstance().getShareContactsManager().getOrganizationIds();
            } else {
                userIds = AccountManager2.getInstance().getOrgIds();
            }
        }
        return collectSearchResults(userIds, isEdu, keyword, maxRecords);
    }

    /**
     * In edu mode the whole shared index is searched and ids is ignored; otherwise the contacts
     * index is limited to ids. Either branch may return null, which callers treat as no results.
     */
    private Searchable openCursor(List<Long> ids, boolean isEdu, String keyword) {
        if (isEdu) {
            return IndexManager.getInstance().getShareContactsEntry().getBuilder().search(keyword);
        } else {
            return IndexManager.getInstance().getContactsEntry().search(ids, keyword);
        }
    }

    /**
     * Wraps the single branch id in a list so openCursor can use it as the id scope.
     */
    private Searchable openDepartmentCursor(long branchId, boolean isEdu, String keyword) {
        List<Long> list = new ArrayList<>();
        list.add(branchId);
        return openCursor(list, isEdu, keyword);
    }

    /**
     * Installs a caller-supplied cursor in place of any held one, so the results come from it; it
     * stays in the field for later calls.
     */
    public List<SearchResult> searchWithCursor(Searchable cursor2, List<Long> orgIds, boolean isEdu, String keyword, int maxRecords){
        cursor = cursor2;
        return collectSearchResults(orgIds, isEdu, keyword, maxRecords);
    }

    /**
     * Returns at most maxRecords results, and fewer when rows are dropped by the org or keyword
     * filter below. Results are grouped by orgId in the order each org first appears. Any
     * exception is printed and the list is returned; it is only filled in the final loop, so an
     * earlier failure returns it empty.
     */
    public List<SearchResult> collectSearchResults(List<Long> orgIds, boolean isEdu, String keyword, int maxRecords) {
        List<SearchResult> list = new ArrayList<>();

        try {
            if(cursor == null){
                cursor = openCursor(orgIds, isEdu, keyword);
            }

            if(cursor == null){
                return list;
            }

            // ids holds the current batch; set keeps each index once within this call, though
            // indexes returned by an earlier call are not known here; users collects the loaded
            // rows.
            List<Long> ids = new ArrayList<>();
            Set<Long> set = new HashSet<>();
            List<UserVo> users = new ArrayList<>();

            // load matched users in batches of 50 until enough are collected
            while (cursor.isFound()) {
                // Each cursor index joins the batch of ids that is looked up together with orgIds.
                long orgId = cursor.getNextIndex();
                if (!set.contains(orgId)) {
                    set.add(orgId);
                    ids.add(orgId);
                }

                // A batch is queried once it holds exactly 50 ids, and a lookup may return any
                // number of rows, so users can grow by any amount per batch.
                if (ids.size() == 50) {
                    List<UserVo> tempList;
                    if (isEdu) {
                        tempList = AppContext.getInstance().getShareContactsManager().getUsersByIdsAndOrgs(orgIds, ids);
                    } else {
                        tempList = AppContext.getInstance().getContactsDbManager().getUserVosByIdsAndOrgs(orgIds, ids);
                    }
                    if (CollectionUtils.isNotEmpty(tempList)) {
                        users.addAll(tempList);
                    }
                    ids.clear();
                }

                // users only grows when a batch loads, so the limit can only be reached right
                // after a batch. Example: with maxRecords 20, a first batch of 50 ids that yields
                // 48 users stops the loop, and the cursor is left after those 50 indexes for the
                // next call.
                if (users.size() >= maxRecords) {
                    break;
                }
            }

            // Loads the last partial batch when the cursor runs out. With maxRecords of zero or
            // less, the loop stops after its first index and that single id is still loaded here,
            // but the size cap below keeps the result empty.
            if (ids.size() > 0) {
                List<UserVo> tempList;
                if (isEdu) {
                    tempList = AppContext.getInstance().getShareContactsManager().getUsersByIdsAndOrgs(orgIds, ids);
                } else {
                    tempList = AppContext.getInstance().getContactsDbManager().getUserVosByIdsAndOrgs(orgIds, ids);
                }
                if (CollectionUtils.isNotEmpty(tempList)) {
                    users.addAll(tempList);
                }
            }

            if (users.size() > 0) {
                LinkedHashMap<Long, List<SearchResult>> map = new LinkedHashMap<>();
                // mergeUsers keeps at most maxRecords distinct user/org pairs, and size limits the
                // loop to the smaller of that count and maxRecords.
                ArrayList<UserVo> userList = mergeUsers(users, maxRecords);
                int size = maxRecords > userList.size() ? userList.size() : maxRecords;

                for (int i = 0; i < size; i++) {
                    UserVo userVo = userList.get(i);

                    boolean isAdd = false;

                    // A user is kept only if its orgId is among orgIds; the scan continues after a
                    // match, which does not change the outcome.
                    for (int j = 0; j < orgIds.size(); j++) {
                        if (userVo.orgId == orgIds.get(j)) {
                            isAdd = true;
                        }
                    }
                    // Rows that fail either test still use up one of the size slots, so fewer than
                    // maxRecords results can come back even when more matches exist.
                    if (!isAdd || !userVo.isContainKey(keyword)) {
                        continue;
                    }

                    SearchResult result = new SearchResult();
                    PinyinMatcher.parse(userVo.name, userVo.getNamePinyinUnits());
                    // Only the first result added for each orgId gets matched set to true.
                    List<SearchResult> userSearchResultList = map.get(userVo.orgId);
                    if (userSearchResultList == null) {
                        result.matched = true;
                        userSearchResultList = new ArrayList<>();
                        map.put(userVo.orgId, userSearchResultList);
                    }
                    // Sets departName on the UserVo itself before it is stored, so the result
                    // carries the department text.
                    fillDepartmentName(userVo, isEdu);
                    userVo.setSearchType(IUserVo.SearchType.User);
                    // SearchMultiFragment treats resultType 1 as a user row; edu rows use 21
                    // instead.
                    if (isEdu) {
                        result.resultType = 21;
                    } else {
                        result.resultType = 1;
                    }
                    result.user = userVo;
                    userSearchResultList.add(result);
                }

                // Flattening the LinkedHashMap keeps orgs in first-seen order and users in loop
                // order within each org.
                for (List<SearchResult> searchResultList : map.values()) {
                    list.addAll(searchResultList);
                }
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Department variant of collectSearchResults. It is always non-edu and opens a fresh local
     * cursor for orgId on each call, neither reading nor changing the field. Rows are loaded
     * through getUserVosByDepartmentsAndIds with orgId and orgIds. Batching, the maxRecords cap
     * and the exception handling work as in collectSearchResults.
     */
    public List<SearchResult> searchDepartmentUsers(long orgId, List<Long> orgIds, String keyword, int maxRecords) {
        List<SearchResult> list = new ArrayList<>();
        try {
            Searchable cursor = openDepartmentCursor(orgId, false, keyword);
            if (cursor == null) {
                return list;
            }
            List<Long> ids = new ArrayList<>();
            Set<Long> set = new HashSet<>();
            List<UserVo> users = new ArrayList<>();
            while (cursor.isFound()) {
                long uId = cursor.getNextIndex();
                if (!set.contains(uId)) {
                    set.add(uId);
                    ids.add(uId);
                }
                if (ids.size() == 50) {
                    List<UserVo> list2 = AppContext.getInstance().getContactsDbManager().getUserVosByDepartmentsAndIds(orgId, orgIds, ids);
                    if (CollectionUtils.isNotEmpty(list2)) {
                        users.addAll(list2);
                    }
                    ids.clear();
                }
                if (users.size() >= maxRecords) {
                    break;
                }
            }
            if (ids.size() > 0) {
                List<UserVo> list2 = AppContext.getInstance().getContactsDbManager().getUserVosByDepartmentsAndIds(orgId, orgIds, ids);
                if (CollectionUtils.isNotEmpty(list2)) {
                    users.addAll(list2);
                }
            }
            if (users.size() > 0) {
                Map<Long, List<SearchResult>> map = new HashMap<>();
                ArrayList<UserVo> userList = mergeUsers(users, maxRecords);
                int size = maxRecords > userList.size() ? userList.size() : maxRecords;
                for (int i = 0; i < size; i++) {
                    UserVo userVo = userList.get(i);
                    // Only users whose orgId equals the orgId argument pass, so the map ends up
                    // with at most one group and HashMap ordering has no effect.
                    boolean isAdd = orgId == userVo.orgId;
                    if (!isAdd || !userVo.isContainKey(keyword)) {
                        continue;
                    }
                    SearchResult result = new SearchResult();
                    PinyinMatcher.parse(userVo.name, userVo.getNamePinyinUnits());
                    List<SearchResult> userSearchResultList = map.get(userVo.orgId);
                    if (userSearchResultList == null) {
                        result.matched = true;
                        userSearchResultList = new ArrayList<>();
                        map.put(userVo.orgId, userSearchResultList);
                    }
                    fillDepartmentName(userVo, false);
                    userVo.setSearchType(IUserVo.SearchType.User);
                    result.resultType = 1;
                    result.user = userVo;
                    userSearchResultList.add(result);
                }
                for (List<SearchResult> searchResultList : map.values()) {
                    list.addAll(searchResultList);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    // merges entries of the same user in the same org, collecting all their department ids
    private ArrayList<UserVo> mergeUsers(List<UserVo> users, int maxRecords) {
        // Rows are grouped under the key orgId + "_" + userId in first-seen order. Grouping stops
        // as soon as maxRecords distinct keys exist, so later rows are dropped, even extra
        // departments of users already kept. A maxRecords of zero or less never equals the count
        // and so applies no cap.
        LinkedHashMap<String,List<UserVo>> data = new LinkedHashMap<String,List<UserVo>>();
        for (int i = 0; i < users.size(); i++) {
            UserVo item = users.get(i);
            long uid = item.getUserId();
            long orgId = item.orgId;

            List<UserVo> vS = new ArrayList<>();
            if(data.get(orgId+"_"+uid)!=null){
                vS = data.get(orgId+"_"+uid);
            }
            vS.add(item);
            data.put(orgId+"_"+uid,vS);

            if(data.size() == maxRecords){
                break;
            }
        }

        // The first row of each group becomes the merged UserVo. Every row's departmentId, its own
        // included, is appended to that object's departmentIds, which must already be non-null, so
        // the first row is changed in place. Example: rows (org 1, user 7, dept 10) and (org 1,
        // user 7, dept 11) give one UserVo whose departmentIds gain 10 and 11.
        LinkedHashMap<String,UserVo> newData = new LinkedHashMap<String,UserVo>();
        for (List<UserVo> items : data.values()){
            if (CollectionUtils.isNotEmpty(items)) {

                for (int i = 0; i < items.size(); i++) {
                    UserVo item = items.get(i);

                    UserVo v = newData.get(item.orgId+"_"+item.getUserId());
                    if(newData.get(item.orgId+"_"+item.getUserId())==null){
                        v = item;
                    }
                    v.departmentIds.add(item.departmentId);
                    newData.put(item.orgId+"_"+item.getUserId(), v);
                }
            }
        }
        return new ArrayList<>(newData.values());
    }

    /**
     * Sets departName from the departments in departmentIds, looked up in the shared or regular
     * store. No match leaves departName unchanged. Several departments are joined with a
     * full-width semicolon and appended after any departName already present. A single department
     * gives its own name, which the path step below may replace.
     */
    private void fillDepartmentName(UserVo userVo, boolean isEdu) {
        String departIds = "";

        StringBuilder depeartNames = new StringBuilder("");
        List<BranchVo> branches;
        if (isEdu) {
            branches = AppContext.getInstance().getShareContactsManager().getDepartments(userVo.orgId, userVo.departmentIds);
        } else {
            branches = AppContext.getInstance().getContactsDbManager().getDepartmentVos(userVo.orgId, userVo.departmentIds);
        }

        if (CollectionUtils.isEmpty(branches)) {
            return;
        } else if (branches.size() == 1) {
            // Only the single-department case records parentIds, so only that case builds a path.
            departIds = branches.get(0).parentIds;
            userVo.departName = branches.get(0).name;
        } else {
            for (int i = 0; i < branches.size(); i++) {
                if (TextUtils.isEmpty(userVo.departName)) {
                    userVo.departName = branches.get(i).name;
                } else {
                    userVo.departName += "；" + branches.get(i).name;
                }
            }
        }

        // build the full department path from the parent ids
        if (!TextUtils.isEmpty(departIds)) {
            // Each comma-separated piece that is non-empty and all digits is looked up in the
            // user's org; other pieces, and departments that are missing or unnamed, are skipped.
            // A digit run too long for a long makes Long.valueOf throw, which the calling search
            // catches. Example: parentIds "3,8" naming Sales and East builds "Sales-East-".
            List<String> splitID = Splitter.on(",").splitToList(departIds);
            for (int i = 0; i < splitID.size(); i++) {
                if (!TextUtils.isEmpty(splitID.get(i)) && TextUtils.isDigitsOnly(splitID.get(i))) {
                    BranchVo vo1;
                    if (isEdu) {
                        vo1 = AppContext.getInstance().getShareContactsManager().getDepartment(userVo.orgId, Long.valueOf(splitID.get(i)));
                    } else {
                        vo1 = AppContext.getInstance().getContactsDbManager().getDepartment(userVo.orgId, Long.valueOf(splitID.get(i)));
                    }

                    if (vo1 != null && !TextUtils.isEmpty(vo1.name)) {
                        depeartNames.append(vo1.name);
                        depeartNames.append("-");
                    }
                }
            }

            // The trailing "-" is removed only when the built text is longer than 2 characters.
            // "Sales-East-" becomes "Sales-East", while a lone "A-" is not used and the
            // department's own name stays.
            if (depeartNames.length() > 2) {
                userVo.departName = depeartNames.toString().substring(0, depeartNames.toString().length() - 1);
            }
        }

    }
}
