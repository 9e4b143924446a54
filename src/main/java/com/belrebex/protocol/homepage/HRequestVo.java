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
			for (Integer e694 : roleIds_) {
				size += RenderView.intSize(e694);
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
			for (Integer e695 : roleIds_) {
				o.writeInt(e695);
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
			long v696 = o.readLong();
			hpVer_ = v696;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v697 = o.readLong();
			orgId_ = v697;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n699 = o.readInt();
			if (n699 > 10485760 || n699 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l698 = new ArrayList<Integer>(n699);
			for (int n699i = 0; n699i < n699; ++n699i) {
				int v700 = o.readInt();
				l698.add(v700);
			}
			roleIds_ = l698;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v701 = o.readString();
			uid_ = v701;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v702 = o.readString();
			moible_ = v702;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v703 = o.readInt();
			apiVer_ = v703;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v704 = o.readString();
			hwToken_ = v704;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v705 = o.readString();
			ecids_ = v705;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v706 = o.readString();
			os_ = v706;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v707 = o.readString();
			language_ = v707;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v708 = o.readString();
			appVersion_ = v708;
		}
		for (int i = 11; i < length; ++i) {
			o.skip();
		}
	}
}
