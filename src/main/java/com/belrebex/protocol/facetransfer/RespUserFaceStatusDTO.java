/*
 * Carries one int, the user's face collection status in the organisation. It is packed as a count
 * byte of 1 followed by type tag 2 and the int; size() sums those bytes, and unpackData reads them
 * back after checking the tag.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 获取人在当前企业的采集状态返回DTO
 */
public class RespUserFaceStatusDTO implements PackStruct {
    // 用户在该企业的人脸采集状态
    protected int status_;

    public RespUserFaceStatusDTO() { }

    /**
     * 返回status的值，用户在该企业的人脸采集状态
     * @return status的值
     */
    public int getStatus() {
        return status_;
    }

    /**
     * 设置status的值，用户在该企业的人脸采集状态
     */
    public void setStatus(int status) {
        this.status_ = status;
    }

    public static ArrayList<String> names() {
        ArrayList<String> __fieldNameList = new ArrayList<String>(1);
        __fieldNameList.add("status");
        return __fieldNameList;
    }

    @Override
    public int size() {
        // The starting 2 covers the count byte and the tag byte; the int's encoded size is then
        // added.
        int __byteCount = 2;
        __byteCount += PackData.sizeOfInt(status_);

        return __byteCount;
    }

    @Override
    public void packData(PackData data) {
        byte __tagFieldId = 2;

        data.packByte((byte)1);

        // 字段status编解码。
        data.packByte((byte)__tagFieldId);
        data.packInt(status_);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        byte __fieldCount = data.unpackByte();

        // A message with no fields is rejected with code 3, since status is required.
        if (__fieldCount < 1) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        byte __tagFieldId = 2;

        // 字段status编解码。
        {
            boolean bval2 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval2) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            status_ = data.unpackInt();
        }

        // Fields after status are skipped, so extra data from a sender is consumed and ignored.
        for (int i = 1; i < __fieldCount; i++) {
            data.skipField();
        }
    }
}
