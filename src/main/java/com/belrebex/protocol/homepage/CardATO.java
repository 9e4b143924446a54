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
			for (ShortCutVo e656 : shortCuts_) {
				size += (e656 == null ? new ShortCutVo() : e656).size();
			}
		}
		if (datas_ == null) {
			++size;
		} else {
			size += RenderView.intSize(datas_.size());
			for (DataVo e657 : datas_) {
				size += (e657 == null ? new DataVo() : e657).size();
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
			for (ShortCutVo e658 : shortCuts_) {
				(e658 == null ? new ShortCutVo() : e658).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (datas_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(datas_.size());
			for (DataVo e659 : datas_) {
				(e659 == null ? new DataVo() : e659).packData(o);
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
			int v660 = o.readInt();
			scope_ = v660;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v661 = o.readString();
			name_ = v661;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v662 = o.readInt();
			type_ = v662;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v663 = o.readInt();
			isShow_ = v663;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v664 = o.readString();
			inToUrl_ = v664;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n666 = o.readInt();
			if (n666 > 10485760 || n666 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l665 = new ArrayList<ShortCutVo>(n666);
			for (int n666i = 0; n666i < n666; ++n666i) {
				ShortCutVo s667 = new ShortCutVo();
				s667.unpackData(o);
				l665.add(s667);
			}
			shortCuts_ = l665;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n669 = o.readInt();
			if (n669 > 10485760 || n669 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<DataVo> l668 = new ArrayList<DataVo>(n669);
			for (int n669i = 0; n669i < n669; ++n669i) {
				DataVo s670 = new DataVo();
				s670.unpackData(o);
				l668.add(s670);
			}
			datas_ = l668;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v671 = o.readLong();
			cardId_ = v671;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v672 = o.readString();
			icon_ = v672;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v673 = o.readLong();
			deptId_ = v673;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v674 = o.readString();
			uid_ = v674;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v675 = o.readInt();
			roleId_ = v675;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v676 = o.readInt();
			tag_ = v676;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v677 = o.readInt();
			xsTag_ = v677;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v678 = o.readString();
			horizontalIcon_ = v678;
		}
		for (int i = 15; i < length; ++i) {
			o.skip();
		}
	}
}
