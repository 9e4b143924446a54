/*
 * Carries an authentication result code, the authenticated user id and the authentication time as
 * a string. packData writes a count of 3, then the int and the long behind type tag 2, then the
 * string behind tag 3. size() adds the same bytes, and unpackData checks each tag before reading
 * its value in that order.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 获取人脸认证结果返回DTO
 */
public class RespUserAuthInfoDTO implements PackStruct {
    // 用户认证结果
    protected int authResult_;

    // 人脸认证的用户id
    protected long uid_;

    // 用户认证的时间
    protected String authTime_;

    public RespUserAuthInfoDTO() { }

    /**
     * 返回authResult的值，用户认证结果
     * @return authResult的值
     */
    public int getAuthResult() {
        return authResult_;
    }

    /**
     * 设置authResult的值，用户认证结果
     */
    public void setAuthResult(int authResult) {
        this.authResult_ = authResult;
    }

    /**
     * 返回uid的值，人脸认证的用户id
     * @return uid的值
     */
    public long getUid() {
        return uid_;
    }

    /**
     * 设置uid的值，人脸认证的用户id
     */
    public void setUid(long uid) {
        this.uid_ = uid;
    }

    /**
     * 返回authTime的值，用户认证的时间
     * @return authTime的值
     */
    public String getAuthTime() {
        return authTime_;
    }

    /**
     * 设置authTime的值，用户认证的时间
     */
    public void setAuthTime(String authTime) {
        this.authTime_ = authTime;
    }


    public static ArrayList<String> names() {
        ArrayList<String> __fieldNameList = new ArrayList<String>(3);
        __fieldNameList.add("authResult");
        __fieldNameList.add("uid");
        __fieldNameList.add("authTime");
        return __fieldNameList;
    }

    @Override
    public int size() {
        // 1 for the count byte, then per field one tag byte plus the encoded size of the int, the
        // long and the string in turn.
        int __byteCount = 1;
        __byteCount += 1;
        __byteCount += PackData.sizeOfInt(authResult_);
        __byteCount += 1;
        __byteCount += PackData.sizeOfLong(uid_);
        __byteCount += 1;
        __byteCount += PackData.sizeOfString(authTime_);

        return __byteCount;
    }

    @Override
    public void packData(PackData data) {
        byte __tagFieldId = 2;
        // Two tags are needed: 2 for authResult and uid, and 3 for the authTime string.
        byte __tagFieldId1 = 3;

        // The count byte is fixed at 3; no field is optional.
        data.packByte((byte)3);

        // 字段authResult编解码。
        data.packByte((byte)__tagFieldId);
        data.packInt(authResult_);

        // 字段uid编解码。
        data.packByte((byte)__tagFieldId);
        data.packLong(uid_);

        // 字段authTime编解码。
        data.packByte((byte)__tagFieldId1);
        data.packString(authTime_);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        byte __fieldCount = data.unpackByte();

        // All three fields are required, so any count under 3 fails with code 3.
        if (__fieldCount < 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        byte __tagFieldId = 2;
        byte __tagFieldId1 = 3;

        // 字段authResult编解码。
        {
            boolean bval2 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval2) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            authResult_ = data.unpackInt();
        }

        // 字段uid编解码。
        {
            boolean bval3 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId);
            if (!bval3) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            uid_ = data.unpackLong();
        }

        // 字段authTime编解码。
        {
            // authTime is checked against tag 3, not 2, so a time sent as a numeric field fails
            // here with code 5.
            boolean bval4 = PackData.matchType(data.unpackFieldType().baseType, __tagFieldId1);
            if (!bval4) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            authTime_ = data.unpackString();
        }

        // Unknown trailing fields are consumed with skipField, leaving the reader after the last
        // one.
        for (int i = 3; i < __fieldCount; i++) {
            data.skipField();
        }
    }
}
