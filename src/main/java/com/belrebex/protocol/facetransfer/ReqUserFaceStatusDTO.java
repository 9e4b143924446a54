/*
 * Carries a list of organisation ids and packs it as one list field. The field has type tag 4 and
 * is followed by an element-type byte, a count and the longs. size() must track packData byte for
 * byte, including the special case of a null list.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 获取人在当前企业的采集状态请求DTO
 */
public class ReqUserFaceStatusDTO implements PackStruct {
    // 企业ids
    protected ArrayList<Long> orgIds_;

    public ReqUserFaceStatusDTO() { }

    /**
     * 返回orgIds的值
     * @return orgIds的值
     */
    public ArrayList<Long> getOrgIds() {
        return orgIds_;
    }

    /**
     * 设置orgIds的值
     */
    public void setOrgIds(ArrayList<Long> orgIds) {
        this.orgIds_ = orgIds;
    }

    public static ArrayList<String> names() {
        ArrayList<String> __fieldNameList = new ArrayList<String>(1);
        __fieldNameList.add("orgIds");
        return __fieldNameList;
    }

    @Override
    public int size() {
        // 2 is the count byte plus the list tag; the extra 1 added next is the element-type byte.
        int __byteCount = 2;
        __byteCount += 1;
        // A null list is budgeted as the single zero byte that packData writes in place of the
        // count.
        if (orgIds_ == null) {
            __byteCount += 1;
        } else {
            __byteCount += PackData.sizeOfInt(orgIds_.size());
            for (int i = 0; i < orgIds_.size(); i++) {
                Long orgId = orgIds_.get(i);
                __byteCount += PackData.sizeOfLong(orgId.longValue());
            }
        }

        return __byteCount;
    }

    @Override
    public void packData(PackData data) {
        byte __tagFieldId = 4;

        data.packByte((byte)1);

        // 字段orgIds编解码，列表元素类型为2。
        data.packByte((byte)__tagFieldId);
        data.packByte((byte)2);
        // Null is written as one zero byte rather than through packInt, which is why size() counts
        // it as exactly 1.
        if (orgIds_ == null) {
            data.packByte((byte)0);
        } else {
            data.packInt(orgIds_.size());
            for (int i = 0; i < orgIds_.size(); i++) {
                Long orgId = orgIds_.get(i);
                data.packLong(orgId.longValue());
            }
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        byte __fieldCount = data.unpackByte();

        if (__fieldCount < 1) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        byte __tagFieldId = 4;

        // 字段orgIds编解码。
        {
            boolean bval2 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval2) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            int icount1 = data.unpackInt();
            // Counts above 10 * 1024 * 1024 or below zero are rejected before any list is
            // allocated.
            if (icount1 > 10 * 1024 * 1024 || icount1 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // With a count of 0 no list is created, so orgIds_ keeps its previous value, which is
            // null on a new object.
            if (icount1 > 0) {
                orgIds_ = new ArrayList<Long>(icount1);
            }
            for (int i = 0; i < icount1; ++i) {
                Long orgId = new Long(data.unpackLong());
                orgIds_.add(orgId);
            }
        }

        for (int i = 1; i < __fieldCount; i++) {
            data.skipField();
        }
    }
}
