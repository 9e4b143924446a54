/*
 * Three-string record of an id, a name and a description that packs into and unpacks from the wire
 * format. GxOpenEsopClient reads a list of these from the parameterless resource reply, and each
 * element decodes its own header and fields.
 */
package com.belrebex.protocol.openesop;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * V网资源
 */
public class VPMNResources implements PackStruct {
    protected String resourcesId_;	//V网资源ID

    protected String resourcesName_;	//V网名称

    protected String desc_;		//描述

    public VPMNResources() {

    }

    public static ArrayList<String> names() {
        ArrayList<String> __fieldNames = new ArrayList<String>(3);
        __fieldNames.add("resourcesId");
        __fieldNames.add("resourcesName");
        __fieldNames.add("desc");
        return __fieldNames;
    }

    public String getResourcesId() {
        return this.resourcesId_;
    }

    public void setResourcesId(String resourcesId_) {
        this.resourcesId_ = resourcesId_;
    }

    public String getResourcesName() {
        return this.resourcesName_;
    }

    public void setResourcesName(String resourcesName_) {
        this.resourcesName_ = resourcesName_;
    }

    public String getDesc() {
        return this.desc_;
    }

    public void setDesc(String desc_) {
        this.desc_ = desc_;
    }

    @Override
    public int size() {
        // 4 is one header byte plus a type byte for each of the three strings. With an id of 2
        // encoded bytes, a name of 5 and a description of 10, the total is 21 bytes.
        int __size_ = 4;
        __size_ += PackData.stringSize(this.resourcesId_);
        __size_ += PackData.stringSize(this.resourcesName_);
        __size_ += PackData.stringSize(this.desc_);
        return __size_;
    }

    @Override
    public void packData(PackData packer) {
        // The header is the field count, 3, and every field is a string, so each is preceded by
        // 0x03.
        packer.putByte((byte) 0x03);
        packer.putByte((byte) 0x03);
        packer.putString(this.resourcesId_);
        packer.putByte((byte) 0x03);
        packer.putString(this.resourcesName_);
        packer.putByte((byte) 0x03);
        packer.putString(this.desc_);
    }

    @Override
    public void unpackData(PackData packer) throws PackException {
        // Every sender must supply at least the three known fields. The fields are read and
        // type-checked strictly in id, name, description order, so reordering them on either side
        // breaks decoding.
        byte __len_ = packer.getByte();
        if (__len_ < 3)
            throw new PackException(3,
                    "PACK_LENGTH_ERROR");

        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x03)) {
            this.resourcesId_ = packer.getString();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x03)) {
            this.resourcesName_ = packer.getString();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x03)) {
            this.desc_ = packer.getString();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");

        // skip fields added by newer protocol versions
        for (int __i_ = 3; __i_ < __len_; ++__i_)
            packer.skipField();
    }
}
