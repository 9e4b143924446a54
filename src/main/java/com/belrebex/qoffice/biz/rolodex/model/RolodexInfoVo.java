/*
 * Copies every field of a stored card at construction and adds the photo address, so later setter
 * calls on the source RolodexInfo don't reach this copy; only the content can be changed
 * afterwards. RolodexInfoFromDb rebuilds a stored card from the copied fields, carrying any new
 * content with it.
 */
package com.belrebex.qoffice.biz.rolodex.model;

import com.belrebex.base.core.db.generator.RolodexInfo;

/**
 * A business card: the stored card (RolodexInfo) with the address of its photo. content is the
 * card's fields as JSON.
 */
public class RolodexInfoVo {
    private Long id;
    private String cardId;
    private String name;
    private String content;
    private String createDate;
    private int isIdentify;
    private int type;
    private int cardType;
    private long groupId;
    private String remarks;
    private String headAddress;

    public RolodexInfoVo(RolodexInfo info, String headAddress) {
        id = info.getId();
        cardId = info.getCardId();
        name = info.getName();
        content = info.getContent();
        createDate = info.getCreateDate();
        isIdentify = info.getIsIdentify();
        type = info.getType();
        cardType = info.getCardType();
        groupId = info.getGroupId();
        remarks = info.getRemarks();
        this.headAddress = headAddress;
    }

    public String getCardId() {
        return cardId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The card as the database stores it. */
    public RolodexInfo RolodexInfoFromDb() {
        // Builds a new object on each call with the same id and every copied field, so a content
        // set through setContent shows up in it.
        return new RolodexInfo(id, cardId, name, content, createDate, isIdentify, type, cardType, groupId, remarks);
    }
}
