/*
 * Holds an organisation id, a user id and an operation type, and converts them to and from the
 * PackData wire format. packData writes a field-count byte, then a type tag and a value for each
 * field in a fixed order. size() adds up the same bytes, and unpackData reads them back in that
 * order. The operation type is sent only when it differs from its default of 1, so the count byte
 * is 2 or 3.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 人脸企业统计请求DTO
 */
public class ReqCurOrgUserSurveyDTO implements PackStruct {
    // 当前请求的企业id
    protected long orgId_;

    // 当前用户id
    protected long uid_;

    // 操作类型，默认值1
    protected int operateType_ = 1;

    public ReqCurOrgUserSurveyDTO() { }

    /**
     * 返回orgId的值，当前请求的企业id
     * @return orgId的值
     */
    public long getOrgId() {
        return orgId_;
    }

    /**
     * 设置orgId的值，当前请求的企业id
     */
    public void setOrgId(long orgId) {
        this.orgId_ = orgId;
    }

    /**
     * 返回uid的值，当前用户id
     * @return uid的值
     */
    public long getUid() {
        return uid_;
    }

    /**
     * 设置uid的值，当前用户id
     */
    public void setUid(long uid) {
        this.uid_ = uid;
    }

    /**
     * 返回operateType的值，默认值1
     * @return operateType的值
     */
    public int getOperateType() {
        return operateType_;
    }

    /**
     * 设置operateType的值，默认值1
     */
    public void setOperateType(int operateType) {
        this.operateType_ = operateType;
    }

    public static ArrayList<String> names() {
        ArrayList<String> __fieldNameList = new ArrayList<String>(3);
        __fieldNameList.add("orgId");
        __fieldNameList.add("uid");
        __fieldNameList.add("operateType");
        return __fieldNameList;
    }

    /**
     * The total must match what packData writes: the starting 2 is the count byte plus the orgId
     * tag byte, then the uid tag and both longs are added, plus a tag byte and an int only when
     * operateType is not 1.
     */
    @Override
    public int size() {
        byte __tagFieldId = 2;
        byte __tagFieldId1 = 3;
        int __byteCount = 2;
        // operateType为默认值1时不打包该字段
        byte __tagFieldId2 = operateType_ != 1 ? __tagFieldId1 : __tagFieldId;
        __byteCount += PackData.sizeOfLong(orgId_);
        __byteCount += 1;
        __byteCount += PackData.sizeOfLong(uid_);
        if (__tagFieldId2 != __tagFieldId) {
            __byteCount += 1;
            __byteCount += PackData.sizeOfInt(operateType_);
        }

        return __byteCount;
    }

    @Override
    public void packData(PackData data) {
        byte __tagFieldId = 2;
        byte __tagFieldId1 = 3;

        // operateType为默认值1时不打包该字段
        byte __tagFieldId2 = operateType_ != 1 ? __tagFieldId1 : __tagFieldId;

        // The count byte is __tagFieldId2. For operateType 5 it writes 3 and operateType follows
        // uid; for operateType 1 it writes 2 and the message ends after uid.
        data.packByte((byte)__tagFieldId2);

        // 字段orgId编解码。
        data.packByte((byte)__tagFieldId);
        data.packLong(orgId_);

        // 字段uid编解码。
        data.packByte((byte)__tagFieldId);
        data.packLong(uid_);

        if (__tagFieldId2 != __tagFieldId) {
            // 字段operateType编解码。
            data.packByte((byte)__tagFieldId);
            data.packInt(operateType_);
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        byte __fieldCount = data.unpackByte();

        // orgId and uid are both required, so a count below 2 is rejected with code 3 before any
        // field is read.
        if (__fieldCount < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        byte __tagFieldId = 2;

        // 字段orgId编解码。
        {
            // Each field's type is read and checked against tag 2 before its value, so reads stay
            // in step with the writer's field order.
            boolean bval2 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval2) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            orgId_ = data.unpackLong();
        }

        // 字段uid编解码。
        {
            boolean bval3 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval3) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            uid_ = data.unpackLong();
        }

        // With only 2 fields, operateType is not read and keeps its current value, which is 1 on a
        // newly constructed object.
        if (__fieldCount >= 3) {
            // 字段operateType编解码。
            {
                boolean bval4 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
                if (!bval4) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }

                operateType_ = data.unpackInt();
            }
        }

        // Fields beyond the three known ones are consumed with skipField, leaving the reader after
        // the whole struct.
        for (int i = 3; i < __fieldCount; i++) {
            data.skipField();
        }
    }
}
