/*
 * Carries a chosen cloud-disk file between Android components as a Parcelable. writeToParcel
 * writes the thirteen fields in declaration order, and the Parcel constructor reads them back in
 * exactly that order. A field added, removed or moved must change in both places alike, or every
 * later field is read wrongly. fileId, orgId and srcGroupId are kept as strings and turned into
 * numbers on demand by toLong, which gives 0 where the text cannot be parsed.
 */
package com.belrebex.base.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud-disk file chosen to be sent, shared or opened: where it comes from (personal disk,
 * shared space or group space: type, code, ids), its name, size and digest, and where it can be
 * downloaded or where its local copy is.
 */
public class DiskVo implements Parcelable {
    private int type;
    private String fileId;
    private String fileName;
    private long fileSize;
    private String code;
    private String md5;
    private String downloadUrl;
    private String userId;
    private String orgId;
    private int srcShareType;
    private long srcShareId;
    private String srcGroupId;
    private String filePath;

    public DiskVo() {
    }

    /**
     * Read order must mirror writeToParcel; readString returns null for a string written as null.
     */
    protected DiskVo(Parcel in) {
        type = in.readInt();
        fileId = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        code = in.readString();
        md5 = in.readString();
        downloadUrl = in.readString();
        userId = in.readString();
        orgId = in.readString();
        srcShareType = in.readInt();
        srcShareId = in.readLong();
        srcGroupId = in.readString();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(code);
        dest.writeString(md5);
        dest.writeString(downloadUrl);
        dest.writeString(userId);
        dest.writeString(orgId);
        dest.writeInt(srcShareType);
        dest.writeLong(srcShareId);
        dest.writeString(srcGroupId);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android uses this to rebuild a DiskVo from a Parcel and to create typed arrays of it.
     */
    public static final Creator<DiskVo> CREATOR = new Creator<DiskVo>() {
        @Override
        public DiskVo createFromParcel(Parcel in) {
            return new DiskVo(in);
        }

        @Override
        public DiskVo[] newArray(int size) {
            return new DiskVo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getSrcShareType() {
        return srcShareType;
    }

    public void setSrcShareType(int srcShareType) {
        this.srcShareType = srcShareType;
    }

    public long getSrcShareId() {
        return srcShareId;
    }

    public void setSrcShareId(long srcShareId) {
        this.srcShareId = srcShareId;
    }

    /** The group the file comes from, as a number (the group's cid); 0 when unknown. */
    public long getSrcGroupId() {
        return toLong(srcGroupId);
    }

    public void setSrcGroupId(String srcGroupId) {
        this.srcGroupId = srcGroupId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Stores the number as decimal text, so getLongFileId returns it unchanged: 1024 becomes
     * "1024" and reads back as 1024.
     */
    public void setFileId(long fileId) {
        this.fileId = String.valueOf(fileId);
    }

    /** The file id as a number; 0 when it is empty or not a number. */
    public long getLongFileId() {
        return toLong(fileId);
    }

    /**
     * Same rules as getLongFileId: a null or unparsable orgId gives 0.
     */
    public long getLongOrgId() {
        return toLong(orgId);
    }

    /**
     * Trims spaces before parsing, so " 42 " gives 42, and null gives 0 without parsing. Text that
     * is not a number, or is beyond long's range such as 9223372036854775808, throws
     * NumberFormatException, which is caught and turned into 0.
     */
    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
