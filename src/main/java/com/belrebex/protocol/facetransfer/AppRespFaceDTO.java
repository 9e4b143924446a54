/*
 * Carries a single message string back from the service, packed as a field count, one type id and
 * the string. size() adds 1 byte for the count and 1 for the type id to the string's own size,
 * matching packData() exactly. unpackData() accepts any count of at least 1 and skips the fields
 * after the message.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public  class AppRespFaceDTO implements Packable
{
    protected String message_;

    public String getMessage(){ return message_; }
    public void setMessage(String message){ this.message_ = message; }

    @Override
    public int size()
    {
        return 0
            +PackData.stringSize(message_)                             //message
        +1 //structure length
        +1 //fieldId length: 1 
        ;
    }

    @Override
    public void packData(PackData __iv)
    {
        __iv.putByte((byte)1);//field count: 1
        __iv.putByte((byte)3);//datatype id: String
        __iv.putString(message_);                    //message
    }

    @Override
    public void unpackData(PackData __iv) throws PackException
    {
        int i = 0;
        int __fieldCount = __iv.getByte();
        if(__fieldCount < 1) throw new PackException(3,"PACK_LENGTH_ERROR");
        // If the first field is not a string, decoding throws and message_ keeps its previous
        // value.
        if(PackData.matchType(__iv.getFieldType().baseType, (byte)3)) { message_ = __iv.getString(); i++;}
        else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        for(;i<__fieldCount;i++) __iv.skipField();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> __fieldname = new ArrayList<String>(1);
        __fieldname.add("message");
        return __fieldname;
    }
}
