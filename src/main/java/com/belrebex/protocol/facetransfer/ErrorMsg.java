/*
 * Holds an integer code and a text message, decoded as the second structure of every FaceTransfer
 * reply after the result object. It packs as a count byte of 2, then a type id and a value for
 * each field, so size() adds 3 bytes to the two value sizes. unpackData() requires at least two
 * fields, checks each type id before reading, and skips any fields that follow.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public  class ErrorMsg implements Packable
{
    protected int code_;
    protected String msg_;

    public int getCode(){ return code_; }
    public void setCode(int code){ this.code_ = code; }
    public String getMsg(){ return msg_; }
    public void setMsg(String msg){ this.msg_ = msg; }

    @Override
    public int size()
    {
        return 0
            +PackData.intSize(code_)                            //code
            +PackData.stringSize(msg_)                             //msg
        +1 //structure length
        +2 //fieldId length: 2 
        ;
    }

    @Override
    public void packData(PackData __iv)
    {
        // The code is written before msg, and unpackData reads them in the same order, so
        // reordering only one side would break decoding.
        __iv.putByte((byte)2);//field count: 2
        __iv.putByte((byte)2);//datatype id: Long
        __iv.putInt(code_);                   //code
        __iv.putByte((byte)3);//datatype id: String
        __iv.putString(msg_);                    //msg
    }

    @Override
    public void unpackData(PackData __iv) throws PackException
    {
        int i = 0;
        int __fieldCount = __iv.getByte();
        if(__fieldCount < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
        if(PackData.matchType(__iv.getFieldType().baseType, (byte)2)) { code_ = __iv.getInt(); i++;}
        else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        if(PackData.matchType(__iv.getFieldType().baseType, (byte)3)) { msg_ = __iv.getString(); i++;}
        else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        // Trailing fields are skipped; a count of 3, for example, skips one field after msg.
        for(;i<__fieldCount;i++) __iv.skipField();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> __fieldname = new ArrayList<String>(2);
        __fieldname.add("code");
        __fieldname.add("msg");
        return __fieldname;
    }
}
