/*
 * Holds one group space file or folder record for greenDAO: a status, local path and name, a time,
 * an upload URL and current size, directory and group ids, a send-message flag, a folder flag and
 * a uid. The nullable Long id is the row key. Fields are public, and the getters and setters read
 * and write them directly.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table GROUP_SPACE_FILE_ENTITY.
 */
@Entity
public class GroupSpaceFileEntity {
    /**
     * Null until the first insert, after which greenDAO stores the assigned key here.
     */
    @Id
    public Long id;
    /**
     * status is a raw int with no values defined in this class.
     */
    public int status;
    public String localPath;
    public String name;
    public long time;
    public String uploadUrl;
    /**
     * currentSize is a long with no companion total in this entity, so it alone cannot give a
     * percentage.
     */
    public long currentSize;
    /**
     * dirId and groupId are plain longs, and an unset one holds 0.
     */
    public long dirId;
    /**
     * sendMsg and isDir are primitive booleans, false unless set.
     */
    public boolean sendMsg;
    public long groupId;
    public boolean isDir;
    public String uid;

    public GroupSpaceFileEntity() {
    }

    /**
     * Takes the twelve fields in declaration order and assigns each unchanged.
     */
    public GroupSpaceFileEntity(Long id, int status, String localPath, String name, long time, String uploadUrl, long currentSize, long dirId, boolean sendMsg, long groupId, boolean isDir, String uid) {
        this.id = id;
        this.status = status;
        this.localPath = localPath;
        this.name = name;
        this.time = time;
        this.uploadUrl = uploadUrl;
        this.currentSize = currentSize;
        this.dirId = dirId;
        this.sendMsg = sendMsg;
        this.groupId = groupId;
        this.isDir = isDir;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getDirId() {
        return dirId;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public boolean getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(boolean sendMsg) {
        this.sendMsg = sendMsg;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean getIsDir() {
        return isDir;
    }

    public void setIsDir(boolean isDir) {
        this.isDir = isDir;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
