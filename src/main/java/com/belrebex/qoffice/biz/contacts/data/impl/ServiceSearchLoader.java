/*
 * Looks up service entries by prefix in the service phone index, loads the matching services from
 * the service DAO, and wraps each one as a search result. search does this on the calling thread.
 * searchAsync runs it as a background task with a fixed limit of 200 and posts the list to the
 * main handler, so the callback runs on the main thread.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.component.AppContext;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.task.Task2;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ServiceSearchLoader {
    public void searchAsync(final String keyword, final ResultCallback<List<SearchResult>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                final List<SearchResult> results = search(keyword, 200);
                AppComponent.getInstance()
                        .getMainHandler()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(results);
                            }
                        });
            }
        });
    }


    /**
     * Returns an empty list, never null, when the index finds nothing.
     */
    public List<SearchResult> search(String pinyin, int limit) {
        List<SearchResult> results = new ArrayList<>();
        ArrayList<Long> objectIds = collectMatchIds(pinyin, limit);
        if (!objectIds.isEmpty()) {
            results = buildSearchResults(objectIds);
        }

        return results;
    }

    private ArrayList<Long> collectMatchIds(String prefix, int limit) {
        // Limits below 6 are raised to 6, so the loop counts down to zero; for example, a limit of
        // 0 still collects up to 6 ids.
        if (limit < 6) {
            limit = 6;
        }
        com.zendarel.dictionary.SearchResult result = IndexManager.instance.getServicePhoneEntry()
                .getBuilder()
                .search(prefix);
        ArrayList<Long> ids = new ArrayList<>();
        if (result != null) {
            // Each pass takes the next matching index from the dictionary result; the loop ends on
            // the first miss or when the limit reaches zero.
            do {
                if (!result.isFound()) {
                    break;
                }
                long nextIndex = result.getNextIndex();
                ids.add(nextIndex);

                --limit;
            } while (limit != 0);
        }
        return ids;
    }

    private List<SearchResult> buildSearchResults(ArrayList<Long> pids) {
        List<SearchResult> results = new ArrayList<>();

        if(!pids.isEmpty()) {
            // Results follow the order and count of what the DAO returns for these ids, not the
            // order of the index hits.
            List<ServiceVO> db = AppContext.getInstance().getServiceDao().getServicesByIds(pids);
            if (db != null && db.size() > 0) {
                for (ServiceVO team : db) {
                    SearchResult result = new SearchResult();
                    result.resultType = 6;
                    result.service = team;
                    results.add(result);
                }
            }
        }

        return results;
    }
}
