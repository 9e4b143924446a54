/*
 * Finds friends whose name or mobile number matches a search keyword. searchAsync runs search on a
 * background task and hands the list to the callback through the main handler. search takes the
 * friend list from the repository and passes it through filterValid, which keeps entries with both
 * a name and a mobile number and prepares their pinyin units. matchContacts then tests each entry
 * against the keyword and writes the search type, matched text and start index onto the FriendVo
 * objects themselves, so they are changed in place.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.zendarel.repo.RepoProvider;
import com.zendarel.task.Task2;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.friends.model.FriendVo;

import java.util.ArrayList;
import java.util.List;

public class ContactSearcher2 {

    /**
     * The callback is invoked through the main handler, not on the background task that ran
     * search.
     */
    public void searchAsync(final String keyword, final ResultCallback<List<SearchResult>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                final List<SearchResult> list = search(keyword);

                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }
        });
    }

    public List<SearchResult> search(String keyword) {
        return matchContacts(keyword, filterValid(RepoProvider.getInstance().getFriendDataRepo().getFriendVos()));
    }

    /**
     * Skips any friend whose name or mobile is empty, gives each kept friend a fresh pinyin unit
     * list filled from its name, and drops later duplicates judged by equals, keeping the first.
     */
    private List<FriendVo> filterValid(List<FriendVo> list) {
        List<FriendVo> temp = new ArrayList<>();
        for (FriendVo vo : list) {
            if (TextUtils.isEmpty(vo.getName()) || TextUtils.isEmpty(vo.getMobile())) {
                continue;
            }

            vo.setNamePinyinUnits(new ArrayList<PinyinUnit>());
            PinyinMatcher.parse(vo.getName(), vo.getNamePinyinUnits());

            if (!temp.contains(vo)){
                temp.add(vo);
            }
        }
        return temp;
    }

    private List<SearchResult> matchContacts(String keyword, List<FriendVo> list) {

        List<SearchResult> result = new ArrayList<>();
        // keyword must not be null; after trimming, a blank keyword returns an empty list before
        // any friend is checked.
        keyword = keyword.trim();
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }

        int count = list.size();
        for (int i = 0; i < count; i++) {
            List<PinyinUnit> namePinyinUnits = list.get(i).getNamePinyinUnits();
            StringBuffer mathKeywords = new StringBuffer();
            String name = list.get(i).getName();
            SearchResult contacts = new SearchResult();
            contacts.resultType = 18;
            // The name is tried first and the mobile only when the name fails, so a friend yields
            // at most one result. For example, keyword "138" against a friend whose name does not
            // match and whose mobile is "13812345678" gives type Number with start index 0.
            if (PinyinMatcher.match(namePinyinUnits, name, keyword, mathKeywords)) {

                list.get(i).setSearchType(Contacts.SearchType.Name);
                list.get(i).setMatchKeywords(mathKeywords.toString());
                // indexOf gives -1 when the matched text does not appear literally in the name.
                list.get(i).setMatchStartIndex(list.get(i).getName().indexOf(mathKeywords.toString()));
                mathKeywords.delete(0, mathKeywords.length());
                contacts.friend = list.get(i);
                result.add(contacts);
            } else {
                if (list.get(i).getMobile().contains(keyword)) {
                    list.get(i).setSearchType(Contacts.SearchType.Number);
                    list.get(i).setMatchKeywords(keyword);
                    list.get(i).setMatchStartIndex(list.get(i).getMobile().indexOf(keyword));
                    contacts.friend = list.get(i);
                    result.add(contacts);
                }
            }
        }

        return result;
    }
}
