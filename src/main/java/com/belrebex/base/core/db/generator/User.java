/*
 * Holds one row of the USER table as public fields with getter and setter pairs. UserDao reads
 * rows into it through the 26-argument constructor, whose parameter order matches the table's
 * column order, and writes rows from it through the getters. The id field is the row key and stays
 * null until an insert assigns it. The boxed uid can be null, while primitive fields such as
 * departmentId, orgId, sequence and the two flags always hold a value and map to NOT NULL columns.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table USER.
 */
@Entity
public class User {
    /**
     * Row key: null on a new User, set by UserDao to the row id after insert.
     */
    @Id
    public Long id;
    /**
     * Boxed, so a missing uid can be stored as NULL in the UID column, whereas departmentId
     * defaults to 0.
     */
    public Long uid;
    public long departmentId;
    public String title;
    public String name;
    public String mobile;
    public String customField;
    public String email;
    public String workPhone;
    public String workPhone2;
    public String shortNum;
    public String shortNum2;
    public String homePhone;
    public String fax;
    public String shortPinyin;
    /**
     * UserDao stores this as 1 or 0 in an integer column, and any nonzero value read back becomes
     * true.
     */
    public boolean isLogin;
    public long orgId;
    public String virtualCellPhone;
    public String pinyin;
    public String remark;
    public int sequence;
    public String orgName;
    public String homeAddress;
    public String virtualCode;
    public boolean isAllowLogin;
    public String privilege;

    /**
     * Leaves every reference field null and every primitive at zero or false, so an insert of an
     * unfilled User gets a generated id.
     */
    public User() {
    }

    /**
     * Parameter order is the column order 0 to 25 that UserDao.readEntity passes values in.
     * Reordering parameters here without changing the DAO assigns values to the wrong fields, with
     * no compile error where types agree, for example swapping title and name.
     */
    public User(Long id, Long uid, long departmentId, String title, String name, String mobile, String customField, String email, String workPhone, String workPhone2, String shortNum, String shortNum2, String homePhone, String fax, String shortPinyin, boolean isLogin, long orgId, String virtualCellPhone, String pinyin, String remark, int sequence, String orgName, String homeAddress, String virtualCode, boolean isAllowLogin, String privilege) {
        this.id = id;
        this.uid = uid;
        this.departmentId = departmentId;
        this.title = title;
        this.name = name;
        this.mobile = mobile;
        this.customField = customField;
        this.email = email;
        this.workPhone = workPhone;
        this.workPhone2 = workPhone2;
        this.shortNum = shortNum;
        this.shortNum2 = shortNum2;
        this.homePhone = homePhone;
        this.fax = fax;
        this.shortPinyin = shortPinyin;
        this.isLogin = isLogin;
        this.orgId = orgId;
        this.virtualCellPhone = virtualCellPhone;
        this.pinyin = pinyin;
        this.remark = remark;
        this.sequence = sequence;
        this.orgName = orgName;
        this.homeAddress = homeAddress;
        this.virtualCode = virtualCode;
        this.isAllowLogin = isAllowLogin;
        this.privilege = privilege;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCustomField() {
        return customField;
    }

    public void setCustomField(String customField) {
        this.customField = customField;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getWorkPhone2() {
        return workPhone2;
    }

    public void setWorkPhone2(String workPhone2) {
        this.workPhone2 = workPhone2;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getShortNum2() {
        return shortNum2;
    }

    public void setShortNum2(String shortNum2) {
        this.shortNum2 = shortNum2;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    /**
     * UserDao calls getIsLogin and setIsLogin by these names, so renaming them breaks the DAO.
     */
    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public void setVirtualCellPhone(String virtualCellPhone) {
        this.virtualCellPhone = virtualCellPhone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getVirtualCode() {
        return virtualCode;
    }

    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
    }

    /**
     * Named like getIsLogin, and called by UserDao under this exact name.
     */
    public boolean getIsAllowLogin() {
        return isAllowLogin;
    }

    public void setIsAllowLogin(boolean isAllowLogin) {
        this.isAllowLogin = isAllowLogin;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    /** The member's fields the server sends (PushContacts compares a pushed member with the stored one by this). */
    @Override
    public String toString() {
        // Prints 12 of the 26 fields: uid, orgId, orgName, departmentId, name, mobile, title,
        // email, workPhone, shortNum, virtualCellPhone and sequence. Two users that differ only in
        // id or any other field print the same string. Null references print as the text null, for
        // example uid=null.
        return "User{uid=" + uid + ", orgId=" + orgId + ", orgName=" + orgName + ", departmentId=" + departmentId
                + ", name=" + name + ", mobile=" + mobile + ", title=" + title + ", email=" + email + ", workPhone="
                + workPhone + ", shortNum=" + shortNum + ", virtualCellPhone=" + virtualCellPhone + ", sequence=" + sequence + "}";
    }
}
