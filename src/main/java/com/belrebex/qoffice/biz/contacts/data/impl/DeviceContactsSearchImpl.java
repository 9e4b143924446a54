/*
 * Searches the phone's address book for a keyword on a background Task2 worker and posts the
 * results back through AppComponent's handler. searchDeviceContacts loads phone contacts through
 * ContactsLoader and keeps only those with both a name and a phone number. Each kept name is
 * parsed into pinyin units, and the keyword is matched first against the name via PinyinMatcher,
 * otherwise as a substring of the phone number. Matched Contacts objects are annotated in place
 * and wrapped as results of type 8.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.zendarel.task.Task2;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DeviceContactsSearchImpl {

    public void searchDeviceContactsAsync(final String keyword, final ResultCallback<List<SearchResult>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                final List<SearchResult> list = searchDeviceContacts(keyword);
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
     * Any exception during loading is printed and treated as no contacts, so the caller gets an
     * empty list rather than an error.
     */
    public List<SearchResult> searchDeviceContacts(String keyword) {
        List<Contacts> contacts = null;
        try {
            contacts = ContactsLoader.loadPhoneContacts(AppContext.application().getApplicationContext(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contacts == null) {
            return new ArrayList<>();
        }

        List<Contacts> validContacts = filterValidDeviceContacts(contacts);
        List<SearchResult> matchedContacts = matchDeviceContacts(keyword, validContacts);
        return matchedContacts;
    }

    private List<Contacts> filterValidDeviceContacts(List<Contacts> contacts) {
        List<Contacts> validContacts = new ArrayList<>();
        for (Contacts contact : contacts) {
            if (TextUtils.isEmpty(contact.getName()) || TextUtils.isEmpty(contact.getPhoneNumber())) {
                continue;
            }

            // parse fills the contact's own pinyin-unit list, which matchDeviceContacts reads
            // later. It runs before the duplicate check, so a duplicate's units are parsed too.
            PinyinMatcher.parse(contact.getName(), contact.getNamePinyinUnits());
            // Duplicates are detected with Contacts.equals, and the first occurrence is kept.
            if (!validContacts.contains(contact)) {
                validContacts.add(contact);
            }
        }
        return validContacts;
    }

    /**
     * The keyword is used as given, without trimming. An empty keyword makes String.contains true
     * for every phone number, so every contact not matched by name comes back as a number match at
     * index 0.
     */
    private List<SearchResult> matchDeviceContacts(String keyword, List<Contacts> contacts) {
        List<SearchResult> searchContact = new ArrayList<SearchResult>();
        int proSize = contacts.size();
        for (int i = 0; i < proSize; i++) {
            List<PinyinUnit> list = contacts.get(i).getNamePinyinUnits();
            StringBuffer mBuffer = new StringBuffer();
            String name = contacts.get(i).getName();
            SearchResult searchVo = new SearchResult();
            searchVo.resultType = 8;
            if (PinyinMatcher.match(list, name, keyword, mBuffer)) {
                contacts.get(i).setSearchType(Contacts.SearchType.Name);
                contacts.get(i).setMatchKeywords(mBuffer.toString());
                // The start index is where the matched text first appears in the name. It is -1
                // when that text is not a literal substring of the name.
                contacts.get(i).setMatchStartIndex(contacts.get(i).getName().indexOf(mBuffer.toString()));
                mBuffer.delete(0, mBuffer.length());
                searchVo.contacts = contacts.get(i);
                searchContact.add(searchVo);
            } else if (contacts.get(i).getPhoneNumber().contains(keyword)) {
                contacts.get(i).setSearchType(Contacts.SearchType.Number);
                contacts.get(i).setMatchKeywords(keyword);
                contacts.get(i).setMatchStartIndex(contacts.get(i).getPhoneNumber().indexOf(keyword));
                searchVo.contacts = contacts.get(i);
                searchContact.add(searchVo);
            }
        }
        return searchContact;
    }
}
