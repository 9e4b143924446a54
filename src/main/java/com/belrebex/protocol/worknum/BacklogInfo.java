package com.belrebex.protocol.worknum;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class BacklogInfo implements Packable {
	protected String businessId_;
	protected String businessStr_;
	protected ArrayList<BacklogButtonInfo> buttons_;
	protected ArrayList<String> firstTypes_;
	protected String iconUrl_;
	protected String name_;
	protected String openUrl_;
	protected long orgId_;
	protected ArrayList<String> secondTypes_;
	protected long time_;
	protected String title_;
	protected int type_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(12);
		name.add("iconUrl");
		name.add("name");
		name.add("title");
		name.add("firstTypes");
		name.add("secondTypes");
		name.add("buttons");
		name.add("orgId");
		name.add("openUrl");
		name.add("time");
		name.add("type");
		name.add("businessId");
		name.add("businessStr");
		return name;
	}

	public BacklogInfo() {

	}

	public String getIconUrl() {
		return iconUrl_;
	}

	public void setIconUrl(String value) {
		iconUrl_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public ArrayList<String> getFirstTypes() {
		return firstTypes_;
	}

	public void setFirstTypes(ArrayList<String> value) {
		firstTypes_ = value;
	}

	public ArrayList<String> getSecondTypes() {
		return secondTypes_;
	}

	public void setSecondTypes(ArrayList<String> value) {
		secondTypes_ = value;
	}

	public ArrayList<BacklogButtonInfo> getButtons() {
		return buttons_;
	}

	public void setButtons(ArrayList<BacklogButtonInfo> value) {
		buttons_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public String getOpenUrl() {
		return openUrl_;
	}

	public void setOpenUrl(String value) {
		openUrl_ = value;
	}

	public long getTime() {
		return time_;
	}

	public void setTime(long value) {
		time_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getBusinessId() {
		return businessId_;
	}

	public void setBusinessId(String value) {
		businessId_ = value;
	}

	public String getBusinessStr() {
		return businessStr_;
	}

	public void setBusinessStr(String value) {
		businessStr_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 16;
		size += RenderView.stringSize(iconUrl_);
		size += RenderView.stringSize(name_);
		size += RenderView.stringSize(title_);
		if (firstTypes_ == null) {
			++size;
		} else {
			size += RenderView.intSize(firstTypes_.size());
			for (String e1461 : firstTypes_) {
				size += RenderView.stringSize(e1461);
			}
		}
		if (secondTypes_ == null) {
			++size;
		} else {
			size += RenderView.intSize(secondTypes_.size());
			for (String e1462 : secondTypes_) {
				size += RenderView.stringSize(e1462);
			}
		}
		if (buttons_ == null) {
			++size;
		} else {
			size += RenderView.intSize(buttons_.size());
			for (BacklogButtonInfo e1463 : buttons_) {
				size += (e1463 == null ? new BacklogButtonInfo() : e1463).size();
			}
		}
		size += RenderView.longSize(orgId_);
		size += RenderView.stringSize(openUrl_);
		size += RenderView.longSize(time_);
		size += RenderView.intSize(type_);
		size += RenderView.stringSize(businessId_);
		size += RenderView.stringSize(businessStr_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 12);
		o.writeType((byte) 3);
		o.writeString(iconUrl_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (firstTypes_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(firstTypes_.size());
			for (String e1464 : firstTypes_) {
				o.writeString(e1464);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (secondTypes_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(secondTypes_.size());
			for (String e1465 : secondTypes_) {
				o.writeString(e1465);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (buttons_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(buttons_.size());
			for (BacklogButtonInfo e1466 : buttons_) {
				(e1466 == null ? new BacklogButtonInfo() : e1466).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 3);
		o.writeString(openUrl_);
		o.writeType((byte) 2);
		o.writeLong(time_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeString(businessId_);
		o.writeType((byte) 3);
		o.writeString(businessStr_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 12) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1467 = o.readString();
			iconUrl_ = v1467;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1468 = o.readString();
			name_ = v1468;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1469 = o.readString();
			title_ = v1469;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1471 = o.readInt();
			if (n1471 > 10485760 || n1471 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l1470 = new ArrayList<String>(n1471);
			for (int n1471i = 0; n1471i < n1471; ++n1471i) {
				String v1472 = o.readString();
				l1470.add(v1472);
			}
			firstTypes_ = l1470;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1474 = o.readInt();
			if (n1474 > 10485760 || n1474 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l1473 = new ArrayList<String>(n1474);
			for (int n1474i = 0; n1474i < n1474; ++n1474i) {
				String v1475 = o.readString();
				l1473.add(v1475);
			}
			secondTypes_ = l1473;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1477 = o.readInt();
			if (n1477 > 10485760 || n1477 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<BacklogButtonInfo> l1476 = new ArrayList<BacklogButtonInfo>(n1477);
			for (int n1477i = 0; n1477i < n1477; ++n1477i) {
				BacklogButtonInfo s1478 = new BacklogButtonInfo();
				s1478.unpackData(o);
				l1476.add(s1478);
			}
			buttons_ = l1476;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v1479 = o.readLong();
			orgId_ = v1479;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1480 = o.readString();
			openUrl_ = v1480;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v1481 = o.readLong();
			time_ = v1481;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v1482 = o.readInt();
			type_ = v1482;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1483 = o.readString();
			businessId_ = v1483;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1484 = o.readString();
			businessStr_ = v1484;
		}
		for (int i = 12; i < length; ++i) {
			o.skip();
		}
	}
}
