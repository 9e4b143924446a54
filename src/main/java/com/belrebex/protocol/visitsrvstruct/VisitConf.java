package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class VisitConf implements Packable {
	protected ArrayList<VisitAddress> addressList_;
	protected ArrayList<VisitEquInfo> equinfoList_;
	protected String needApprove_;
	protected boolean needIdentifyCard_;
	protected ArrayList<VisitPurpose> purposeList_;
	protected ArrayList<VisitUserIdName> receptionistList_;
	protected int visitVerifyMode_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("purposeList");
		name.add("addressList");
		name.add("receptionistList");
		name.add("needApprove");
		name.add("visitVerifyMode");
		name.add("equinfoList");
		name.add("needIdentifyCard");
		return name;
	}

	public VisitConf() {

	}

	public ArrayList<VisitPurpose> getPurposeList() {
		return purposeList_;
	}

	public void setPurposeList(ArrayList<VisitPurpose> value) {
		purposeList_ = value;
	}

	public ArrayList<VisitAddress> getAddressList() {
		return addressList_;
	}

	public void setAddressList(ArrayList<VisitAddress> value) {
		addressList_ = value;
	}

	public ArrayList<VisitUserIdName> getReceptionistList() {
		return receptionistList_;
	}

	public void setReceptionistList(ArrayList<VisitUserIdName> value) {
		receptionistList_ = value;
	}

	public String getNeedApprove() {
		return needApprove_;
	}

	public void setNeedApprove(String value) {
		needApprove_ = value;
	}

	public int getVisitVerifyMode() {
		return visitVerifyMode_;
	}

	public void setVisitVerifyMode(int value) {
		visitVerifyMode_ = value;
	}

	public ArrayList<VisitEquInfo> getEquinfoList() {
		return equinfoList_;
	}

	public void setEquinfoList(ArrayList<VisitEquInfo> value) {
		equinfoList_ = value;
	}

	public boolean getNeedIdentifyCard() {
		return needIdentifyCard_;
	}

	public void setNeedIdentifyCard(boolean value) {
		needIdentifyCard_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 12;
		if (purposeList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(purposeList_.size());
			for (VisitPurpose e1298 : purposeList_) {
				size += (e1298 == null ? new VisitPurpose() : e1298).size();
			}
		}
		if (addressList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(addressList_.size());
			for (VisitAddress e1299 : addressList_) {
				size += (e1299 == null ? new VisitAddress() : e1299).size();
			}
		}
		if (receptionistList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(receptionistList_.size());
			for (VisitUserIdName e1300 : receptionistList_) {
				size += (e1300 == null ? new VisitUserIdName() : e1300).size();
			}
		}
		size += RenderView.stringSize(needApprove_);
		size += RenderView.intSize(visitVerifyMode_);
		if (equinfoList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(equinfoList_.size());
			for (VisitEquInfo e1301 : equinfoList_) {
				size += (e1301 == null ? new VisitEquInfo() : e1301).size();
			}
		}
		size += 1;
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 7);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (purposeList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(purposeList_.size());
			for (VisitPurpose e1302 : purposeList_) {
				(e1302 == null ? new VisitPurpose() : e1302).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (addressList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(addressList_.size());
			for (VisitAddress e1303 : addressList_) {
				(e1303 == null ? new VisitAddress() : e1303).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (receptionistList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(receptionistList_.size());
			for (VisitUserIdName e1304 : receptionistList_) {
				(e1304 == null ? new VisitUserIdName() : e1304).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(needApprove_);
		o.writeType((byte) 2);
		o.writeInt(visitVerifyMode_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (equinfoList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(equinfoList_.size());
			for (VisitEquInfo e1305 : equinfoList_) {
				(e1305 == null ? new VisitEquInfo() : e1305).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(needIdentifyCard_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1307 = o.readInt();
			if (n1307 > 10485760 || n1307 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitPurpose> l1306 = new ArrayList<VisitPurpose>(n1307);
			for (int n1307i = 0; n1307i < n1307; ++n1307i) {
				VisitPurpose s1308 = new VisitPurpose();
				s1308.unpackData(o);
				l1306.add(s1308);
			}
			purposeList_ = l1306;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1310 = o.readInt();
			if (n1310 > 10485760 || n1310 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitAddress> l1309 = new ArrayList<VisitAddress>(n1310);
			for (int n1310i = 0; n1310i < n1310; ++n1310i) {
				VisitAddress s1311 = new VisitAddress();
				s1311.unpackData(o);
				l1309.add(s1311);
			}
			addressList_ = l1309;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1313 = o.readInt();
			if (n1313 > 10485760 || n1313 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitUserIdName> l1312 = new ArrayList<VisitUserIdName>(n1313);
			for (int n1313i = 0; n1313i < n1313; ++n1313i) {
				VisitUserIdName s1314 = new VisitUserIdName();
				s1314.unpackData(o);
				l1312.add(s1314);
			}
			receptionistList_ = l1312;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1315 = o.readString();
			needApprove_ = v1315;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v1316 = o.readInt();
			visitVerifyMode_ = v1316;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1318 = o.readInt();
			if (n1318 > 10485760 || n1318 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitEquInfo> l1317 = new ArrayList<VisitEquInfo>(n1318);
			for (int n1318i = 0; n1318i < n1318; ++n1318i) {
				VisitEquInfo s1319 = new VisitEquInfo();
				s1319.unpackData(o);
				l1317.add(s1319);
			}
			equinfoList_ = l1317;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			boolean v1320 = o.readBoolean();
			needIdentifyCard_ = v1320;
		}
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
