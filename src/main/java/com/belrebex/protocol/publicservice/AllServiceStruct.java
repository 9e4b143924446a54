/*
 * Carries one service entry (an id, three strings and an int count) and moves it through a
 * PackData stream. size() predicts the exact bytes packData() writes, and callers allocate buffers
 * from that number. unpackData() reads the fields back in the same order. PublicServiceClient
 * builds a list of these objects from the getPublicService reply, calling unpackData once per
 * element.
 */
package com.belrebex.protocol.publicservice;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class AllServiceStruct implements Packable {
	protected long id_;
	protected String service_;
	protected String subService_;
	protected String phone_;
	protected int subServiceCount_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("id");
		name.add("service");
		name.add("subService");
		name.add("phone");
		name.add("subServiceCount");
		return name;
	}

	public AllServiceStruct() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public String getService() {
		return service_;
	}

	public void setService(String value) {
		service_ = value;
	}

	public String getSubService() {
		return subService_;
	}

	public void setSubService(String value) {
		subService_ = value;
	}

	public String getPhone() {
		return phone_;
	}

	public void setPhone(String value) {
		phone_ = value;
	}

	public int getSubServiceCount() {
		return subServiceCount_;
	}

	public void setSubServiceCount(int value) {
		subServiceCount_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.longSize(id_);
		size += PackData.stringSize(service_);
		size += PackData.stringSize(subService_);
		size += PackData.stringSize(phone_);
		// subServiceCount_ is sized with intSize here, and that must match the writeInt used for
		// it in packData.
		size += PackData.intSize(subServiceCount_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count 5 goes first, then five tag/value pairs. The tag order here must be exactly
		// the order unpackData checks, or decoding fails with a type-match error.
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 3);
		o.writeString(service_);
		o.writeType((byte) 3);
		o.writeString(subService_);
		o.writeType((byte) 3);
		o.writeString(phone_);
		// The int count goes out under the same tag as the long id_, so the reader tells the two
		// apart only by position.
		o.writeType((byte) 2);
		o.writeInt(subServiceCount_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A record with fewer than five fields fails before any field is read. A failure further
		// down leaves the earlier fields already assigned.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			service_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			subService_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			phone_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The value is read with readInt to mirror writeInt in packData, even though the tag
			// matches the one used for the long id_.
			subServiceCount_ = o.readInt();
		}
		// Extra trailing fields from a longer record are skipped. For example, a count of 7 skips
		// two values and leaves the stream at the next item.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
