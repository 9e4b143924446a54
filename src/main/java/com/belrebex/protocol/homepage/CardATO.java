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
			for (ShortCutVo e640 : shortCuts_) {
				size += (e640 == null ? new ShortCutVo() : e640).size();
			}
		}
		if (datas_ == null) {
			++size;
		} else {
			size += RenderView.intSize(datas_.size());
			for (DataVo e641 : datas_) {
				size += (e641 == null ? new DataVo() : e641).size();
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
			for (ShortCutVo e642 : shortCuts_) {
				(e642 == null ? new ShortCutVo() : e642).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (datas_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(datas_.size());
			for (DataVo e643 : datas_) {
				(e643 == null ? new DataVo() : e643).packData(o);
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
			int v644 = o.readInt();
			scope_ = v644;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v645 = o.readString();
			name_ = v645;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v646 = o.readInt();
			type_ = v646;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v647 = o.readInt();
			isShow_ = v647;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v648 = o.readString();
			inToUrl_ = v648;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n650 = o.readInt();
			if (n650 > 10485760 || n650 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l649 = new ArrayList<ShortCutVo>(n650);
			for (int n650i = 0; n650i < n650; ++n650i) {
				ShortCutVo s651 = new ShortCutVo();
				s651.unpackData(o);
				l649.add(s651);
			}
			shortCuts_ = l649;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n653 = o.readInt();
			if (n653 > 10485760 || n653 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<DataVo> l652 = new ArrayList<DataVo>(n653);
			for (int n653i = 0; n653i < n653; ++n653i) {
				DataVo s654 = new DataVo();
				s654.unpackData(o);
				l652.add(s654);
			}
			datas_ = l652;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v655 = o.readLong();
			cardId_ = v655;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v656 = o.readString();
			icon_ = v656;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v657 = o.readLong();
			deptId_ = v657;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v658 = o.readString();
			uid_ = v658;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v659 = o.readInt();
			roleId_ = v659;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v660 = o.readInt();
			tag_ = v660;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v661 = o.readInt();
			xsTag_ = v661;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v662 = o.readString();
			horizontalIcon_ = v662;
		}
		for (int i = 15; i < length; ++i) {
			o.skip();
		}
	}
}
