/*
 * A Parcelable value for one invoice title, passed between screens. The Parcel constructor and
 * writeToParcel share one field order. codeBitmap is left out of the parcel, so a copy rebuilt
 * from a parcel has a null bitmap until something sets it again. equals and hashCode agree because
 * both read only id, which keeps the pair consistent in hash-based collections.
 */
package com.belrebex.qoffice.biz.invoice.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invoice title the user keeps (wire struct InvoiceTitleInfo): the company or person it is made out
 * to, its tax number, address, phone and bank, a comment, and the QR code's content (codeInfo). Two
 * titles are the same when their ids are.
 */
public class InvoiceVo implements Parcelable {
    private long id;
    private String orgName;
    private String taxNumber;
    private boolean isPersonal;
    private String address;
    private String mobile;
    private String bankName;
    private String bankAccount;
    private String comment;
    private String codeInfo;
    /**
     * Held only in memory: it is neither parceled nor part of equals, and InvoicePagerAdapter
     * fills it lazily.
     */
    private Bitmap codeBitmap;

    public InvoiceVo() {
    }

    /**
     * Gives an object whose only set field is id, which is enough to compare it against others
     * with equals.
     */
    public InvoiceVo(long id) {
        this.id = id;
    }

    protected InvoiceVo(Parcel in) {
        id = in.readLong();
        orgName = in.readString();
        taxNumber = in.readString();
        // isPersonal travels as one byte, with 1 for true, and any non-zero byte reads back as
        // true.
        isPersonal = in.readByte() != 0;
        address = in.readString();
        mobile = in.readString();
        bankName = in.readString();
        bankAccount = in.readString();
        comment = in.readString();
        codeInfo = in.readString();
    }

    public static final Creator<InvoiceVo> CREATOR = new Creator<InvoiceVo>() {
        @Override
        public InvoiceVo createFromParcel(Parcel in) {
            return new InvoiceVo(in);
        }

        @Override
        public InvoiceVo[] newArray(int size) {
            return new InvoiceVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(orgName);
        dest.writeString(taxNumber);
        dest.writeByte((byte) (isPersonal ? 1 : 0));
        dest.writeString(address);
        dest.writeString(mobile);
        dest.writeString(bankName);
        dest.writeString(bankAccount);
        dest.writeString(comment);
        dest.writeString(codeInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. Other fields don't matter,
        // even when they differ.
        return o instanceof InvoiceVo && ((InvoiceVo) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves, as Long.hashCode
        // does. For example, id 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which casts to
        // 3.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    /**
     * Changing id changes both equality and hash, so an object must not have its id changed while
     * it is a key in a hash set or map.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public boolean getIsPersonal() {
        return isPersonal;
    }

    public void setIsPersonal(boolean isPersonal) {
        this.isPersonal = isPersonal;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public Bitmap getCodeBitmap() {
        return codeBitmap;
    }

    public void setCodeBitmap(Bitmap codeBitmap) {
        this.codeBitmap = codeBitmap;
    }
}
