/*
 * Carries the organisation's face collection status and its collected headcount as two ints.
 * packData writes a count byte of 2 and then each int behind type tag 2. unpackData reads them in
 * the same order, and size() sums the same bytes.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 获取企业人脸采集状态返回DTO
 */
public class RespOrgFaceStatusDTO implements PackStruct {
    // 企业人脸采集状态
    protected int status_;

    // 企业采集人员数量
    protected int amount_;

    public RespOrgFaceStatusDTO() { }

    /**
     * 返回status的值，企业人脸采集状态
     * @return status的值
     */
    public int getStatus() {
        return status_;
    }

    /**
     * 设置status的值，企业人脸采集状态
     */
    public void setStatus(int status) {
        this.status_ = status;
    }

    /**
     * 返回amount的值，企业采集人员数量
     * @return amount的值
     */
    public int getAmount() {
        return amount_;
    }

    /**
     * 设置amount的值，企业采集人员数量
     */
    public void setAmount(int amount) {
        this.amount_ = amount;
    }


    /**
     * Returns a fresh list of the two field names in wire order.
     */
    public static ArrayList<String> names() {
        ArrayList<String> __fieldNameList = new ArrayList<String>(2);
        __fieldNameList.add("status");
        __fieldNameList.add("amount");
        return __fieldNameList;
    }

    @Override
    public int size() {
        // 1 count byte, then for status and amount one tag byte each plus the encoded int size.
        int __byteCount = 1;
        __byteCount += 1;
        __byteCount += PackData.sizeOfInt(status_);
        __byteCount += 1;
        __byteCount += PackData.sizeOfInt(amount_);

        return __byteCount;
    }

    @Override
    public void packData(PackData data) {
        byte __tagFieldId = 2;

        data.packByte((byte)2);

        // 字段status编解码。
        data.packByte((byte)__tagFieldId);
        data.packInt(status_);

        // 字段amount编解码。
        data.packByte((byte)__tagFieldId);
        data.packInt(amount_);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        byte __fieldCount = data.unpackByte();

        // Both fields are required, so a count below 2 throws code 3.
        if (__fieldCount < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        byte __tagFieldId = 2;

        // 字段status编解码。
        {
            // The type tag must be 2 for an int field, otherwise code 5 is thrown.
            boolean bval2 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval2) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            status_ = data.unpackInt();
        }

        // 字段amount编解码。
        {
            // If amount's type check fails, this call has already overwritten status_.
            boolean bval3 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval3) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            amount_ = data.unpackInt();
        }

        // Any fields a sender adds after amount are skipped one by one.
        for (int i = 2; i < __fieldCount; i++) {
            data.skipField();
        }
    }
}
