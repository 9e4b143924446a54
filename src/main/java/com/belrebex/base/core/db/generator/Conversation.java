/*
 * Plain data holder for one CONVERSATION row, read and written by ConversationDao through its
 * getters, setters and full constructor. Unlike the other entities here, its key is the String
 * cid, not id: id is an ordinary nullable text field that uses the "_id" column name. The boolean
 * fields are stored as integer 0 or 1. Like the int and long fields, they default to false or 0
 * when not set, which fits their NOT NULL columns.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table CONVERSATION.
 */
@Entity
public class Conversation {
    /**
     * Not the key; it is stored in column "_id" as plain text and may be null.
     */
    public String id;
    /** The key: the conversation type followed by the chat's id (ChatConversation.toConversation). */
    @Id
    public String cid;
    public int conversationType;
    /**
     * This and the other boolean fields are stored as 1 or 0 and read back as true for any nonzero
     * value.
     */
    public boolean isNotification;
    public long lastModifyTime;
    public String name;
    public int unreadCount;
    public String urlList;
    public String lastMessage;
    public String chatBackgroud;
    public boolean isTop;
    public String groupToken;
    public boolean isAt;
    public int messageType;
    public String draft;
    public boolean isSecurit;
    public boolean isOpenState;
    public int groupType;
    public long lastMid;
    public long lastPullMid;

    public Conversation() {
    }

    /**
     * Argument order is the column order, from ordinal 0 (id) through 19 (lastPullMid), with cid
     * second. ConversationDao.readEntity passes cursor values by position, so same-typed
     * neighbours such as lastMid and lastPullMid would silently swap if the order changed.
     */
    public Conversation(String id, String cid, int conversationType, boolean isNotification, long lastModifyTime, String name, int unreadCount, String urlList, String lastMessage, String chatBackgroud, boolean isTop, String groupToken, boolean isAt, int messageType, String draft, boolean isSecurit, boolean isOpenState, int groupType, long lastMid, long lastPullMid) {
        this.id = id;
        this.cid = cid;
        this.conversationType = conversationType;
        this.isNotification = isNotification;
        this.lastModifyTime = lastModifyTime;
        this.name = name;
        this.unreadCount = unreadCount;
        this.urlList = urlList;
        this.lastMessage = lastMessage;
        this.chatBackgroud = chatBackgroud;
        this.isTop = isTop;
        this.groupToken = groupToken;
        this.isAt = isAt;
        this.messageType = messageType;
        this.draft = draft;
        this.isSecurit = isSecurit;
        this.isOpenState = isOpenState;
        this.groupType = groupType;
        this.lastMid = lastMid;
        this.lastPullMid = lastPullMid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * ConversationDao uses this value as the entity's key in getKey, hasKey and
     * updateKeyAfterInsert.
     */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * ConversationDao calls these getIs and setIs names for the boolean columns, so renaming them
     * means changing the DAO too.
     */
    public boolean getIsNotification() {
        return isNotification;
    }

    public void setIsNotification(boolean isNotification) {
        this.isNotification = isNotification;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getUrlList() {
        return urlList;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getChatBackgroud() {
        return chatBackgroud;
    }

    public void setChatBackgroud(String chatBackgroud) {
        this.chatBackgroud = chatBackgroud;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public String getGroupToken() {
        return groupToken;
    }

    public void setGroupToken(String groupToken) {
        this.groupToken = groupToken;
    }

    public boolean getIsAt() {
        return isAt;
    }

    public void setIsAt(boolean isAt) {
        this.isAt = isAt;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public boolean getIsSecurit() {
        return isSecurit;
    }

    public void setIsSecurit(boolean isSecurit) {
        this.isSecurit = isSecurit;
    }

    public boolean getIsOpenState() {
        return isOpenState;
    }

    public void setIsOpenState(boolean isOpenState) {
        this.isOpenState = isOpenState;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public long getLastMid() {
        return lastMid;
    }

    public void setLastMid(long lastMid) {
        this.lastMid = lastMid;
    }

    public long getLastPullMid() {
        return lastPullMid;
    }

    public void setLastPullMid(long lastPullMid) {
        this.lastPullMid = lastPullMid;
    }
}
