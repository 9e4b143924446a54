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
			for (VisitPurpose e1282 : purposeList_) {
				size += (e1282 == null ? new VisitPurpose() : e1282).size();
			}
		}
		if (addressList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(addressList_.size());
			for (VisitAddress e1283 : addressList_) {
				size += (e1283 == null ? new VisitAddress() : e1283).size();
			}
		}
		if (receptionistList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(receptionistList_.size());
			for (VisitUserIdName e1284 : receptionistList_) {
				size += (e1284 == null ? new VisitUserIdName() : e1284).size();
			}
		}
		size += RenderView.stringSize(needApprove_);
		size += RenderView.intSize(visitVerifyMode_);
		if (equinfoList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(equinfoList_.size());
			for (VisitEquInfo e1285 : equinfoList_) {
				size += (e1285 == null ? new VisitEquInfo() : e1285).size();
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
			for (VisitPurpose e1286 : purposeList_) {
				(e1286 == null ? new VisitPurpose() : e1286).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (addressList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(addressList_.size());
			for (VisitAddress e1287 : addressList_) {
				(e1287 == null ? new VisitAddress() : e1287).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (receptionistList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(receptionistList_.size());
			for (VisitUserIdName e1288 : receptionistList_) {
				(e1288 == null ? new VisitUserIdName() : e1288).packData(o);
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
			for (VisitEquInfo e1289 : equinfoList_) {
				(e1289 == null ? new VisitEquInfo() : e1289).packData(o);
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
			int n1291 = o.readInt();
			if (n1291 > 10485760 || n1291 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitPurpose> l1290 = new ArrayList<VisitPurpose>(n1291);
			for (int n1291i = 0; n1291i < n1291; ++n1291i) {
				VisitPurpose s1292 = new VisitPurpose();
				s1292.unpackData(o);
				l1290.add(s1292);
			}
			purposeList_ = l1290;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1294 = o.readInt();
			if (n1294 > 10485760 || n1294 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitAddress> l1293 = new ArrayList<VisitAddress>(n1294);
			for (int n1294i = 0; n1294i < n1294; ++n1294i) {
				VisitAddress s1295 = new VisitAddress();
				s1295.unpackData(o);
				l1293.add(s1295);
			}
			addressList_ = l1293;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1297 = o.readInt();
			if (n1297 > 10485760 || n1297 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitUserIdName> l1296 = new ArrayList<VisitUserIdName>(n1297);
			for (int n1297i = 0; n1297i < n1297; ++n1297i) {
				VisitUserIdName s1298 = new VisitUserIdName();
				s1298.unpackData(o);
				l1296.add(s1298);
			}
			receptionistList_ = l1296;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1299 = o.readString();
			needApprove_ = v1299;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v1300 = o.readInt();
			visitVerifyMode_ = v1300;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1302 = o.readInt();
			if (n1302 > 10485760 || n1302 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitEquInfo> l1301 = new ArrayList<VisitEquInfo>(n1302);
			for (int n1302i = 0; n1302i < n1302; ++n1302i) {
				VisitEquInfo s1303 = new VisitEquInfo();
				s1303.unpackData(o);
				l1301.add(s1303);
			}
			equinfoList_ = l1301;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			boolean v1304 = o.readBoolean();
			needIdentifyCard_ = v1304;
		}
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
