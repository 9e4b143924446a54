/*
 * Holds a twenty-field user record, mostly strings plus longs, two ints, a boolean and one list of
 * longs, and converts it to and from the pack format. Wire order is names() order, not the
 * alphabetical order in which the fields are declared. size(), packData and unpackData all follow
 * that order step by step. A field moved in one of them and not the others shifts every later
 * value onto the wrong tag. A successful unpackData overwrites all twenty fields.
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ClientUser implements Packable {
	protected int activation_;
	protected long deptId_;
	protected ArrayList<Long> deptIds_;
	protected String deptName_;
	protected String email_;
	protected String fax_;
	protected long id_;
	protected boolean isallowlogin_;
	protected String mobile_;
	protected long oldDeptId_;
	protected long orgId_;
	protected String privilege_;
	protected int sequence_;
	protected String shortNum_;
	protected String title_;
	protected String uid_;
	protected String userName_;
	protected String virtualCellPhone_;
	protected String virtualCode_;
	protected String workPhone_;

	/**
	 * A field's index in this list is its wire position, so uid comes first and oldDeptId comes
	 * twentieth. packData and unpackData use the same sequence.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(20);
		name.add("uid");
		name.add("orgId");
		name.add("deptId");
		name.add("email");
		name.add("fax");
		name.add("isallowlogin");
		name.add("mobile");
		name.add("userName");
		name.add("privilege");
		name.add("sequence");
		name.add("shortNum");
		name.add("title");
		name.add("virtualCellPhone");
		name.add("virtualCode");
		name.add("workPhone");
		name.add("activation");
		name.add("id");
		name.add("deptIds");
		name.add("deptName");
		name.add("oldDeptId");
		return name;
	}

	public ClientUser() {

	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long value) {
		deptId_ = value;
	}

	public String getEmail() {
		return email_;
	}

	public void setEmail(String value) {
		email_ = value;
	}

	public String getFax() {
		return fax_;
	}

	public void setFax(String value) {
		fax_ = value;
	}

	public boolean getIsallowlogin() {
		return isallowlogin_;
	}

	public void setIsallowlogin(boolean value) {
		isallowlogin_ = value;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public String getPrivilege() {
		return privilege_;
	}

	public void setPrivilege(String value) {
		privilege_ = value;
	}

	public int getSequence() {
		return sequence_;
	}

	public void setSequence(int value) {
		sequence_ = value;
	}

	public String getShortNum() {
		return shortNum_;
	}

	public void setShortNum(String value) {
		shortNum_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public String getVirtualCellPhone() {
		return virtualCellPhone_;
	}

	public void setVirtualCellPhone(String value) {
		virtualCellPhone_ = value;
	}

	public String getVirtualCode() {
		return virtualCode_;
	}

	public void setVirtualCode(String value) {
		virtualCode_ = value;
	}

	public String getWorkPhone() {
		return workPhone_;
	}

	public void setWorkPhone(String value) {
		workPhone_ = value;
	}

	public int getActivation() {
		return activation_;
	}

	public void setActivation(int value) {
		activation_ = value;
	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public ArrayList<Long> getDeptIds() {
		return deptIds_;
	}

	public void setDeptIds(ArrayList<Long> value) {
		deptIds_ = value;
	}

	public String getDeptName() {
		return deptName_;
	}

	public void setDeptName(String value) {
		deptName_ = value;
	}

	public long getOldDeptId() {
		return oldDeptId_;
	}

	public void setOldDeptId(long value) {
		oldDeptId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 22;
		// The base of 22 is 1 count byte, 20 field tags, and 1 element tag for the deptIds list.
		size += PackData.stringSize(uid_);
		size += PackData.longSize(orgId_);
		size += PackData.longSize(deptId_);
		size += PackData.stringSize(email_);
		size += PackData.stringSize(fax_);
		// The isallowlogin value counts as a single byte, with no helper call.
		size += 1;
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(userName_);
		size += PackData.stringSize(privilege_);
		// sequence is an int, so it is sized with intSize even though its tag matches the long
		// fields.
		size += PackData.intSize(sequence_);
		size += PackData.stringSize(shortNum_);
		size += PackData.stringSize(title_);
		size += PackData.stringSize(virtualCellPhone_);
		size += PackData.stringSize(virtualCode_);
		size += PackData.stringSize(workPhone_);
		size += PackData.intSize(activation_);
		size += PackData.longSize(id_);
		// A null deptIds costs one byte, for the 0 tag that packData writes instead of a count.
		if (deptIds_ == null) {
			++size;
		} else {
			size += PackData.intSize(deptIds_.size());
			for (Long e1 : deptIds_) {
				size += PackData.longSize(e1);
			}
		}
		size += PackData.stringSize(deptName_);
		size += PackData.longSize(oldDeptId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 20 is the field count, and unpackData rejects anything lower.
		o.writeType((byte) 20);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeLong(deptId_);
		o.writeType((byte) 3);
		o.writeString(email_);
		o.writeType((byte) 3);
		o.writeString(fax_);
		o.writeType((byte) 1);
		o.writeBoolean(isallowlogin_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 3);
		o.writeString(privilege_);
		// sequence and activation carry the same tag as the long fields. writeInt here must
		// therefore pair with readInt in unpackData, because the tag does not tell the reader the
		// width.
		o.writeType((byte) 2);
		o.writeInt(sequence_);
		o.writeType((byte) 3);
		o.writeString(shortNum_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 3);
		o.writeString(virtualCellPhone_);
		o.writeType((byte) 3);
		o.writeString(virtualCode_);
		o.writeType((byte) 3);
		o.writeString(workPhone_);
		o.writeType((byte) 2);
		o.writeInt(activation_);
		o.writeType((byte) 2);
		o.writeLong(id_);
		// List header: the list tag, then the element tag for longs, then the count and the
		// elements.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// A null list is sent as a single 0 tag in place of the count.
		if (deptIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds_.size());
			for (Long e2 : deptIds_) {
				o.writeLong(e2);
			}
		}
		o.writeType((byte) 3);
		o.writeString(deptName_);
		o.writeType((byte) 2);
		o.writeLong(oldDeptId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 20 fields fails before any field is touched. A tag mismatch later on leaves
		// the fields read so far already overwritten.
		if (length < 20) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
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
			deptId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			email_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			fax_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isallowlogin_ = o.readBoolean();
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
			userName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			privilege_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// readInt rather than readLong, to match the writeInt in packData.
			sequence_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shortNum_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			virtualCellPhone_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			virtualCode_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			workPhone_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// activation is also an int, so the same pairing holds here.
			activation_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Counts above 10485760 or below zero are rejected before new ArrayList(n), which
			// would throw on a negative capacity.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l3 = new ArrayList<Long>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				l3.add(o.readLong());
			}
			deptIds_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deptName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			oldDeptId_ = o.readLong();
		}
		// Surplus fields from a longer record are skipped, so reading stops exactly after this
		// struct.
		for (int i = 20; i < length; ++i) {
			o.skip();
		}
	}
}
