/*
 * Holds one cloud disk file or folder record for greenDAO: its state and name, its ids in the disk
 * and share tree, the local path, upload progress fields, checksum, URLs, MIME type and owner uid.
 * The nullable Long id is the row key, separate from fileId. Every field is public and mirrored by
 * a getter and setter that do no validation.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table CLOUD_DISK_FILE_ENTITY.
 */
@Entity
public class CloudDiskFileEntity {
    /**
     * Null until greenDAO inserts the row and writes back the key it assigned.
     */
    @Id
    public Long id;
    /**
     * status is a raw int; this class defines no allowed values.
     */
    public int status;
    public String name;
    /**
     * isSafe, isDir and isAdmin are primitive booleans, so they default to false.
     */
    public boolean isSafe;
    /**
     * fileId is separate from the row key id. A row can therefore be saved with fileId still at 0.
     */
    public long fileId;
    public String localPath;
    public long time;
    public boolean isDir;
    public long shareId;
    public int shareType;
    /**
     * parentId is a plain long, so a value of 0 cannot be told apart from an unset field.
     */
    public long parentId;
    public long orgId;
    public boolean isAdmin;
    /**
     * uploadSize and total are longs, so values above 2147483647, the int limit, fit. No check
     * keeps uploadSize at or below total.
     */
    public long uploadSize;
    public long total;
    /**
     * md5 is stored as given; nothing here computes or checks it.
     */
    public String md5;
    public String uploadUrl;
    /**
     * mimeType is an int code, not a MIME string.
     */
    public int mimeType;
    public String thumbUrl;
    public String uid;
    public int optType;

    public CloudDiskFileEntity() {
    }

    /**
     * Takes all 21 fields in declaration order, id first, and assigns each unchanged.
     */
    public CloudDiskFileEntity(Long id, int status, String name, boolean isSafe, long fileId, String localPath, long time, boolean isDir, long shareId, int shareType, long parentId, long orgId, boolean isAdmin, long uploadSize, long total, String md5, String uploadUrl, int mimeType, String thumbUrl, String uid, int optType) {
        this.id = id;
        this.status = status;
        this.name = name;
        this.isSafe = isSafe;
        this.fileId = fileId;
        this.localPath = localPath;
        this.time = time;
        this.isDir = isDir;
        this.shareId = shareId;
        this.shareType = shareType;
        this.parentId = parentId;
        this.orgId = orgId;
        this.isAdmin = isAdmin;
        this.uploadSize = uploadSize;
        this.total = total;
        this.md5 = md5;
        this.uploadUrl = uploadUrl;
        this.mimeType = mimeType;
        this.thumbUrl = thumbUrl;
        this.uid = uid;
        this.optType = optType;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsSafe() {
        return isSafe;
    }

    public void setIsSafe(boolean isSafe) {
        this.isSafe = isSafe;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getIsDir() {
        return isDir;
    }

    public void setIsDir(boolean isDir) {
        this.isDir = isDir;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * optType is both the last field and the last constructor argument, so adding a field means
     * extending both.
     */
    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }
}
