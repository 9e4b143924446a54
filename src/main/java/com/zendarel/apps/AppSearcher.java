/*
 * Collects matching apps from both stored app lists, drops repeated app ids, and checks each name
 * against the keyword through pinyin units. It then shapes the matches as rows. The asynchronous
 * overload runs the same synchronous search on a Task2 worker and delivers the list through the
 * main handler.
 */
package com.zendarel.apps;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.zendarel.task.Task2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Searches the organisation's opened work apps (the stored service info's apps and hot apps) by
 * name or its pinyin. With showAll each app is a row of its own (type 23); otherwise the apps found
 * make one row (type 24).
 */
public class AppSearcher {

    public List<SearchResult> search(String keyword, boolean showAll) {
        List<AppInfoVo> found = new ArrayList<>();
        EntServerInfoVO info = AppContext.getInstance().getAppInfoManager().loadServerInfo();
        // Keyed by app id, so an app present in both lists is matched once. The copy from
        // ctServerInfo is the one kept, because that list is added first.
        Set<String> seen = new HashSet<>();
        List<AppInfoVo> apps = new ArrayList<>();
        if (info.ctServerInfo != null) {
            apps.addAll(info.ctServerInfo);
        }
        if (info.hotServerInfo != null) {
            apps.addAll(info.hotServerInfo);
        }
        for (AppInfoVo app : apps) {
            if (!seen.add(app.getAppId())) {
                continue;
            }
            // The pinyin units are parsed only when an app has none, then stored on the app, so
            // later searches reuse them instead of parsing the name again.
            List<PinyinUnit> units = app.getPinyinUnits();
            if (units == null || units.isEmpty()) {
                units = new ArrayList<>();
                PinyinMatcher.parse(app.getName(), units);
                app.setPinyinUnits(units);
            }
            // The StringBuffer is a fresh scratch argument that is thrown away after the call;
            // only the boolean result decides the match.
            if (PinyinMatcher.match(units, app.getName(), keyword, new StringBuffer())) {
                found.add(app);
            }
        }
        List<SearchResult> results = new ArrayList<>();
        // In showAll mode an empty match list gives an empty result. For example, 3 matches give
        // three rows of type 23, each holding one app.
        if (showAll) {
            for (AppInfoVo app : found) {
                SearchResult result = new SearchResult();
                result.resultType = 23;
                result.keyword = keyword;
                result.app = app;
                results.add(result);
            }
        } else if (!found.isEmpty()) {
            SearchResult result = new SearchResult();
            result.resultType = 24;
            result.keyword = keyword;
            result.apps = found;
            results.add(result);
        }
        return results;
    }

    /** search(keyword, showAll), handed to the callback on the main thread. */
    public void search(final String keyword, final boolean showAll, final ResultCallback<List<SearchResult>> callback) {
        // The search itself runs off the caller's thread. The callback is posted to the main
        // handler so it can touch views, and it is only ever given data, never an exception.
        Task2.runAsync(() -> {
            final List<SearchResult> results = search(keyword, showAll);
            AppComponent.getInstance().getMainHandler().post(() -> callback.onDataReceived(results));
        });
    }
}
