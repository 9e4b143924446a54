/*
 * Stores one user record per row: a boxed uid, a name and two pinyin forms, several phone and
 * short numbers, a custom field, title, email, fax and remark, a login flag, and the department,
 * organisation and sequence numbers. Every field is public and mirrored by a getter and setter
 * pair, which greenDAO uses to read and write it. Text fields and the boxed uid may be null; the
 * primitive fields always hold a value, 0 or false by default.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table SHARE_USER.
 */
@Entity
public class ShareUser {
    @Id
    public Long id;
    /**
     * uid is a Long and therefore nullable, while id is greenDAO's own key. The two are not tied
     * together, so the key says nothing about the uid and loading by key cannot find a user by
     * uid.
     */
    public Long uid;
    /**
     * Both pinyin fields are stored exactly as given. Nothing here derives shortPinyin or pinyin
     * from name, so code that changes name must refresh them as well.
     */
    public String shortPinyin;
    public String name;
    public String mobile;
    /**
     * The phone-like fields are strings, so leading zeros and symbols survive. Each one is written
     * only when non-null; otherwise its column stays null.
     */
    public String homePhone;
    public String virtualCellPhone;
    public String workPhone;
    public String workPhone2;
    public String shortNum;
    public String shortNum2;
    public String customField;
    public String pinyin;
    public String title;
    public String email;
    public String fax;
    public String remark;
    /**
     * A boolean persisted as an integer column, 1 or 0. Its getter is named getIsLogin, which
     * keeps the field's full name.
     */
    public boolean isLogin;
    /**
     * departmentId and orgId are plain longs. No link to a ShareDepartment or ShareOrganization
     * row is enforced here, and an unset value reads back as 0.
     */
    public long departmentId;
    public long orgId;
    public int sequence;
    public String virtualCode;

    public ShareUser() {
    }

    /**
     * Takes all 22 fields in declaration order. Fifteen String arguments run in a row, from
     * shortPinyin through remark, so passing two of them in the wrong order compiles without error
     * and stores each value in the other's column.
     */
    public ShareUser(Long id, Long uid, String shortPinyin, String name, String mobile, String homePhone, String virtualCellPhone, String workPhone, String workPhone2, String shortNum, String shortNum2, String customField, String pinyin, String title, String email, String fax, String remark, boolean isLogin, long departmentId, long orgId, int sequence, String virtualCode) {
        this.id = id;
        this.uid = uid;
        this.shortPinyin = shortPinyin;
        this.name = name;
        this.mobile = mobile;
        this.homePhone = homePhone;
        this.virtualCellPhone = virtualCellPhone;
        this.workPhone = workPhone;
        this.workPhone2 = workPhone2;
        this.shortNum = shortNum;
        this.shortNum2 = shortNum2;
        this.customField = customField;
        this.pinyin = pinyin;
        this.title = title;
        this.email = email;
        this.fax = fax;
        this.remark = remark;
        this.isLogin = isLogin;
        this.departmentId = departmentId;
        this.orgId = orgId;
        this.sequence = sequence;
        this.virtualCode = virtualCode;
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

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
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

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public void setVirtualCellPhone(String virtualCellPhone) {
        this.virtualCellPhone = virtualCellPhone;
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

    public String getCustomField() {
        return customField;
    }

    public void setCustomField(String customField) {
        this.customField = customField;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getVirtualCode() {
        return virtualCode;
    }

    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
    }
}
