/*
 * Produces the downloadRequest XML fragment from the download parameters; the fragment has no XML
 * declaration. pack runs validate first and then writes every field in a fixed order. Null strings
 * become empty elements, and operation and fileVersion are written as numbers. All eight elements
 * therefore appear in every packed request.
 */
package com.huawei.mcs.cloud.trans.data.downloadrequest;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;

public class DownloadRequestInput extends McsInput {
    public String appName;
    public String msisdn;
    public String contentId;
    public String ownerMsisdn;
    public String entryShareCatalogId;
    public int operation;
    public long fileVersion;
    public String path;

    @Override
    public String toString() {
        return "DownloadRequestInput [appName=" + appName + ", msisdn=" + msisdn + ", contentID=" + contentId
            + ", ownerMsisdn=" + ownerMsisdn + ", entryShareCatalogID=" + entryShareCatalogId + ", operation=" + operation
            + ", fileVersion=" + fileVersion + ", path=" + path + "]";
    }

    @Override
    public String pack() throws McsException {
        validate();

        // Element names do not always match the field names: msisdn is written as MSISDN and
        // ownerMsisdn as OwnerMSISDN.
        StringBuffer sb = new StringBuffer();
        sb.append("<downloadRequest>");
        sb.append("<appName>").append(appName == null ? "" : appName).append("</appName>");
        sb.append("<MSISDN>").append(msisdn == null ? "" : msisdn).append("</MSISDN>");
        sb.append("<contentID>").append(contentId == null ? "" : contentId).append("</contentID>");
        sb.append("<OwnerMSISDN>").append(ownerMsisdn == null ? "" : ownerMsisdn).append("</OwnerMSISDN>");
        sb.append("<entryShareCatalogID>").append(entryShareCatalogId == null ? "" : entryShareCatalogId)
            .append("</entryShareCatalogID>");
        sb.append("<operation>").append(operation).append("</operation>");
        sb.append("<fileVersion>").append(fileVersion).append("</fileVersion>");
        sb.append("<path>").append(path == null ? "" : path).append("</path>");
        sb.append("</downloadRequest>");

        return sb.toString();
    }

    /**
     * Every check allows null and only caps the length. The limits are appName 64, both MSISDN
     * values 128, contentId 1650 and entryShareCatalogId 32 characters. path, operation and
     * fileVersion are not checked. For example, a 129-character ownerMsisdn throws
     * IllegalInputParam.
     */
    private void validate() throws McsException {
        if (appName != null && appName.length() > 64) {
            throw new McsException(McsError.IllegalInputParam, "appname is error", 0);
        }

        if (msisdn != null && msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
        }

        if (contentId != null && contentId.length() > 1650) {
            throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
        }

        if (ownerMsisdn != null && ownerMsisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "owner msisdn is error", 0);
        }

        if (entryShareCatalogId != null && entryShareCatalogId.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "entryShareCatalogID is error", 0);
        }
    }
}
