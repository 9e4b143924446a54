package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A local file on its way into a space (cloud disk or group space): where it goes, its digest and the
 * upload address the server gave for it, how much of it was sent.
 */
public class DiskUploadVo extends BaseFileInfo {
    public long groupId;
    public long fileId;
    public long currentSize;
    public String uploadUrl;
    public int mimeType;
    public int optType;
    public boolean isSafe;
    public boolean isExist;
    public boolean sendMsg;
    public String fileCode;
    public String checkCode;

    public DiskUploadVo() {
    }

    /** A local file to upload under its own name; its digest is the MD5 of its content. */
    public DiskUploadVo(File file) throws IOException {
        this(file, file.getName(), md5(file));
    }

    /** A file that was never in a space (no digest kept) gets its content's: the server's answer is matched by it. */
    public DiskUploadVo(File file, String name, String hashval) throws IOException {
        this.name = name;
        this.hashval = hashval == null || hashval.isEmpty() ? md5(file) : hashval;
        this.localPath = file.getAbsolutePath();
        this.fileSize = file.length();
        this.status = DiskFileState.WAITING.value();
    }

    static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getHashval() {
        return hashval;
    }

    public int getShareType() {
        return shareType;
    }

    public long getShareId() {
        return shareId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
