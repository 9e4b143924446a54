/*
 * Holds one address-book entry plus the state a search leaves on it: what it matched on, the
 * matched keywords and where the match starts. Ordering compares sort keys case-insensitively and
 * falls back to the name's pinyin when there is no sort key.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.component.util.pinyin.PinyinUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the phone's address book (a name with one number or e-mail), ordered by its sort key.
 */
public class Contacts implements Comparable<Contacts>, Serializable {
    private static final long serialVersionUID = 1L;

    /** What a search matched the entry on. */
    public enum SearchType {
        NULL, Name, Number
    }

    public long contactId;
    public String name;
    public String phoneNumber;
    public String email;
    public String sortKey;
    public String shortPinyin;

    /**
     * NULL, an empty buffer and -1 are the state before any match is recorded.
     */
    private SearchType searchType = SearchType.NULL;
    private final StringBuffer matchKeywords = new StringBuffer();
    private int matchStartIndex = -1;
    /**
     * Transient, so a deserialised entry starts with null, and getNamePinyinUnits creates an empty
     * list again on its first call.
     */
    private transient List<PinyinUnit> namePinyinUnits;

    public Contacts(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public StringBuffer getMatchKeywords() {
        return matchKeywords;
    }

    public void setMatchKeywords(String keywords) {
        // Clears and refills the one buffer instead of replacing it, so a buffer obtained earlier
        // from getMatchKeywords shows the new keywords. A null argument appends the text "null".
        matchKeywords.delete(0, matchKeywords.length());
        matchKeywords.append(keywords);
    }

    public int getMatchStartIndex() {
        return matchStartIndex;
    }

    public void setMatchStartIndex(int matchStartIndex) {
        this.matchStartIndex = matchStartIndex;
    }

    /** The units of the name, filled by the search that parses it (PinyinMatcher.parse). */
    public List<PinyinUnit> getNamePinyinUnits() {
        if (namePinyinUnits == null) {
            namePinyinUnits = new ArrayList<>();
        }
        return namePinyinUnits;
    }

    @Override
    public int compareTo(Contacts other) {
        // A null sort key is replaced by the name's pinyin. If a key is still null, that entry
        // sorts first, and two such entries are equal. Otherwise case is ignored, so "abc" and
        // "ABC" compare as 0.
        String a = sortKey != null ? sortKey : PinyinMatcher.toPinyin(name);
        String b = other.sortKey != null ? other.sortKey : PinyinMatcher.toPinyin(other.name);
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareToIgnoreCase(b);
    }
}
