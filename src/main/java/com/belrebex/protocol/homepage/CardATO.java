package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CardATO implements Packable {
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
	protected int xsTag_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(15);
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 18;
		size += RenderView.intSize(scope_);
		size += RenderView.stringSize(name_);
		size += RenderView.intSize(type_);
		size += RenderView.intSize(isShow_);
		size += RenderView.stringSize(inToUrl_);
		if (shortCuts_ == null) {
			++size;
		} else {
			size += RenderView.intSize(shortCuts_.size());
			for (ShortCutVo e1 : shortCuts_) {
				size += (e1 == null ? new ShortCutVo() : e1).size();
			}
		}
		if (datas_ == null) {
			++size;
		} else {
			size += RenderView.intSize(datas_.size());
			for (DataVo e2 : datas_) {
				size += (e2 == null ? new DataVo() : e2).size();
			}
		}
		size += RenderView.longSize(cardId_);
		size += RenderView.stringSize(icon_);
		size += RenderView.longSize(deptId_);
		size += RenderView.stringSize(uid_);
		size += RenderView.intSize(roleId_);
		size += RenderView.intSize(tag_);
		size += RenderView.intSize(xsTag_);
		size += RenderView.stringSize(horizontalIcon_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 15);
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
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 15) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v5 = o.readInt();
			scope_ = v5;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v6 = o.readString();
			name_ = v6;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v7 = o.readInt();
			type_ = v7;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v8 = o.readInt();
			isShow_ = v8;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v9 = o.readString();
			inToUrl_ = v9;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n11 = o.readInt();
			if (n11 > 10485760 || n11 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l10 = new ArrayList<ShortCutVo>(n11);
			for (int n11i = 0; n11i < n11; ++n11i) {
				ShortCutVo s12 = new ShortCutVo();
				s12.unpackData(o);
				l10.add(s12);
			}
			shortCuts_ = l10;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n14 = o.readInt();
			if (n14 > 10485760 || n14 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<DataVo> l13 = new ArrayList<DataVo>(n14);
			for (int n14i = 0; n14i < n14; ++n14i) {
				DataVo s15 = new DataVo();
				s15.unpackData(o);
				l13.add(s15);
			}
			datas_ = l13;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v16 = o.readLong();
			cardId_ = v16;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v17 = o.readString();
			icon_ = v17;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v18 = o.readLong();
			deptId_ = v18;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v19 = o.readString();
			uid_ = v19;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v20 = o.readInt();
			roleId_ = v20;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v21 = o.readInt();
			tag_ = v21;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v22 = o.readInt();
			xsTag_ = v22;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v23 = o.readString();
			horizontalIcon_ = v23;
		}
		for (int i = 15; i < length; ++i) {
			o.skip();
		}
	}
}
