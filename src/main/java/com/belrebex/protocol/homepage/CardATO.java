/*
 * Packs and unpacks a card of sixteen fields: plain ints, longs and strings, plus two lists of
 * nested structs, ShortCutVo and DataVo. Each nested struct packs and sizes itself. size() must
 * add up exactly the bytes packData writes. unpackData reads the fields back by position in the
 * order of names(), not the declaration order. Nested lists are sized, written and read by
 * delegating to each element's own size, packData and unpackData.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CardATO implements Packable {
	/**
	 * Declared alphabetically. The wire order is names(): scope, name, type, isShow, inToUrl,
	 * shortCuts, datas, cardId, icon, deptId, uid, roleId, tag, xsTag, horizontalIcon, vRoles.
	 */
	protected long cardId_;
	protected ArrayList<DataVo> datas_;
	protected long deptId_;
	protected String horizontalIcon_;
	protected String icon_;
	protected String inToUrl_;
	protected int isShow_;
	protected String name_;
	protected int roleId_;
	protected int scope_;
	protected ArrayList<ShortCutVo> shortCuts_;
	protected int tag_;
	protected int type_;
	protected String uid_;
	protected String vRoles_;
	protected int xsTag_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(16);
		name.add("scope");
		name.add("name");
		name.add("type");
		name.add("isShow");
		name.add("inToUrl");
		name.add("shortCuts");
		name.add("datas");
		name.add("cardId");
		name.add("icon");
		name.add("deptId");
		name.add("uid");
		name.add("roleId");
		name.add("tag");
		name.add("xsTag");
		name.add("horizontalIcon");
		name.add("vRoles");
		return name;
	}

	public CardATO() {

	}

	public int getScope() {
		return scope_;
	}

	public void setScope(int value) {
		scope_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public int getIsShow() {
		return isShow_;
	}

	public void setIsShow(int value) {
		isShow_ = value;
	}

	public String getInToUrl() {
		return inToUrl_;
	}

	public void setInToUrl(String value) {
		inToUrl_ = value;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in the next pack. The
	 * setter likewise keeps the reference it is given.
	 */
	public ArrayList<ShortCutVo> getShortCuts() {
		return shortCuts_;
	}

	public void setShortCuts(ArrayList<ShortCutVo> value) {
		shortCuts_ = value;
	}

	public ArrayList<DataVo> getDatas() {
		return datas_;
	}

	public void setDatas(ArrayList<DataVo> value) {
		datas_ = value;
	}

	public long getCardId() {
		return cardId_;
	}

	public void setCardId(long value) {
		cardId_ = value;
	}

	public String getIcon() {
		return icon_;
	}

	public void setIcon(String value) {
		icon_ = value;
	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long value) {
		deptId_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public int getRoleId() {
		return roleId_;
	}

	public void setRoleId(int value) {
		roleId_ = value;
	}

	public int getTag() {
		return tag_;
	}

	public void setTag(int value) {
		tag_ = value;
	}

	public int getXsTag() {
		return xsTag_;
	}

	public void setXsTag(int value) {
		xsTag_ = value;
	}

	public String getHorizontalIcon() {
		return horizontalIcon_;
	}

	public void setHorizontalIcon(String value) {
		horizontalIcon_ = value;
	}

	public String getVRoles() {
		return vRoles_;
	}

	public void setVRoles(String value) {
		vRoles_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 19;
		// 19 is one count byte, sixteen field tags, and one extra element tag for each of the two
		// lists.
		size += PackData.intSize(scope_);
		size += PackData.stringSize(name_);
		size += PackData.intSize(type_);
		size += PackData.intSize(isShow_);
		size += PackData.stringSize(inToUrl_);
		// A null list costs one byte, the 0 tag that packData writes in place of a count.
		// Otherwise it costs the count's int size plus each element's size; for example, two
		// elements of sizes 10 and 12 add intSize(2) + 22.
		if (shortCuts_ == null) {
			++size;
		} else {
			size += PackData.intSize(shortCuts_.size());
			for (ShortCutVo e1 : shortCuts_) {
				// A null element is sized as a default ShortCutVo because packData writes one in
				// its place. This keeps the element count and the byte total consistent.
				size += (e1 == null ? new ShortCutVo() : e1).size();
			}
		}
		if (datas_ == null) {
			++size;
		} else {
			size += PackData.intSize(datas_.size());
			for (DataVo e2 : datas_) {
				size += (e2 == null ? new DataVo() : e2).size();
			}
		}
		size += PackData.longSize(cardId_);
		size += PackData.stringSize(icon_);
		size += PackData.longSize(deptId_);
		size += PackData.stringSize(uid_);
		size += PackData.intSize(roleId_);
		size += PackData.intSize(tag_);
		size += PackData.intSize(xsTag_);
		size += PackData.stringSize(horizontalIcon_);
		size += PackData.stringSize(vRoles_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count written first must equal the number of fields that follow. unpackData
		// rejects fewer than 16.
		o.writeType((byte) 16);
		o.writeType((byte) 2);
		o.writeInt(scope_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 2);
		o.writeInt(isShow_);
		o.writeType((byte) 3);
		o.writeString(inToUrl_);
		// A list field is written as tag 4, then tag 6 for its struct elements. After that come
		// the count and the elements, or a single 0 tag when the list is null.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (shortCuts_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(shortCuts_.size());
			for (ShortCutVo e3 : shortCuts_) {
				(e3 == null ? new ShortCutVo() : e3).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (datas_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(datas_.size());
			for (DataVo e4 : datas_) {
				(e4 == null ? new DataVo() : e4).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(cardId_);
		o.writeType((byte) 3);
		o.writeString(icon_);
		o.writeType((byte) 2);
		o.writeLong(deptId_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeInt(roleId_);
		o.writeType((byte) 2);
		o.writeInt(tag_);
		o.writeType((byte) 2);
		o.writeInt(xsTag_);
		o.writeType((byte) 3);
		o.writeString(horizontalIcon_);
		o.writeType((byte) 3);
		o.writeString(vRoles_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than sixteen fields is an error. Extra fields from a sender with more are skipped
		// at the end.
		if (length < 16) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			scope_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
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
			isShow_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			inToUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			// The count is read after the list's type info and must lie between 0 and 10485760, so
			// a corrupt count cannot size a huge ArrayList.
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l5 = new ArrayList<ShortCutVo>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				ShortCutVo s7 = new ShortCutVo();
				s7.unpackData(o);
				l5.add(s7);
			}
			// After a successful read, the field holds a new list, never null.
			shortCuts_ = l5;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n9 = o.readInt();
			// Same bound as for shortCuts: negative or too-large counts throw before any
			// allocation.
			if (n9 > 10485760 || n9 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<DataVo> l8 = new ArrayList<DataVo>(n9);
			for (int n9i = 0; n9i < n9; ++n9i) {
				DataVo s10 = new DataVo();
				s10.unpackData(o);
				l8.add(s10);
			}
			datas_ = l8;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Fields are assigned as they are read, so a PackException midway leaves the earlier
			// fields already replaced.
			cardId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			icon_ = o.readString();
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
			uid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			roleId_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			tag_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			xsTag_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			horizontalIcon_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			vRoles_ = o.readString();
		}
		// Starts at 16 because the sixteen known fields are already read. Each skip drops one
		// unknown trailing field.
		for (int i = 16; i < length; ++i) {
			o.skip();
		}
	}
}
