package com.belrebex.protocol.redpacketstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A new red packet: its kind, total money (cents), number of parts, greeting and, for a packet
 * to one person, the receiver's uid (the fields a packet's detail gives back).
 */
public class RedPacketCreation implements Packable {
	protected int type_;
	protected long totalMoney_;
	protected int totalNum_;
	protected String content_;
	protected String toUid_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("type");
		name.add("totalMoney");
		name.add("totalNum");
		name.add("content");
		name.add("toUid");
		return name;
	}

	public RedPacketCreation() {

	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public long getTotalMoney() {
		return totalMoney_;
	}

	public void setTotalMoney(long value) {
		totalMoney_ = value;
	}

	public int getTotalNum() {
		return totalNum_;
	}

	public void setTotalNum(int value) {
		totalNum_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public String getToUid() {
		return toUid_;
	}

	public void setToUid(String value) {
		toUid_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.intSize(type_);
		size += PackData.longSize(totalMoney_);
		size += PackData.intSize(totalNum_);
		size += PackData.stringSize(content_);
		size += PackData.stringSize(toUid_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 2);
		o.writeLong(totalMoney_);
		o.writeType((byte) 2);
		o.writeInt(totalNum_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 3);
		o.writeString(toUid_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			totalMoney_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			totalNum_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			toUid_ = o.readString();
		}
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
