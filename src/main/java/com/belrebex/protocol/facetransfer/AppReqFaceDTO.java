/*
 * Holds the five values of one face-transfer request and converts them to and from the PackData
 * wire form, where each field is written as a one-byte type id followed by its value. size() must
 * predict exactly the bytes packData() writes, because the caller allocates a fixed buffer from
 * it. unpackData() reads the fields back in the same fixed order, and names() lists the field
 * names in that order.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public  class AppReqFaceDTO implements Packable
{
    protected String message_;
    protected String actionName_;
    protected int supplierType_;
    /**
     * Defaults to 1, so a request packed without calling setOperateType still sends 1.
     */
    protected int operateType_ = 1;
    protected long orgId_;

    public String getMessage(){ return message_; }
    public void setMessage(String message){ this.message_ = message; }
    public String getActionName(){ return actionName_; }
    public void setActionName(String actionName){ this.actionName_ = actionName; }
    public int getSupplierType(){ return supplierType_; }
    public void setSupplierType(int supplierType){ this.supplierType_ = supplierType; }
    public int getOperateType(){ return operateType_; }
    public void setOperateType(int operateType){ this.operateType_ = operateType; }
    public long getOrgId(){ return orgId_; }
    public void setOrgId(long orgId){ this.orgId_ = orgId; }

    @Override
    public int size()
    {
        // Sum of the value sizes, plus 1 byte for the field count and 5 bytes for the five type
        // ids; adding a sixth field would need +6 here and a matching write in packData.
        return 0
            +PackData.stringSize(message_)                             //message
            +PackData.stringSize(actionName_)                             //actionName
            +PackData.intSize(supplierType_)                            //supplierType
            +PackData.intSize(operateType_)                            //operateType
            +PackData.longSize(orgId_)                            //orgId
        +1 //structure length
        +5 //fieldId length: 5 
        ;
    }

    @Override
    public void packData(PackData __iv)
    {
        // The order of these writes is the wire order; unpackData and names() must follow it
        // exactly.
        __iv.putByte((byte)5);//field count: 5
        __iv.putByte((byte)3);//datatype id: String
        __iv.putString(message_);                    //message
        __iv.putByte((byte)3);//datatype id: String
        __iv.putString(actionName_);                    //actionName
        __iv.putByte((byte)2);//datatype id: Long
        __iv.putInt(supplierType_);                   //supplierType
        __iv.putByte((byte)2);//datatype id: Long
        __iv.putInt(operateType_);                   //operateType
        __iv.putByte((byte)2);//datatype id: Long
        __iv.putLong(orgId_);                   //orgId
    }

    @Override
    public void unpackData(PackData __iv) throws PackException
    {
        int i = 0;
        // A count below 5 means a required field is absent, so decoding stops before any field is
        // read.
        int __fieldCount = __iv.getByte();
        if(__fieldCount < 5) throw new PackException(3,"PACK_LENGTH_ERROR");
        // Each type id is checked before its value is read; a mismatch aborts the whole decode
        // with code 5, leaving the earlier fields already assigned.
        if(PackData.matchType(__iv.getFieldType().baseType, (byte)3)) { message_ = __iv.getString(); i++;}
        else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        if(PackData.matchType(__iv.getFieldType().baseType, (byte)3)) { actionName_ = __iv.getString(); i++;}
        else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        if(PackData.matchType(__iv.getFieldType().baseType, (byte)2)) { supplierType_ = __iv.getInt(); i++;}
        else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        if(PackData.matchType(__iv.getFieldType().baseType, (byte)2)) { operateType_ = __iv.getInt(); i++;}
        else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        if(PackData.matchType(__iv.getFieldType().baseType, (byte)2)) { orgId_ = __iv.getLong(); i++;}
        else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        // Fields beyond the fifth are skipped, so a message from a sender with more fields still
        // decodes; a count of 7, for example, skips two fields.
        for(;i<__fieldCount;i++) __iv.skipField();
    }

    /**
     * Builds a new list on every call, so callers may change the returned list without affecting
     * later calls.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> __fieldname = new ArrayList<String>(5);
        __fieldname.add("message");
        __fieldname.add("actionName");
        __fieldname.add("supplierType");
        __fieldname.add("operateType");
        __fieldname.add("orgId");
        return __fieldname;
    }
}
