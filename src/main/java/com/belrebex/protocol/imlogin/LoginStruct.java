package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class LoginStruct implements Packable {
	protected String areaCode_;
	protected String businessToken_;
	protected String isFirstLogin_;
	protected String loginToken_;
	protected int mobileType_;
	protected ArrayList<Long> orgIds_;
	protected ArrayList<OrgStruct> orgStructs_;
	protected long privateGroupVersion_;
	protected long timestamp_;
	protected String userId_;
	protected String userName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(11);
		name.add("loginToken");
		name.add("userId");
		name.add("userName");
		name.add("timestamp");
		name.add("orgIds");
		name.add("privateGroupVersion");
		name.add("businessToken");
		name.add("mobileType");
		name.add("areaCode");
		name.add("orgStructs");
		name.add("isFirstLogin");
		return name;
	}

	public LoginStruct() {

	}

	public String getLoginToken() {
		return loginToken_;
	}

	public void setLoginToken(String value) {
		loginToken_ = value;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String value) {
		userId_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public long getTimestamp() {
		return timestamp_;
	}

	public void setTimestamp(long value) {
		timestamp_ = value;
	}

	public ArrayList<Long> getOrgIds() {
		return orgIds_;
	}

	public void setOrgIds(ArrayList<Long> value) {
		orgIds_ = value;
	}

	public long getPrivateGroupVersion() {
		return privateGroupVersion_;
	}

	public void setPrivateGroupVersion(long value) {
		privateGroupVersion_ = value;
	}

	public String getBusinessToken() {
		return businessToken_;
	}

	public void setBusinessToken(String value) {
		businessToken_ = value;
	}

	public int getMobileType() {
		return mobileType_;
	}

	public void setMobileType(int value) {
		mobileType_ = value;
	}

	public String getAreaCode() {
		return areaCode_;
	}

	public void setAreaCode(String value) {
		areaCode_ = value;
	}

	public ArrayList<OrgStruct> getOrgStructs() {
		return orgStructs_;
	}

	public void setOrgStructs(ArrayList<OrgStruct> value) {
		orgStructs_ = value;
	}

	public String getIsFirstLogin() {
		return isFirstLogin_;
	}

	public void setIsFirstLogin(String value) {
		isFirstLogin_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 14;
		size += RenderView.stringSize(loginToken_);
		size += RenderView.stringSize(userId_);
		size += RenderView.stringSize(userName_);
		size += RenderView.longSize(timestamp_);
		if (orgIds_ == null) {
			++size;
		} else {
			size += RenderView.intSize(orgIds_.size());
			for (Long e815 : orgIds_) {
				size += RenderView.longSize(e815);
			}
		}
		size += RenderView.longSize(privateGroupVersion_);
		size += RenderView.stringSize(businessToken_);
		size += RenderView.intSize(mobileType_);
		size += RenderView.stringSize(areaCode_);
		if (orgStructs_ == null) {
			++size;
		} else {
			size += RenderView.intSize(orgStructs_.size());
			for (OrgStruct e816 : orgStructs_) {
				size += (e816 == null ? new OrgStruct() : e816).size();
			}
		}
		size += RenderView.stringSize(isFirstLogin_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 11);
		o.writeType((byte) 3);
		o.writeString(loginToken_);
		o.writeType((byte) 3);
		o.writeString(userId_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 2);
		o.writeLong(timestamp_);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (orgIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgIds_.size());
			for (Long e817 : orgIds_) {
				o.writeLong(e817);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(privateGroupVersion_);
		o.writeType((byte) 3);
		o.writeString(businessToken_);
		o.writeType((byte) 2);
		o.writeInt(mobileType_);
		o.writeType((byte) 3);
		o.writeString(areaCode_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (orgStructs_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgStructs_.size());
			for (OrgStruct e818 : orgStructs_) {
				(e818 == null ? new OrgStruct() : e818).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(isFirstLogin_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 11) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v819 = o.readString();
			loginToken_ = v819;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v820 = o.readString();
			userId_ = v820;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v821 = o.readString();
			userName_ = v821;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v822 = o.readLong();
			timestamp_ = v822;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n824 = o.readInt();
			if (n824 > 10485760 || n824 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l823 = new ArrayList<Long>(n824);
			for (int n824i = 0; n824i < n824; ++n824i) {
				long v825 = o.readLong();
				l823.add(v825);
			}
			orgIds_ = l823;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v826 = o.readLong();
			privateGroupVersion_ = v826;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v827 = o.readString();
			businessToken_ = v827;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v828 = o.readInt();
			mobileType_ = v828;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v829 = o.readString();
			areaCode_ = v829;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n831 = o.readInt();
			if (n831 > 10485760 || n831 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<OrgStruct> l830 = new ArrayList<OrgStruct>(n831);
			for (int n831i = 0; n831i < n831; ++n831i) {
				OrgStruct s832 = new OrgStruct();
				s832.unpackData(o);
				l830.add(s832);
			}
			orgStructs_ = l830;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v833 = o.readString();
			isFirstLogin_ = v833;
		}
		for (int i = 11; i < length; ++i) {
			o.skip();
		}
	}
}
