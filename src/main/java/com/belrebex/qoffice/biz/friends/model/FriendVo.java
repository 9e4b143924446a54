/*
 * Holds one friend's or request's data plus the state a name search leaves on it: match keywords,
 * search type, match start index and the name's pinyin units. Identity is the uid alone, so equals
 * and hashCode let a collection find or remove an entry by a probe that carries only the uid. The
 * match fields start empty, NULL and -1 and change only through their setters, so one object
 * carries the result of the latest search run over it.
 */
package com.belrebex.qoffice.biz.friends.model;

import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A friend, or a friend request (with its state, source and message), of the user.
 */
public class FriendVo implements Serializable {
    /**
     * Serialized form version; the pinyin units are transient, so a deserialized copy has none
     * until getNamePinyinUnits starts an empty list.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String name;
    private String mobile;
    private String remark;
    private String pinyin;
    private String shortPinyin;
    private long modifyTime;
    private String orgName;
    private String userName;
    private long orgId;
    /**
     * Boxed, so it is null until setState is called; the seven-argument constructor does not set
     * it.
     */
    private Short state;
    private String source;
    private String content_new;
    /**
     * One buffer for the object's whole life: getMatchKeywords hands out this same instance and
     * setMatchKeywords rewrites its content in place, so a holder of the buffer sees every later
     * change.
     */
    private final StringBuffer matchKeywords = new StringBuffer();
    private Contacts.SearchType searchType = Contacts.SearchType.NULL;
    private int matchStartIndex = -1;
    private transient List<PinyinUnit> namePinyinUnits;

    public FriendVo() {
    }

    /**
     * Sets the fields a friend list entry needs; orgName, userName, source, content_new and state
     * stay null and orgId stays 0.
     */
    public FriendVo(String uid, String name, String mobile, String remark, String pinyin, String shortPinyin, long modifyTime) {
        this.uid = uid;
        this.name = name;
        this.mobile = mobile;
        this.remark = remark;
        this.pinyin = pinyin;
        this.shortPinyin = shortPinyin;
        this.modifyTime = modifyTime;
    }

    /** The same friend: the same uid (FriendManagerImpl.removeFriend2 drops a deleted friend from its cache by a probe holding his uid). */
    @Override
    public boolean equals(Object o) {
        // Only uid is compared, so two objects with one uid and different names are equal, and a
        // null uid makes this return false for every argument.
        return o instanceof FriendVo && uid != null && uid.equals(((FriendVo) o).uid);
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0; equal objects share a uid and so a hash.
        return uid == null ? 0 : uid.hashCode();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Short getState() {
        return state;
    }

    public void setState(Short state) {
        this.state = state;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent_new() {
        return content_new;
    }

    public void setContent_new(String content_new) {
        this.content_new = content_new;
    }

    public StringBuffer getMatchKeywords() {
        return matchKeywords;
    }

    public void setMatchKeywords(String keywords) {
        // Clears, then appends, keeping the same buffer; a null keywords appends the four
        // characters "null", as StringBuffer.append does.
        matchKeywords.delete(0, matchKeywords.length());
        matchKeywords.append(keywords);
    }

    /** The units of the name, filled by the search that parses it (PinyinMatcher.parse). */
    public List<PinyinUnit> getNamePinyinUnits() {
        // Created lazily, so the getter never returns null, even after deserialization or
        // setNamePinyinUnits(null); adding to the returned list changes this object's units.
        if (namePinyinUnits == null) {
            namePinyinUnits = new ArrayList<>();
        }
        return namePinyinUnits;
    }

    public void setNamePinyinUnits(ArrayList<PinyinUnit> units) {
        this.namePinyinUnits = units;
    }

    public Contacts.SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(Contacts.SearchType searchType) {
        this.searchType = searchType;
    }

    public int getMatchStartIndex() {
        return matchStartIndex;
    }

    public void setMatchStartIndex(int matchStartIndex) {
        this.matchStartIndex = matchStartIndex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
