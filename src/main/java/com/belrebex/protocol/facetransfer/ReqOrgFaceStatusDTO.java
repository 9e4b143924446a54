/*
 * Holds one organisation id and packs it as a single long field with type tag 2; size() counts the
 * same bytes packData writes, and unpackData reads them back.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 获取企业人脸采集状态请求DTO
 */
public class ReqOrgFaceStatusDTO implements PackStruct {
    // 企业id
    protected long orgId_;

    public ReqOrgFaceStatusDTO() { }

    /**
     * 返回orgId的值，企业id
     * @return orgId的值
     */
    public long getOrgId() {
        return orgId_;
    }

    /**
     * 设置orgId的值，企业id
     */
    public void setOrgId(long orgId) {
        this.orgId_ = orgId;
    }

    public static ArrayList<String> names() {
        ArrayList<String> __fieldNameList = new ArrayList<String>(1);
        __fieldNameList.add("orgId");
        return __fieldNameList;
    }

    /**
     * The starting 2 covers the count byte and the orgId tag byte; the encoded size of the long is
     * then added.
     */
    @Override
    public int size() {
        int __byteCount = 2;
        __byteCount += PackData.sizeOfLong(orgId_);

        return __byteCount;
    }

    @Override
    public void packData(PackData data) {
        byte __tagFieldId = 2;

        data.packByte((byte)1);

        // 字段orgId编解码。
        data.packByte((byte)__tagFieldId);
        data.packLong(orgId_);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        byte __fieldCount = data.unpackByte();

        // A count of 0 is rejected because orgId must be present; any extra fields from the sender
        // are skipped at the end.
        if (__fieldCount < 1) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        byte __tagFieldId = 2;

        // 字段orgId编解码。
        {
            // The received type must match tag 2, or a PackException with code 5 is thrown before
            // the long is read.
            boolean bval2 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval2) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            orgId_ = data.unpackLong();
        }

        for (int i = 1; i < __fieldCount; i++) {
            data.skipField();
        }
    }
}
