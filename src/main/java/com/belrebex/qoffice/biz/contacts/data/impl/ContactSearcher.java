/*
 * Searches departments by a text key and returns them grouped by organization. searchContacts runs
 * the search on a Task2 background thread and posts the result list to the main handler.
 * searchBranches walks the department index hits, loads each distinct department from the contacts
 * database, adds its org name, and stops at maxSize. It then keeps only departments of the
 * requested orgs and sets matched on the first result of each org.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.dictionary.Searchable;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.task.Task2;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSearcher {

    /**
     * A null orgIds searches all orgs of the account; results are capped at 200 departments.
     */
    public void searchContacts(List<Long> orgIds, final String key,
                               final ResultCallback<List<SearchResult>> callback) {
        if (orgIds == null)
            orgIds = AccountManager2.getInstance().getOrgIds();
        final List<Long> orgs = orgIds;
        Task2.runAsync(new Runnable() {

            @Override
            public void run() {
                final List<SearchResult> result = searchBranches(orgs, key, 200);
                AppComponent.getInstance().getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onDataReceived(result);
                    }
                });
            }
        });

    }

    /**
     * Any exception is swallowed. Because list is filled only at the end, a failure during the
     * search gives an empty list.
     */
    public List<SearchResult> searchBranches(List<Long> orgs, String key, int maxSize) {

        List<SearchResult> list = new ArrayList<>();
        try {
            Searchable searchResult = IndexManager.getInstance().getDepartmentEntry().getBuilder().search(key);
            if (searchResult == null)
                return list;
            List<Long> tempList = new ArrayList<>();
            List<BranchVo> branchVoList = new ArrayList<>();
            while (searchResult.isFound()) {
                long departmentId = searchResult.getNextIndex();
                // tempList removes repeated index hits; an id whose department is not in the
                // database is not recorded and may be looked up again.
                if (!tempList.contains(departmentId)) {
                    BranchVo department = AppContext.getInstance().getContactsDbManager().getDepartmentById(departmentId);
                    if (department != null) {
                        department.orgName = AccountManager2.getInstance().getOrgName(department.orgId);
                        branchVoList.add(department);
                        tempList.add(departmentId);
                    }
                }
                // Stops once maxSize distinct departments are loaded; the clear affects only this
                // dedupe list, not branchVoList.
                if (tempList.size() == maxSize) {
                    tempList.clear();
                    break;
                }
            }

            if (branchVoList.size() > 0) {
                // group the matching departments by organization
                Map<Long, List<SearchResult>> hashMap = new HashMap();

                for (int i = 0; i < branchVoList.size(); i++) {
                    BranchVo department = branchVoList.get(i);

                    for (int k = 0; k < orgs.size(); k++) {
                        // Departments of orgs not in the list are dropped; an org id listed twice
                        // would add the department twice.
                        if (department.orgId == orgs.get(k)) {
                            SearchResult searchResult1 = new SearchResult();
                            List<SearchResult> rr = hashMap.get(department.orgId);
                            if (rr == null) {
                                searchResult1.matched = true;
                                rr = new ArrayList<>();
                                hashMap.put(department.orgId, rr);
                            }
                            searchResult1.resultType = 15;
                            searchResult1.branch = department;
                            rr.add(searchResult1);
                        }
                    }
                }

                // HashMap iteration order is unspecified, so the order of org groups in the result
                // is not fixed.
                for (List<SearchResult> tArray : hashMap.values()) {
                    list.addAll(tArray);
                }
            }
        } catch (Exception e) {

        }

        return list;
    }
}
