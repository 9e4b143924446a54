/*
 * Six-field record of four strings, a boolean and a nested list of WaitAddVPMN entries that packs
 * into and unpacks from the wire format. GxOpenEsopClient decodes it as the first part of the
 * group order check reply. size, packData and unpackData all walk the fields in the same order,
 * and for the list each one delegates to the element's own size, packData and unpackData.
 */
package com.belrebex.protocol.openesop;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * 企业及vpmn信息
 */
public class GroupVPMN implements PackStruct {
    protected String vpmnCode_;	//vpmn编码

    protected String vpmnName_;	//vpmn名称

    protected String orgVpmnCode_;	//目的vpmn编码

    protected String orgVpmnName_;	//目的vpmn名称

    protected boolean existVpmn_;	//true:表示vpmn关系已存在；false:表示vpmn关系不存在

    protected ArrayList<WaitAddVPMN> waitAdd_;	//需要订购的V网信息

    public GroupVPMN() {

    }

    public static ArrayList<String> names() {
        ArrayList<String> __fieldNames = new ArrayList<String>(6);
        __fieldNames.add("vpmnCode");
        __fieldNames.add("vpmnName");
        __fieldNames.add("orgVpmnCode");
        __fieldNames.add("orgVpmnName");
        __fieldNames.add("existVpmn");
        __fieldNames.add("waitAdd");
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

    public String getOrgVpmnCode() {
        return this.orgVpmnCode_;
    }

    public void setOrgVpmnCode(String orgVpmnCode_) {
        this.orgVpmnCode_ = orgVpmnCode_;
    }

    public String getOrgVpmnName() {
        return this.orgVpmnName_;
    }

    public void setOrgVpmnName(String orgVpmnName_) {
        this.orgVpmnName_ = orgVpmnName_;
    }

    public boolean getExistVpmn() {
        return this.existVpmn_;
    }

    public void setExistVpmn(boolean existVpmn_) {
        this.existVpmn_ = existVpmn_;
    }

    public ArrayList<WaitAddVPMN> getWaitAdd() {
        return this.waitAdd_;
    }

    public void setWaitAdd(ArrayList<WaitAddVPMN> waitAdd_) {
        this.waitAdd_ = waitAdd_;
    }

    @Override
    public int size() {
        // 9 fixed bytes: the header, six type bytes, the element-type byte written after the list
        // marker, and one more for the boolean, which adds no variable size. A null list costs one
        // extra byte, matching the single 0x00 written in packData. A list of 2 instead adds the
        // encoded count plus both elements' sizes.
        int __size_ = 9;
        __size_ += PackData.stringSize(this.vpmnCode_);
        __size_ += PackData.stringSize(this.vpmnName_);
        __size_ += PackData.stringSize(this.orgVpmnCode_);
        __size_ += PackData.stringSize(this.orgVpmnName_);
        if (waitAdd_ == null)
            ++__size_;
        else {
            __size_ += PackData.intSize(waitAdd_.size());
            for (int __n_ = 0; __n_ < waitAdd_.size(); ++__n_)
                __size_ += waitAdd_.get(__n_).size();
        }
        return __size_;
    }

    @Override
    public void packData(PackData packer) {
        packer.putByte((byte) 0x06);
        packer.putByte((byte) 0x03);
        packer.putString(this.vpmnCode_);
        packer.putByte((byte) 0x03);
        packer.putString(this.vpmnName_);
        packer.putByte((byte) 0x03);
        packer.putString(this.orgVpmnCode_);
        packer.putByte((byte) 0x03);
        packer.putString(this.orgVpmnName_);
        packer.putByte((byte) 0x01);
        packer.putBoolean(this.existVpmn_);
        // A list field is written as 0x04, then 0x06 as its element type, then the count and each
        // element. A null list is sent as a lone 0x00 in place of a count.
        packer.putByte((byte) 0x04);
        packer.putByte((byte) 0x06);
        if (waitAdd_ == null)
            packer.putByte((byte) 0x00);
        else {
            packer.putInt(waitAdd_.size());
            for (int __n_ = 0; __n_ < waitAdd_.size(); ++__n_)
                waitAdd_.get(__n_).packData(packer);
        }
    }

    @Override
    public void unpackData(PackData packer) throws PackException {
        // The header count must cover all six known fields. Each field's type byte is checked
        // before the field is read, and a mismatch aborts with code 5.
        byte __len_ = packer.getByte();
        if (__len_ < 6)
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
        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x03)) {
            this.orgVpmnCode_ = packer.getString();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x03)) {
            this.orgVpmnName_ = packer.getString();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x01)) {
            this.existVpmn_ = packer.getBoolean();
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        if (PackData.matchType(packer.unpackFieldType().baseType, (byte) 0x04)) {
            int __vsize_ = packer.getInt();
            // The element count is limited to 0..10485760 before anything is allocated, so an
            // out-of-range count is rejected rather than used to size the list.
            if (__vsize_ > 10485760 || __vsize_ < 0)
                throw new PackException(3,
                        "PACK_LENGTH_ERROR");
            // With a count of zero, waitAdd_ is left as it was, which is null on a freshly built
            // object, rather than set to an empty list. Code that reads it must handle both.
            if (__vsize_ > 0)
                waitAdd_ = new ArrayList<WaitAddVPMN>(__vsize_);
            for (int __n_ = 0; __n_ < __vsize_; ++__n_) {
                WaitAddVPMN __vv = new WaitAddVPMN();
                // Each element reads its own header and fields. A failure inside any element
                // aborts the whole record, and the elements decoded so far stay in waitAdd_.
                __vv.unpackData(packer);
                waitAdd_.add(__vv);
            }
        } else
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");

        // skip fields added by newer protocol versions
        for (int __i_ = 6; __i_ < __len_; ++__i_)
            packer.skipField();
    }
}
