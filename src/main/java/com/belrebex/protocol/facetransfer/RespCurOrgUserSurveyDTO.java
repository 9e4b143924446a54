/*
 * Carries three ints: the user's face collection status in the organisation, the organisation's
 * collected headcount and the user's use count for today. packData writes all three with type tag
 * 2 after a count byte of 3, and size() adds up those bytes. unpackData requires at least three
 * fields and reads them back in the same order.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 人脸企业统计返回DTO
 */
public class RespCurOrgUserSurveyDTO implements PackStruct {
    // 当前用户在该企业下的人脸采集状态
    protected int status_;

    // 当前企业的采集人员数量
    protected int orgAmount_;

    // 该用户今日在当前企业内的使用次数
    protected int userTodayUseAmount_;

    public RespCurOrgUserSurveyDTO() { }


    /**
     * 返回status的值，当前用户在该企业下的人脸采集状态
     * @return status的值
     */
    public int getStatus() {
        return status_;
    }

    /**
     * 设置status的值，当前用户在该企业下的人脸采集状态
     */
    public void setStatus(int status) {
        this.status_ = status;
    }

    /**
     * 返回orgAmount的值，当前企业的采集人员数量
     * @return orgAmount的值
     */
    public int getOrgAmount() {
        return orgAmount_;
    }

    /**
     * 设置orgAmount的值，当前企业的采集人员数量
     */
    public void setOrgAmount(int orgAmount) {
        this.orgAmount_ = orgAmount;
    }

    /**
     * 返回userTodayUseAmount的值，该用户今日在当前企业内的使用次数
     * @return userTodayUseAmount的值
     */
    public int getUserTodayUseAmount() {
        return userTodayUseAmount_;
    }

    /**
     * 设置userTodayUseAmount的值，该用户今日在当前企业内的使用次数
     */
    public void setUserTodayUseAmount(int userTodayUseAmount) {
        this.userTodayUseAmount_ = userTodayUseAmount;
    }


    /**
     * Field names in the order they are packed and unpacked, returned as a new list on each call.
     */
    public static ArrayList<String> names() {
        ArrayList<String> __fieldNameList = new ArrayList<String>(3);
        __fieldNameList.add("status");
        __fieldNameList.add("orgAmount");
        __fieldNameList.add("userTodayUseAmount");
        return __fieldNameList;
    }

    @Override
    public int size() {
        // Starts at 1 for the count byte. Each of the three fields then adds 1 tag byte and
        // PackData.sizeOfInt of its value, mirroring packData.
        int __byteCount = 1;
        __byteCount += 1;
        __byteCount += PackData.sizeOfInt(status_);
        __byteCount += 1;
        __byteCount += PackData.sizeOfInt(orgAmount_);
        __byteCount += 1;
        __byteCount += PackData.sizeOfInt(userTodayUseAmount_);

        return __byteCount;
    }

    @Override
    public void packData(PackData data) {
        byte __tagFieldId = 2;

        // The count is fixed at 3 because no field here is optional.
        data.packByte((byte)3);

        // 字段status编解码。
        data.packByte((byte)__tagFieldId);
        data.packInt(status_);

        // 字段orgAmount编解码。
        data.packByte((byte)__tagFieldId);
        data.packInt(orgAmount_);

        // 字段userTodayUseAmount编解码。
        data.packByte((byte)__tagFieldId);
        data.packInt(userTodayUseAmount_);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        byte __fieldCount = data.unpackByte();

        // All three fields are required, so counts of 0 to 2 fail with code 3 before anything else
        // is read.
        if (__fieldCount < 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        byte __tagFieldId = 2;

        // 字段status编解码。
        {
            // Every field uses tag 2. A different received type stops decoding with code 5, and
            // fields decoded before it stay set.
            boolean bval2 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval2) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            status_ = data.unpackInt();
        }

        // 字段orgAmount编解码。
        {
            boolean bval3 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval3) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            orgAmount_ = data.unpackInt();
        }

        // 字段userTodayUseAmount编解码。
        {
            boolean bval4 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval4) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            userTodayUseAmount_ = data.unpackInt();
        }

        // Fields beyond the third are read past with skipField, so the reader ends after the whole
        // struct.
        for (int i = 3; i < __fieldCount; i++) {
            data.skipField();
        }
    }
}
