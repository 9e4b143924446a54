/*
 * Holds the full state of one red packet and converts it to and from the packer's tagged binary
 * form. This includes its sender, status, totals, opened amounts and the list of
 * SubRedPacketDetail parts. packData writes a count of 16, then each field as a type tag and value
 * in names() order, nesting RedPacketUserInfo, RedPacketLocation and each list element through
 * their own packData. size() adds up the same bytes by calling each nested struct's size.
 * unpackData walks the identical order, checks each tag, bounds the list count and skips any
 * fields past the sixteenth.
 */
package com.belrebex.protocol.redpacketstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class RedPacketDetail implements Packable {
	/**
	 * Fields are declared alphabetically; the wire order is names() order, which is what size,
	 * packData and unpackData follow.
	 */
	protected String content_;
	protected long dupTime_;
	protected RedPacketUserInfo fromUser_;
	protected long groupId_;
	protected long id_;
	protected boolean isDup_;
	protected long openMoney_;
	protected long openNum_;
	protected long orgId_;
	protected RedPacketLocation rplInfo_;
	protected long sendTime_;
	protected int status_;
	/**
	 * May be null; the list is then sent with no elements, and unpackData always sets it to a new,
	 * possibly empty, list.
	 */
	protected ArrayList<SubRedPacketDetail> subRedPackets_;
	protected long totalMoney_;
	protected long totalNum_;
	protected int type_;

	/**
	 * Appending a field here means adding it at the same position in size, packData and unpackData
	 * and raising the counts 16 and 18.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(16);
		name.add("id");
		name.add("type");
		name.add("totalMoney");
		name.add("content");
		name.add("fromUser");
		name.add("status");
		name.add("orgId");
		name.add("groupId");
		name.add("rplInfo");
		name.add("subRedPackets");
		name.add("openMoney");
		name.add("totalNum");
		name.add("openNum");
		name.add("sendTime");
		name.add("isDup");
		name.add("dupTime");
		return name;
	}

	public RedPacketDetail() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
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

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public RedPacketUserInfo getFromUser() {
		return fromUser_;
	}

	public void setFromUser(RedPacketUserInfo value) {
		fromUser_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long value) {
		groupId_ = value;
	}

	public RedPacketLocation getRplInfo() {
		return rplInfo_;
	}

	public void setRplInfo(RedPacketLocation value) {
		rplInfo_ = value;
	}

	public ArrayList<SubRedPacketDetail> getSubRedPackets() {
		return subRedPackets_;
	}

	public void setSubRedPackets(ArrayList<SubRedPacketDetail> value) {
		subRedPackets_ = value;
	}

	public long getOpenMoney() {
		return openMoney_;
	}

	public void setOpenMoney(long value) {
		openMoney_ = value;
	}

	public long getTotalNum() {
		return totalNum_;
	}

	public void setTotalNum(long value) {
		totalNum_ = value;
	}

	public long getOpenNum() {
		return openNum_;
	}

	public void setOpenNum(long value) {
		openNum_ = value;
	}

	public long getSendTime() {
		return sendTime_;
	}

	public void setSendTime(long value) {
		sendTime_ = value;
	}

	public boolean getIsDup() {
		return isDup_;
	}

	public void setIsDup(boolean value) {
		isDup_ = value;
	}

	public long getDupTime() {
		return dupTime_;
	}

	public void setDupTime(long value) {
		dupTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 18;
		// The opening 18 is one count byte, 16 field tags and the list's extra element tag.
		size += PackData.longSize(id_);
		size += PackData.intSize(type_);
		size += PackData.longSize(totalMoney_);
		size += PackData.stringSize(content_);
		size += (fromUser_ == null ? new RedPacketUserInfo() : fromUser_).size();
		size += PackData.intSize(status_);
		size += PackData.longSize(orgId_);
		size += PackData.longSize(groupId_);
		// RedPacketLocation has no fields, so a null or empty location adds just its own count
		// byte of 1.
		size += (rplInfo_ == null ? new RedPacketLocation() : rplInfo_).size();
		// A null list counts one byte, matching the single zero byte packData writes in place of
		// the count. Otherwise the count's encoded size is added, plus each element's size, with
		// null elements sized as empty SubRedPacketDetail structs.
		if (subRedPackets_ == null) {
			++size;
		} else {
			size += PackData.intSize(subRedPackets_.size());
			for (SubRedPacketDetail e1 : subRedPackets_) {
				size += (e1 == null ? new SubRedPacketDetail() : e1).size();
			}
		}
		size += PackData.longSize(openMoney_);
		size += PackData.longSize(totalNum_);
		size += PackData.longSize(openNum_);
		size += PackData.longSize(sendTime_);
		// isDup_ is a boolean, written as one byte.
		size += 1;
		size += PackData.longSize(dupTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// This count must match names(), the 16 tags inside size's 18 and the minimum length in
		// unpackData.
		o.writeType((byte) 16);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 2);
		o.writeLong(totalMoney_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 6);
		(fromUser_ == null ? new RedPacketUserInfo() : fromUser_).packData(o);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeLong(groupId_);
		o.writeType((byte) 6);
		(rplInfo_ == null ? new RedPacketLocation() : rplInfo_).packData(o);
		// A list is tagged twice, first as a list and then with its element tag. That second tag
		// is why size starts at 18 rather than 17.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (subRedPackets_ == null) {
			// Only this single byte is written, with no element count and no elements.
			o.writeType((byte) 0);
		} else {
			o.writeInt(subRedPackets_.size());
			// A null element is packed as an empty SubRedPacketDetail, so the written count always
			// equals the number of structs that follow.
			for (SubRedPacketDetail e2 : subRedPackets_) {
				(e2 == null ? new SubRedPacketDetail() : e2).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(openMoney_);
		o.writeType((byte) 2);
		o.writeLong(totalNum_);
		o.writeType((byte) 2);
		o.writeLong(openNum_);
		o.writeType((byte) 2);
		o.writeLong(sendTime_);
		o.writeType((byte) 1);
		o.writeBoolean(isDup_);
		o.writeType((byte) 2);
		o.writeLong(dupTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fields are assigned as they are read, so if a later tag or length check throws, the
		// fields already read keep their new values.
		byte length = o.readLength();
		// Fewer than 16 fields is a length error; extras are skipped at the end.
		if (length < 16) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A fresh struct is built on each read, so a previously set user object is replaced
			// rather than changed.
			RedPacketUserInfo s3 = new RedPacketUserInfo();
			s3.unpackData(o);
			fromUser_ = s3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			status_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			RedPacketLocation s4 = new RedPacketLocation();
			s4.unpackData(o);
			rplInfo_ = s4;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			// The count comes from the input and sizes the ArrayList below. A negative count, or
			// one over 10485760, is thrown as a length error before any allocation.
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<SubRedPacketDetail> l5 = new ArrayList<SubRedPacketDetail>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				SubRedPacketDetail s7 = new SubRedPacketDetail();
				s7.unpackData(o);
				l5.add(s7);
			}
			subRedPackets_ = l5;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			openMoney_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			totalNum_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			openNum_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			sendTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isDup_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			dupTime_ = o.readLong();
		}
		// For example, a length of 18 skips two trailing fields, so a peer's longer struct can
		// still be read.
		for (int i = 16; i < length; ++i) {
			o.skip();
		}
	}
}
