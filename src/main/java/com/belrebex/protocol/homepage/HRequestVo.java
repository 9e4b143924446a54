package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class HRequestVo implements Packable {
	protected int apiVer_;
	protected String appVersion_;
	protected String ecids_;
	protected long hpVer_;
	protected String hwToken_;
	protected String language_;
	protected String moible_;
	protected long orgId_;
	protected String os_;
	protected ArrayList<Integer> roleIds_;
	protected String uid_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(11);
		name.add("hpVer");
		name.add("orgId");
		name.add("roleIds");
		name.add("uid");
		name.add("moible");
		name.add("apiVer");
		name.add("hwToken");
		name.add("ecids");
		name.add("os");
		name.add("language");
		name.add("appVersion");
		return name;
	}

	public HRequestVo() {

	}

	public long getHpVer() {
		return hpVer_;
	}

	public void setHpVer(long value) {
		hpVer_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public ArrayList<Integer> getRoleIds() {
		return roleIds_;
	}

	public void setRoleIds(ArrayList<Integer> value) {
		roleIds_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getMoible() {
		return moible_;
	}

	public void setMoible(String value) {
		moible_ = value;
	}

	public int getApiVer() {
		return apiVer_;
	}

	public void setApiVer(int value) {
		apiVer_ = value;
	}

	public String getHwToken() {
		return hwToken_;
	}

	public void setHwToken(String value) {
		hwToken_ = value;
	}

	public String getEcids() {
		return ecids_;
	}

	public void setEcids(String value) {
		ecids_ = value;
	}

	public String getOs() {
		return os_;
	}

	public void setOs(String value) {
		os_ = value;
	}

	public String getLanguage() {
		return language_;
	}

	public void setLanguage(String value) {
		language_ = value;
	}

	public String getAppVersion() {
		return appVersion_;
	}

	public void setAppVersion(String value) {
		appVersion_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 13;
		size += RenderView.longSize(hpVer_);
		size += RenderView.longSize(orgId_);
		if (roleIds_ == null) {
			++size;
		} else {
			size += RenderView.intSize(roleIds_.size());
			for (Integer e710 : roleIds_) {
				size += RenderView.intSize(e710);
			}
		}
		size += RenderView.stringSize(uid_);
		size += RenderView.stringSize(moible_);
		size += RenderView.intSize(apiVer_);
		size += RenderView.stringSize(hwToken_);
		size += RenderView.stringSize(ecids_);
		size += RenderView.stringSize(os_);
		size += RenderView.stringSize(language_);
		size += RenderView.stringSize(appVersion_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 11);
		o.writeType((byte) 2);
		o.writeLong(hpVer_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (roleIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(roleIds_.size());
			for (Integer e711 : roleIds_) {
				o.writeInt(e711);
			}
		}
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(moible_);
		o.writeType((byte) 2);
		o.writeInt(apiVer_);
		o.writeType((byte) 3);
		o.writeString(hwToken_);
		o.writeType((byte) 3);
		o.writeString(ecids_);
		o.writeType((byte) 3);
		o.writeString(os_);
		o.writeType((byte) 3);
		o.writeString(language_);
		o.writeType((byte) 3);
		o.writeString(appVersion_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 11) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v712 = o.readLong();
			hpVer_ = v712;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v713 = o.readLong();
			orgId_ = v713;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n715 = o.readInt();
			if (n715 > 10485760 || n715 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l714 = new ArrayList<Integer>(n715);
			for (int n715i = 0; n715i < n715; ++n715i) {
				int v716 = o.readInt();
				l714.add(v716);
			}
			roleIds_ = l714;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v717 = o.readString();
			uid_ = v717;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v718 = o.readString();
			moible_ = v718;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v719 = o.readInt();
			apiVer_ = v719;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v720 = o.readString();
			hwToken_ = v720;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v721 = o.readString();
			ecids_ = v721;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v722 = o.readString();
			os_ = v722;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v723 = o.readString();
			language_ = v723;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v724 = o.readString();
			appVersion_ = v724;
		}
		for (int i = 11; i < length; ++i) {
			o.skip();
		}
	}
}
