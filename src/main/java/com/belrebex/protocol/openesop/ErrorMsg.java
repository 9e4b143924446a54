/*
 * Two-field record, an integer code and a text message, that writes itself to and reads itself
 * from the packed wire format. The response unpackers use it as the error part of a reply.
 */
package com.belrebex.protocol.openesop;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class ErrorMsg implements PackStruct {
    protected int code_;	//错误码

    protected String msg_;	//返回错误信息

    public ErrorMsg() {

    }

    public static ArrayList<String> names() {
        ArrayList<String> __fieldNames = new ArrayList<String>(2);
        __fieldNames.add("code");
        __fieldNames.add("msg");
        return __fieldNames;
    }

    public int getCode() {
        return this.code_;
    }

    public void setCode(int code_) {
        this.code_ = code_;
    }

    public String getMsg() {
        return this.msg_;
    }

    public void setMsg(String msg_) {
        this.msg_ = msg_;
    }

    @Override
    public int size() {
        // 3 counts the header byte and one type byte per field. The int and the string add their
        // own encoded sizes, so packData fills exactly this many bytes.
        int __size_ = 3;
        __size_ += PackData.intSize(this.code_);
        __size_ += PackData.stringSize(this.msg_);
        return __size_;
    }

    @Override
    public void packData(PackData packer) {
        packer.putByte((byte) 0x02);
        packer.putByte((byte) 0x02);
        packer.putInt(this.code_);
        packer.putByte((byte) 0x03);
        packer.putString(this.msg_);
    }

    @Override
    public void unpackData(PackData packer) throws PackException {
        // The header holds the sender's field count. Fewer than the two known fields fails; more
        // is allowed, and the extras are skipped after the known ones are read in order.
        byte __len_ = packer.getByte();
        if (__len_ < 2)
            throw new PackException(3,
                    "PACK_LENGTH_ERROR");

        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x02)) {
            this.code_ = packer.getInt();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x03)) {
            this.msg_ = packer.getString();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");

        // skip fields added by newer protocol versions
        for (int __i_ = 2; __i_ < __len_; ++__i_)
            packer.skipField();
    }
}
