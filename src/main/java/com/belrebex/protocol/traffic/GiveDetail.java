/*
 * Holds one traffic gift record. It has received and expired flags, the org id, count and title as
 * strings, an activation value, and the record's own id. TrafficClient fills an instance in place
 * from the getGiveDetail reply. size(), packData() and unpackData() all walk the seven fields in
 * one fixed order. That order, not the declaration order, is the wire layout, so a change in one
 * method must be made in all three.
 */
package com.belrebex.protocol.traffic;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class GiveDetail implements Packable {
	protected long activationDate_;
	protected boolean isExpired_;
	protected boolean isReceive_;
	protected String orgId_;
	protected String title_;
	protected String trafficCount_;
	protected long trafficGiveDetailId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("isReceive");
		name.add("orgId");
		name.add("trafficCount");
		name.add("title");
		name.add("activationDate");
		name.add("isExpired");
		name.add("trafficGiveDetailId");
		return name;
	}

	public GiveDetail() {

	}

	public boolean getIsReceive() {
		return isReceive_;
	}

	public void setIsReceive(boolean value) {
		isReceive_ = value;
	}

	public String getOrgId() {
		return orgId_;
	}

	public void setOrgId(String value) {
		orgId_ = value;
	}

	public String getTrafficCount() {
		return trafficCount_;
	}

	public void setTrafficCount(String value) {
		trafficCount_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public long getActivationDate() {
		return activationDate_;
	}

	public void setActivationDate(long value) {
		activationDate_ = value;
	}

	public boolean getIsExpired() {
		return isExpired_;
	}

	public void setIsExpired(boolean value) {
		isExpired_ = value;
	}

	public long getTrafficGiveDetailId() {
		return trafficGiveDetailId_;
	}

	public void setTrafficGiveDetailId(long value) {
		trafficGiveDetailId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		// The starting 8 is the count byte and seven field tags, and each boolean adds one byte
		// for its value.
		size += 1;
		size += PackData.stringSize(orgId_);
		size += PackData.stringSize(trafficCount_);
		size += PackData.stringSize(title_);
		// Both longs, this one and trafficGiveDetailId_, are measured by value through longSize,
		// so the total depends on their contents.
		size += PackData.longSize(activationDate_);
		size += 1;
		size += PackData.longSize(trafficGiveDetailId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Seven fields follow: the booleans carry tag 1, the strings tag 3 and both longs tag 2.
		o.writeType((byte) 7);
		o.writeType((byte) 1);
		o.writeBoolean(isReceive_);
		o.writeType((byte) 3);
		o.writeString(orgId_);
		o.writeType((byte) 3);
		o.writeString(trafficCount_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 2);
		o.writeLong(activationDate_);
		o.writeType((byte) 1);
		o.writeBoolean(isExpired_);
		o.writeType((byte) 2);
		o.writeLong(trafficGiveDetailId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// All seven fields are required; a struct with fewer is rejected before any field changes.
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each field's tag is checked before its value is read, so a mismatch aborts with the
			// earlier fields already overwritten and the later ones unchanged.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isReceive_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			trafficCount_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			activationDate_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isExpired_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			trafficGiveDetailId_ = o.readLong();
		}
		// Trailing unknown fields are skipped so that the stream ends exactly after this struct.
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
