/*
 * Holds one matched phone contact in three forms: built from a phone Contacts plus the hashed
 * number, loaded from or written to a ContactMatched database row, and turned back into a Contacts
 * for search display. searchType, matchKeywords and matchStartIndex carry a search match into
 * toContacts. state lives only in this object: neither dbToConvert nor convertToDb touches it.
 * Lists sort by the pinyin of the name.
 */
package com.belrebex.qoffice.biz.friends.model;

import com.belrebex.qoffice.biz.friends.data.PhoneContactState;
import com.belrebex.base.core.db.generator.ContactMatched;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A phone contact uploaded for matching (by the MD5 of its number) and what the server matched it
 * to: the user's uid, type 1 for an activated user and 2 for one not activated.
 */
public class ContactsMatchedVo implements Comparable<ContactsMatchedVo>, Serializable {
    /**
     * namePinyinUnits is transient, so it is not serialized and is null in a deserialized copy.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can stay null for a contact built by convertFromContacts; dbToConvert fills it
     * from the row.
     */
    private Long id;
    private String name;
    private String mobile;
    private String md5Mobile;
    private String uid;
    private int type;
    /** Where the contact stands with the user, as the last match found it. */
    private PhoneContactState state;
    private Contacts.SearchType searchType = Contacts.SearchType.NULL;
    /**
     * Final: setMatchKeywords rewrites its contents, and getMatchKeywords hands out this live
     * buffer, so a caller's edits change this object.
     */
    private final StringBuffer matchKeywords = new StringBuffer();
    /**
     * -1 until setMatchStartIndex is called; passed to toContacts as is.
     */
    private int matchStartIndex = -1;
    private transient List<PinyinUnit> namePinyinUnits;

    /**
     * Fills this object and returns it for chaining; uid, type, id and state keep their values.
     */
    public ContactsMatchedVo convertFromContacts(Contacts contacts, String md5Mobile) {
        name = contacts.getName();
        mobile = contacts.getPhoneNumber();
        this.md5Mobile = md5Mobile;
        return this;
    }

    public ContactsMatchedVo dbToConvert(ContactMatched matched) {
        // Copies the row's six columns; state and the search fields keep their values.
        id = matched.id;
        type = matched.type;
        mobile = matched.mobile;
        uid = matched.uid;
        md5Mobile = matched.md5Mobile;
        name = matched.name;
        return this;
    }

    public ContactMatched convertToDb() {
        // Arguments follow ContactMatched's constructor order: id, type, mobile, uid, md5Mobile,
        // name.
        return new ContactMatched(id, type, mobile, uid, md5Mobile, name);
    }

    public Contacts toContacts() {
        Contacts contacts = new Contacts(name);
        contacts.setPhoneNumber(mobile);
        contacts.setSearchType(searchType);
        // toString copies the buffer's text now, so later keyword changes do not reach the
        // returned Contacts.
        contacts.setMatchKeywords(matchKeywords.toString());
        contacts.setMatchStartIndex(matchStartIndex);
        return contacts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMd5Mobile() {
        return md5Mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public PhoneContactState getState() {
        return state;
    }

    public void setState(PhoneContactState state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Contacts.SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(Contacts.SearchType searchType) {
        this.searchType = searchType;
    }

    public StringBuffer getMatchKeywords() {
        return matchKeywords;
    }

    public void setMatchKeywords(String keywords) {
        // Clears then appends, keeping the same buffer; a null argument is appended as the text
        // "null".
        matchKeywords.delete(0, matchKeywords.length());
        matchKeywords.append(keywords);
    }

    public void setMatchStartIndex(int matchStartIndex) {
        this.matchStartIndex = matchStartIndex;
    }

    public List<PinyinUnit> getNamePinyinUnits() {
        return namePinyinUnits;
    }

    public void setNamePinyinUnits(ArrayList<PinyinUnit> units) {
        this.namePinyinUnits = units;
    }

    /** By the name's pinyin. */
    @Override
    public int compareTo(ContactsMatchedVo other) {
        // Converts both names to pinyin on every comparison and compares them ignoring case.
        return PinyinMatcher.toPinyin(name).compareToIgnoreCase(PinyinMatcher.toPinyin(other.name));
    }
}
