/*
 * Holds one ROLODEX_INFO row for RolodexInfoDao: five nullable text fields, four primitive number
 * fields and a nullable Long key. The DAO reads and writes the row through the getters and setters
 * and builds instances with the ten-argument constructor. Because isIdentify, type, cardType and
 * groupId are primitives, they can never be null and are 0 in an object made with the no-argument
 * constructor.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table ROLODEX_INFO.
 */
@Entity
public class RolodexInfo {
    /**
     * Null in an object that has not been inserted yet, unless set by hand; after an insert,
     * RolodexInfoDao.updateKeyAfterInsert fills in the assigned row id.
     */
    @Id
    public Long id;
    public String cardId;
    public String name;
    public String content;
    /**
     * Kept as a String and stored as given in the TEXT column CREATE_DATE.
     */
    public String createDate;
    public int isIdentify;
    public int type;
    public int cardType;
    public long groupId;
    public String remarks;

    public RolodexInfo() {
    }

    /**
     * Parameter order matches the column positions RolodexInfoDao.readEntity reads, ordinals 0 to
     * 9.
     */
    public RolodexInfo(Long id, String cardId, String name, String content, String createDate, int isIdentify, int type, int cardType, long groupId, String remarks) {
        this.id = id;
        this.cardId = cardId;
        this.name = name;
        this.content = content;
        this.createDate = createDate;
        this.isIdentify = isIdentify;
        this.type = type;
        this.cardType = cardType;
        this.groupId = groupId;
        this.remarks = remarks;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getIsIdentify() {
        return isIdentify;
    }

    public void setIsIdentify(int isIdentify) {
        this.isIdentify = isIdentify;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
