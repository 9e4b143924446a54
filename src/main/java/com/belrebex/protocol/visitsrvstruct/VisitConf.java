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
	protected ArrayList<String> equinfoList_;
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

	public ArrayList<String> getEquinfoList() {
		return equinfoList_;
	}

	public void setEquinfoList(ArrayList<String> value) {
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
			for (VisitPurpose e1279 : purposeList_) {
				size += (e1279 == null ? new VisitPurpose() : e1279).size();
			}
		}
		if (addressList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(addressList_.size());
			for (VisitAddress e1280 : addressList_) {
				size += (e1280 == null ? new VisitAddress() : e1280).size();
			}
		}
		if (receptionistList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(receptionistList_.size());
			for (VisitUserIdName e1281 : receptionistList_) {
				size += (e1281 == null ? new VisitUserIdName() : e1281).size();
			}
		}
		size += RenderView.stringSize(needApprove_);
		size += RenderView.intSize(visitVerifyMode_);
		if (equinfoList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(equinfoList_.size());
			for (String e1282 : equinfoList_) {
				size += RenderView.stringSize(e1282);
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
			for (VisitPurpose e1283 : purposeList_) {
				(e1283 == null ? new VisitPurpose() : e1283).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (addressList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(addressList_.size());
			for (VisitAddress e1284 : addressList_) {
				(e1284 == null ? new VisitAddress() : e1284).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (receptionistList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(receptionistList_.size());
			for (VisitUserIdName e1285 : receptionistList_) {
				(e1285 == null ? new VisitUserIdName() : e1285).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(needApprove_);
		o.writeType((byte) 2);
		o.writeInt(visitVerifyMode_);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (equinfoList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(equinfoList_.size());
			for (String e1286 : equinfoList_) {
				o.writeString(e1286);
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
			int n1288 = o.readInt();
			if (n1288 > 10485760 || n1288 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitPurpose> l1287 = new ArrayList<VisitPurpose>(n1288);
			for (int n1288i = 0; n1288i < n1288; ++n1288i) {
				VisitPurpose s1289 = new VisitPurpose();
				s1289.unpackData(o);
				l1287.add(s1289);
			}
			purposeList_ = l1287;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1291 = o.readInt();
			if (n1291 > 10485760 || n1291 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitAddress> l1290 = new ArrayList<VisitAddress>(n1291);
			for (int n1291i = 0; n1291i < n1291; ++n1291i) {
				VisitAddress s1292 = new VisitAddress();
				s1292.unpackData(o);
				l1290.add(s1292);
			}
			addressList_ = l1290;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1294 = o.readInt();
			if (n1294 > 10485760 || n1294 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitUserIdName> l1293 = new ArrayList<VisitUserIdName>(n1294);
			for (int n1294i = 0; n1294i < n1294; ++n1294i) {
				VisitUserIdName s1295 = new VisitUserIdName();
				s1295.unpackData(o);
				l1293.add(s1295);
			}
			receptionistList_ = l1293;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1296 = o.readString();
			needApprove_ = v1296;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v1297 = o.readInt();
			visitVerifyMode_ = v1297;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1299 = o.readInt();
			if (n1299 > 10485760 || n1299 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l1298 = new ArrayList<String>(n1299);
			for (int n1299i = 0; n1299i < n1299; ++n1299i) {
				String v1300 = o.readString();
				l1298.add(v1300);
			}
			equinfoList_ = l1298;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			boolean v1301 = o.readBoolean();
			needIdentifyCard_ = v1301;
		}
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
