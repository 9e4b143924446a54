/*
 * Holds the fields of an upload request and, through pack, turns them into a pcUploadFileRequest
 * XML fragment with no XML declaration. pack runs validate first, so a value that is too long or
 * not allowed throws McsException before any text is built. String fields are escaped and a null
 * one becomes an empty element. Numbers are written as given. The content list is left out when it
 * is empty, and each entry in it packs itself.
 */
package com.huawei.mcs.cloud.trans.pcupload;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.trans.data.UploadContentInfo;
import com.huawei.mcs.util.CommonUtil;

import java.util.Arrays;

public class PcUploadFileRequestInput extends McsInput {
    /**
     * 上传文件请求
     **/
    public String ownerMSISDN;
    /**
     * fileCount and totalSize are written exactly as set; pack never checks them against
     * uploadContentList.
     */
    public int fileCount;
    public long totalSize;
    public UploadContentInfo uploadContentList[];
    public String newCatalogName;
    public String parentCatalogID;
    public int operation;
    public String path;
    public int manualRename;

    @Override
    public String toString() {
        return "PcUploadFileRequestInput [ownerMSISDN=" + ownerMSISDN + ", fileCount=" + fileCount + ", totalSize="
                + totalSize + ", uploadContentList=" + Arrays.toString(uploadContentList) + ", newCatalogName="
                + newCatalogName + ", parentCatalogID=" + parentCatalogID + ", operation=" + operation + ", path="
                + path + ", manualRename=" + manualRename + "]";
    }

    @Override
    public String pack() throws McsException {
        validate();
        StringBuffer sb = new StringBuffer();
        sb.append("<pcUploadFileRequest>");
        sb.append("<ownerMSISDN>");
        // A null ownerMSISDN gives an empty element, "<ownerMSISDN></ownerMSISDN>", and the other
        // string fields work the same way.
        sb.append(null != ownerMSISDN ? escapeXml(ownerMSISDN) : "");
        sb.append("</ownerMSISDN>");
        sb.append("<fileCount>");
        sb.append(fileCount);
        sb.append("</fileCount>");
        sb.append("<totalSize>");
        sb.append(totalSize);
        sb.append("</totalSize>");
        // The element is left out entirely when CommonUtil.isEmpty reports the array empty; with 3
        // entries the attribute reads length="3".
        if (!CommonUtil.isEmpty(uploadContentList)) {
            sb.append("<uploadContentList ");
            sb.append("length=\"");
            sb.append(uploadContentList.length);
            sb.append("\">");
            for (UploadContentInfo content : uploadContentList) {
                // Each entry's own pack output is added as it comes, with no escaping here.
                sb.append(content.pack());
            }
            sb.append("</uploadContentList>");
        }
        sb.append("<newCatalogName>").append(null != newCatalogName ? escapeXml(newCatalogName) : "").append("</newCatalogName>");
        sb.append("<parentCatalogID>").append(null != parentCatalogID ? escapeXml(parentCatalogID) : "").append("</parentCatalogID>");
        sb.append("<operation>").append(operation).append("</operation>");
        sb.append("<path>").append(null != path ? escapeXml(path) : "").append("</path>");
        sb.append("<manualRename>").append(manualRename).append("</manualRename>");
        sb.append("</pcUploadFileRequest>");

        return sb.toString();
    }

    /**
     * Null fields pass. Lengths are counted in Java chars: a 33-char parentCatalogID or a 129-char
     * ownerMSISDN throws. newCatalogName also fails when CommonUtil.containsIllegalChars reports
     * true.
     */
    private void validate() throws McsException {
        if (null != ownerMSISDN && ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
        if (null != newCatalogName && (newCatalogName.length() > 256 || CommonUtil.containsIllegalChars(newCatalogName))) {
            throw new McsException(McsError.IllegalInputParam, "newCatalogName is error", 0);
        }
        if (null != parentCatalogID && parentCatalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "parentCatalogID is error", 0);
        }
    }

    /**
     * Replaces the five XML special characters, e.g. "a<b&c" becomes "a&lt;b&amp;c"; null stays
     * null.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c); break;
            }
        }
        return out.toString();
    }
}
