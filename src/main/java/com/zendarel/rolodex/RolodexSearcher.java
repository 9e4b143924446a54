/*
 * Finds stored business cards that match a keyword and wraps each one as a search result typed 9.
 * The synchronous search reads every card from RolodexManager and parses its JSON content with
 * RolodexParser into company, position and number items. It then tests the numbers, the name and
 * the company, in that order. The asynchronous search runs it with no limit on a Task2 worker and
 * posts the list to the main handler.
 */
package com.zendarel.rolodex;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexSearchItem;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.zendarel.task.Task2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the stored business cards (rows of type 9): a card matches by its name (also by pinyin),
 * its company, or one of its numbers containing the keyword.
 */
public class RolodexSearcher {

    /** The matching cards, at most limit of them (all for a limit of 0 or less). */
    public List<SearchResult> search(String keyword, int limit) {
        List<SearchResult> results = new ArrayList<>();
        List<RolodexInfo> cards = AppContext.getInstance().getRolodexManager().queryCards();
        // A null or empty keyword gives no results, and no card is looked at.
        if (cards == null || keyword == null || keyword.isEmpty()) {
            return results;
        }
        for (RolodexInfo card : cards) {
            // Checked before each card, so a limit of 2 stops after the second match; a limit of 0
            // never stops early.
            if (limit > 0 && results.size() >= limit) {
                break;
            }
            JSONObject content;
            // Content that is not JSON becomes an empty object, so such a card can only match by
            // name.
            try {
                content = new JSONObject(card.getContent());
            } catch (Exception e) {
                content = new JSONObject();
            }
            String org = first(RolodexParser.parseItems(null, 4, content));
            String position = first(RolodexParser.parseItems(null, 6, content));
            // Mobile numbers come first, then work and home phones and faxes. The first number is
            // shown unless one contains the keyword, and then that one is shown. For example,
            // keyword "800" against ["13800000000"] picks that number and flags the result as a
            // number match.
            List<RolodexItemVo> numbers = RolodexParser.parseItems(null, 1, content);
            numbers.addAll(RolodexParser.parseItems(null, 3, content));
            String mobile = numbers.isEmpty() ? "" : numbers.get(0).getValue();
            boolean numberMatched = false;
            for (RolodexItemVo number : numbers) {
                if (number.getValue().contains(keyword)) {
                    mobile = number.getValue();
                    numberMatched = true;
                    break;
                }
            }
            List<PinyinUnit> units = new ArrayList<>();
            PinyinMatcher.parse(card.getName(), units);
            // Short-circuits: a number match skips the pinyin test, and the company test runs only
            // when the name fails too.
            boolean matched = numberMatched
                    || PinyinMatcher.match(units, card.getName(), keyword, new StringBuffer())
                    || org.contains(keyword);
            if (matched) {
                SearchResult result = new SearchResult();
                result.resultType = 9;
                result.keyword = keyword;
                result.rolodex = new RolodexSearchItem(RolodexParser.toCardVo(card), card.getName(), org,
                        mobile, position, numberMatched);
                results.add(result);
            }
        }
        return results;
    }

    /** All matching cards, handed to the callback on the main thread. */
    public void search(final String keyword, final ResultCallback<List<SearchResult>> callback) {
        // Collects all matches (limit 0); the callback runs on the main thread, not on the worker.
        Task2.runAsync(() -> {
            final List<SearchResult> results = search(keyword, 0);
            AppComponent.getInstance().getMainHandler().post(() -> callback.onDataReceived(results));
        });
    }

    /**
     * The first item's value, or "" so that contains is never called on null.
     */
    private static String first(List<RolodexItemVo> items) {
        return items.isEmpty() ? "" : items.get(0).getValue();
    }
}
