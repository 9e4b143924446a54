/*
 * Builds the uploadContentInfo XML fragment that describes one file to upload; the fragment has no
 * XML declaration. pack first runs validate, which throws McsException with IllegalInputParam at
 * the first field that breaks a length or format rule. pack then appends every field as an element
 * in a fixed order. Null strings become empty elements and numbers are written as they are. The
 * resCID block and the Exif fragment appear only when those values are present.
 */
package com.huawei.mcs.cloud.trans.data;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class UploadContentInfo extends McsInput {
    public String contentName;
    public long contentSize;
    public String contentDesc;
    public String contentTagList;
    public int complexFlag;
    public String complexCid;
    public String[] resCid;
    public String digest;
    public String updateContentId;
    public long fileEtag;
    public long fileVersion;
    public Exif exif;


    @Override
    public String pack() throws McsException {
        validate();

        StringBuffer uploadContentInfoSb = new StringBuffer();

        uploadContentInfoSb.append("<uploadContentInfo>");
        // Only contentName and contentDesc pass through escapeXml. The tag list, the CIDs, the
        // digest and updateContentId are appended unchanged, with validate limiting only their
        // length or shape.
        uploadContentInfoSb.append("<contentName>").append(StringUtil.isNullOrEmpty(contentName) ? "" : CommonUtil.escapeXml(contentName)).append("</contentName>");
        uploadContentInfoSb.append("<contentSize>").append(contentSize).append("</contentSize>");
        uploadContentInfoSb.append("<contentDesc>").append(StringUtil.isNullOrEmpty(contentDesc) ? "" : CommonUtil.escapeXml(contentDesc)).append("</contentDesc>");
        uploadContentInfoSb.append("<contentTAGList>").append(contentTagList == null ? "" : contentTagList).append("</contentTAGList>");
        uploadContentInfoSb.append("<comlexFlag>").append(complexFlag).append("</comlexFlag>");
        uploadContentInfoSb.append("<comlexCID>").append(complexCid == null ? "" : complexCid).append("</comlexCID>");

        // The whole resCID element is left out when CommonUtil.isEmpty is true for the array.
        // Otherwise the length attribute equals the item count: two ids give length="2" with two
        // item children.
        if (!CommonUtil.isEmpty(resCid)) {
            uploadContentInfoSb.append("<resCID length=\"").append(resCid.length).append("\">");
            for (String item : resCid) {
                uploadContentInfoSb.append("<item>").append(item).append("</item>");
            }
            uploadContentInfoSb.append("</resCID>");
        }

        uploadContentInfoSb.append("<digest>").append(digest == null ? "" : digest).append("</digest>");
        uploadContentInfoSb.append("<updateContentID>").append(updateContentId == null ? "" : updateContentId).append("</updateContentID>");
        uploadContentInfoSb.append("<fileEtag>").append(fileEtag).append("</fileEtag>");
        uploadContentInfoSb.append("<fileVersion>").append(fileVersion).append("</fileVersion>");

        // Exif writes its own fragment, which is placed just before the closing uploadContentInfo
        // tag.
        if (exif != null) {
            uploadContentInfoSb.append(exif.pack());
        }

        uploadContentInfoSb.append("</uploadContentInfo>");

        return uploadContentInfoSb.toString();
    }


    /**
     * A null field skips its check, so only fields that are set are limited. Checks run in field
     * order, and the first failure throws.
     */
    private void validate() throws McsException {


        //contentName
        if (null != contentName) {
            // A name longer than 255 characters, or one that CommonUtil.isInvalidName rejects,
            // fails.
            if (contentName.length() > 255 || CommonUtil.isInvalidName(contentName))
                throw new McsException(McsError.IllegalInputParam, "contentName is error", 0);
        }

        //contentDesc
        if (null != contentDesc) {
            if (contentDesc.length() > 255)
                throw new McsException(McsError.IllegalInputParam, "contentSize is error", 0);
        }

        //contentTagList
        if (!StringUtil.isNullOrEmpty(contentTagList)) {
            // Tags are separated by commas. There may be at most 6, and each must be exactly 40
            // characters long, so "a,b" fails because each part has length 1. String.split drops
            // trailing empty parts, so a value such as "x," is checked as one part.
            String[] tagList = contentTagList.split(",");

            if (tagList.length > 6)
                throw new McsException(McsError.IllegalInputParam, "contentTAGList is error", 0);

            for (String s : tagList) {
                if (s.length() != 40)
                    throw new McsException(McsError.IllegalInputParam, "contentTAGList is error", 0);
            }
        }

        //comlexCID
        if (null != complexCid) {
            if (complexCid.length() > 32)
                throw new McsException(McsError.IllegalInputParam, "comlexCID is error", 0);
        }

        //resCID
        if (!CommonUtil.isEmpty(resCid)) {
            // Each resCID entry is capped at 32 characters, the same limit used for complexCid,
            // digest and updateContentId.
            for (String itemStr : resCid) {
                if (itemStr.length() > 32)
                    throw new McsException(McsError.IllegalInputParam, "resCID is error", 0);
            }
        }

        //digest
        if (null != digest) {
            if (digest.length() > 32)
                throw new McsException(McsError.IllegalInputParam, "digest is error", 0);
        }

        //updateContentID
        if (null != updateContentId) {
            if (updateContentId.length() > 32)
                throw new McsException(McsError.IllegalInputParam, "updateContentID is error", 0);
        }
    }


    @Override
    public String toString() {
        // Labels use the XML-side spellings such as comlexFlag and resCID. Arrays.toString prints
        // the id list, or "null" when the array is unset.
        return "UploadContentInfo [contentName=" + contentName + ", contentSize=" + contentSize +
                ", contentDesc=" + contentDesc + ", contentTAGList=" + contentTagList +
                ", comlexFlag=" + complexFlag + ", comlexCID=" + complexCid + ", resCID=" + Arrays.toString(resCid) +
                ", digest=" + digest + ", updateContentID=" + updateContentId +
                ", fileEtag=" + fileEtag + ", fileVersion=" + fileVersion + "]";
    }
}
