/*
 * Two-string record of a code and a name that packs into and unpacks from the wire format.
 * GxOpenEsopClient decodes a list of these from the lookup reply, with one unpackData call per
 * element.
 */
package com.belrebex.protocol.openesop;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * V网信息
 */
public class VPMNInfo implements PackStruct {
    protected String vpmnCode_;	//vpmn编码

    protected String vpmnName_;	//vpmn名称

    public VPMNInfo() {

    }

    public static ArrayList<String> names() {
        ArrayList<String> __fieldNames = new ArrayList<String>(2);
        __fieldNames.add("vpmnCode");
        __fieldNames.add("vpmnName");
        return __fieldNames;
    }

    public String getVpmnCode() {
        return this.vpmnCode_;
    }

    public void setVpmnCode(String vpmnCode_) {
        this.vpmnCode_ = vpmnCode_;
    }

    public String getVpmnName() {
        return this.vpmnName_;
    }

    public void setVpmnName(String vpmnName_) {
        this.vpmnName_ = vpmnName_;
    }

    @Override
    public int size() {
        // 3 is the header byte plus one type byte per string. Each string then adds its own
        // encoded size, matching exactly what packData writes.
        int __size_ = 3;
        __size_ += PackData.stringSize(this.vpmnCode_);
        __size_ += PackData.stringSize(this.vpmnName_);
        return __size_;
    }

    @Override
    public void packData(PackData packer) {
        // Header 0x02 gives the field count, and 0x03 marks each string. unpackData expects this
        // same order.
        packer.putByte((byte) 0x02);
        packer.putByte((byte) 0x03);
        packer.putString(this.vpmnCode_);
        packer.putByte((byte) 0x03);
        packer.putString(this.vpmnName_);
    }

    @Override
    public void unpackData(PackData packer) throws PackException {
        // A header below 2 is rejected with code 3, and a string type mismatch with code 5. A
        // larger header means extra trailing fields, which are read past after the two known ones.
        byte __len_ = packer.getByte();
        if (__len_ < 2)
            throw new PackException(3,
                    "PACK_LENGTH_ERROR");

        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x03)) {
            this.vpmnCode_ = packer.getString();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x03)) {
            this.vpmnName_ = packer.getString();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");

        // skip fields added by newer protocol versions
        for (int __i_ = 2; __i_ < __len_; ++__i_)
            packer.skipField();
    }
}
