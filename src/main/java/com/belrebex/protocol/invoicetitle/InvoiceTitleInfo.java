/*
 * Holds one record of ten values and converts it to and from the PackData tag-value encoding.
 * size() predicts how many bytes packData will write, so a caller can allocate the buffer first.
 * packData writes the count 10 and then each value behind its tag. unpackData reads the values
 * back in the same order and checks each tag before reading. names(), size(), packData and
 * unpackData share one field order, and the constants 10 and 11, so a change to one must be made
 * in all four.
 */
package com.belrebex.protocol.invoicetitle;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class InvoiceTitleInfo implements Packable {
	/**
	 * Fields start as 0, false or null until a setter or unpackData assigns them. A successful
	 * unpackData replaces all ten, so one instance can be reused for decoding.
	 */
	protected long id_;
	protected String orgName_;
	protected String taxNumber_;
	/**
	 * Packed with its own tag and a one-byte value; size() counts it as a fixed 1 rather than
	 * through a PackData helper.
	 */
	protected boolean isPersonal_;
	protected String address_;
	protected String mobile_;
	protected String bankName_;
	protected String bankAccount_;
	protected String comment_;
	/**
	 * Raw bytes written with writeBinary but tagged 3, the same tag the string fields use. The
	 * getter and setter hand over this array itself, not a copy.
	 */
	protected byte[] rqCode_;

	/**
	 * Builds a new list on every call, so callers may change it freely. Its order is the wire
	 * order that packData and unpackData follow.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("id");
		name.add("orgName");
		name.add("taxNumber");
		name.add("isPersonal");
		name.add("address");
		name.add("mobile");
		name.add("bankName");
		name.add("bankAccount");
		name.add("comment");
		name.add("rqCode");
		return name;
	}

	public InvoiceTitleInfo() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public String getOrgName() {
		return orgName_;
	}

	public void setOrgName(String value) {
		orgName_ = value;
	}

	public String getTaxNumber() {
		return taxNumber_;
	}

	public void setTaxNumber(String value) {
		taxNumber_ = value;
	}

	public boolean getIsPersonal() {
		return isPersonal_;
	}

	public void setIsPersonal(boolean value) {
		isPersonal_ = value;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String value) {
		address_ = value;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getBankName() {
		return bankName_;
	}

	public void setBankName(String value) {
		bankName_ = value;
	}

	public String getBankAccount() {
		return bankAccount_;
	}

	public void setBankAccount(String value) {
		bankAccount_ = value;
	}

	public String getComment() {
		return comment_;
	}

	public void setComment(String value) {
		comment_ = value;
	}

	public byte[] getRqCode() {
		return rqCode_;
	}

	public void setRqCode(byte[] value) {
		rqCode_ = value;
	}

	/**
	 * Adds 11 fixed bytes to each value's encoded size. It must track packData write for write, or
	 * a buffer allocated from it will be too small or too large.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		size += PackData.longSize(id_);
		size += PackData.stringSize(orgName_);
		size += PackData.stringSize(taxNumber_);
		// The boolean's value takes one byte whatever it holds.
		size += 1;
		size += PackData.stringSize(address_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(bankName_);
		size += PackData.stringSize(bankAccount_);
		size += PackData.stringSize(comment_);
		size += PackData.binarySize(rqCode_);
		return size;
	}

	/**
	 * Writes into a buffer the caller has already attached to o. The leading 10 is the field count
	 * that unpackData later checks against its minimum.
	 */
	@Override
	public void packData(PackData o) {
		o.writeType((byte) 10);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 3);
		o.writeString(orgName_);
		o.writeType((byte) 3);
		o.writeString(taxNumber_);
		o.writeType((byte) 1);
		o.writeBoolean(isPersonal_);
		o.writeType((byte) 3);
		o.writeString(address_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(bankName_);
		o.writeType((byte) 3);
		o.writeString(bankAccount_);
		o.writeType((byte) 3);
		o.writeString(comment_);
		// Tag 3 before the binary value matches the tag unpackData expects before readBinary, so
		// both sides agree.
		o.writeType((byte) 3);
		o.writeBinary(rqCode_);
	}

	/**
	 * Reads the field count, then each field in wire order. It throws PackException code 3 when
	 * fewer than ten fields are announced and code 5 on a tag mismatch. Fields read before a
	 * failure keep their new values, so a failed decode can leave the object half updated.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 10) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// The tag is checked before the value is read, so a mismatch stops decoding instead of
			// reading the value bytes as the wrong type.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			taxNumber_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isPersonal_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			address_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			mobile_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			bankName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			bankAccount_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			comment_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			rqCode_ = o.readBinary();
		}
		// Skips fields beyond the ten known ones. For example, an announced count of 12 skips two
		// fields and leaves the stream after this record.
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
