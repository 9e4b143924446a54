/*
 * Holds an authentication flow id string and packs it as a one-field struct whose field carries
 * type tag 3, the tag these DTOs use for strings. size(), packData and unpackData all walk that
 * same single field.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 获取人脸认证结果请求DTO
 */
public class ReqUserAuthInfoDTO implements PackStruct {
    // 认证流水号
    protected String flowId_;

    public ReqUserAuthInfoDTO() { }

    /**
     * 返回flowId的值，认证流水号
     * @return flowId的值
     */
    public String getFlowId() {
        return flowId_;
    }

    /**
     * 设置flowId的值，认证流水号
     */
    public void setFlowId(String flowId) {
        this.flowId_ = flowId;
    }

    public static ArrayList<String> names() {
        ArrayList<String> __fieldNameList = new ArrayList<String>(1);
        __fieldNameList.add("flowId");
        return __fieldNameList;
    }

    @Override
    public int size() {
        // 1 count byte plus 1 tag byte, then the string's encoded size as reported by
        // PackData.sizeOfString.
        int __byteCount = 2;
        __byteCount += PackData.sizeOfString(flowId_);

        return __byteCount;
    }

    @Override
    public void packData(PackData data) {
        // Tag 3 differs from the tag 2 used for numeric fields, and unpackData checks for the same
        // 3.
        byte __tagFieldId = 3;

        data.packByte((byte)1);

        // 字段flowId编解码。
        data.packByte((byte)__tagFieldId);
        data.packString(flowId_);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        byte __fieldCount = data.unpackByte();

        // At least one field must be present; anything after flowId is skipped field by field.
        if (__fieldCount < 1) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        byte __tagFieldId = 3;

        // 字段flowId编解码。
        {
            boolean bval2 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval2) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            flowId_ = data.unpackString();
        }

        for (int i = 1; i < __fieldCount; i++) {
            data.skipField();
        }
    }
}
