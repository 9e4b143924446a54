/*
 * Searches the friend repository's matched contacts for a keyword on a background Task2 worker,
 * with the result posted through AppComponent's handler. Contacts lacking a name or mobile are
 * dropped, and each remaining name is freshly parsed into pinyin units. The keyword is matched
 * against the name through PinyinMatcher, or else as a substring of the mobile number. Hits are
 * ContactsMatchedVo objects annotated in place and wrapped as results of type 20.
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
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;

import java.util.ArrayList;
import java.util.List;

public class LocalContactsSearchImpl {

    public void searchContactsAsync(final String keyword, final ResultCallback<List<SearchResult>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                final List<SearchResult> list = searchContacts(keyword);
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }
        });
    }

    /**
     * Every call reloads all matched contacts and reparses their names, so the cost grows with the
     * full contact count, not the hit count.
     */
    public List<SearchResult> searchContacts(String keyword) {
        List<ContactsMatchedVo> contacts = RepoProvider.getInstance().getFriendDataRepo().getAllMatchedContacts();
        List<ContactsMatchedVo> validContacts = filterValidContacts(contacts);
        List<SearchResult> matchedContacts = matchContacts(keyword, validContacts);
        return matchedContacts;
    }

    private List<ContactsMatchedVo> filterValidContacts(List<ContactsMatchedVo> contacts) {
        List<ContactsMatchedVo> validContacts = new ArrayList<>();
        for (ContactsMatchedVo contact : contacts) {
            if (TextUtils.isEmpty(contact.getName()) || TextUtils.isEmpty(contact.getMobile())) {
                continue;
            }

            // A fresh list is set before parse, so units from any earlier parse of the same object
            // are not kept and repeated searches do not grow the list.
            contact.setNamePinyinUnits(new ArrayList<PinyinUnit>());
            PinyinMatcher.parse(contact.getName(), contact.getNamePinyinUnits());
            // Duplicates are found with ContactsMatchedVo.equals, and the first occurrence is
            // kept.
            if (!validContacts.contains(contact)) {
                validContacts.add(contact);
            }
        }
        return validContacts;
    }

    private List<SearchResult> matchContacts(String keyword, List<ContactsMatchedVo> contacts) {
        List<SearchResult> searchContact = new ArrayList<SearchResult>();
        // Trimming first means a keyword of only spaces returns no results, and " 138" matches the
        // same contacts as "138".
        keyword = keyword.trim();
        if (TextUtils.isEmpty(keyword)) {
            return searchContact;
        }

        int proSize = contacts.size();
        for (int i = 0; i < proSize; i++) {
            List<PinyinUnit> list = contacts.get(i).getNamePinyinUnits();
            StringBuffer mBuffer = new StringBuffer();
            String name = contacts.get(i).getName();
            SearchResult searchVo = new SearchResult();
            searchVo.resultType = 20;
            if (PinyinMatcher.match(list, name, keyword, mBuffer)) {
                contacts.get(i).setSearchType(Contacts.SearchType.Name);
                contacts.get(i).setMatchKeywords(mBuffer.toString());
                // The start index is -1 when the matched text is not a literal substring of the
                // name.
                contacts.get(i).setMatchStartIndex(contacts.get(i).getName().indexOf(mBuffer.toString()));
                mBuffer.delete(0, mBuffer.length());
                searchVo.matchedContacts = contacts.get(i);
                searchContact.add(searchVo);
            } else if (contacts.get(i).getMobile().contains(keyword)) {
                contacts.get(i).setSearchType(Contacts.SearchType.Number);
                contacts.get(i).setMatchKeywords(keyword);
                contacts.get(i).setMatchStartIndex(contacts.get(i).getMobile().indexOf(keyword));
                searchVo.matchedContacts = contacts.get(i);
                searchContact.add(searchVo);
            }
        }
        return searchContact;
    }
}
