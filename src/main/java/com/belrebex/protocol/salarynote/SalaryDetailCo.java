package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class SalaryDetailCo implements Packable {
	protected String adminUid_;
	protected String createMs_;
	protected String endMs_;
	protected String ifHideReminder_;
	protected ArrayList<String> main_;
	protected ArrayList<MoneyCo> others_;
	protected String real_;
	protected String reminder_;
	protected String startMs_;
	protected String title_;
	protected String total_;
	protected String type_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(12);
		name.add("type");
		name.add("title");
		name.add("adminUid");
		name.add("total");
		name.add("real");
		name.add("createMs");
		name.add("startMs");
		name.add("endMs");
		name.add("main");
		name.add("others");
		name.add("ifHideReminder");
		name.add("reminder");
		return name;
	}

	public SalaryDetailCo() {

	}

	public String getType() {
		return type_;
	}

	public void setType(String value) {
		type_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public String getAdminUid() {
		return adminUid_;
	}

	public void setAdminUid(String value) {
		adminUid_ = value;
	}

	public String getTotal() {
		return total_;
	}

	public void setTotal(String value) {
		total_ = value;
	}

	public String getReal() {
		return real_;
	}

	public void setReal(String value) {
		real_ = value;
	}

	public String getCreateMs() {
		return createMs_;
	}

	public void setCreateMs(String value) {
		createMs_ = value;
	}

	public String getStartMs() {
		return startMs_;
	}

	public void setStartMs(String value) {
		startMs_ = value;
	}

	public String getEndMs() {
		return endMs_;
	}

	public void setEndMs(String value) {
		endMs_ = value;
	}

	public ArrayList<String> getMain() {
		return main_;
	}

	public void setMain(ArrayList<String> value) {
		main_ = value;
	}

	public ArrayList<MoneyCo> getOthers() {
		return others_;
	}

	public void setOthers(ArrayList<MoneyCo> value) {
		others_ = value;
	}

	public String getIfHideReminder() {
		return ifHideReminder_;
	}

	public void setIfHideReminder(String value) {
		ifHideReminder_ = value;
	}

	public String getReminder() {
		return reminder_;
	}

	public void setReminder(String value) {
		reminder_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 15;
		size += RenderView.stringSize(type_);
		size += RenderView.stringSize(title_);
		size += RenderView.stringSize(adminUid_);
		size += RenderView.stringSize(total_);
		size += RenderView.stringSize(real_);
		size += RenderView.stringSize(createMs_);
		size += RenderView.stringSize(startMs_);
		size += RenderView.stringSize(endMs_);
		if (main_ == null) {
			++size;
		} else {
			size += RenderView.intSize(main_.size());
			for (String e1116 : main_) {
				size += RenderView.stringSize(e1116);
			}
		}
		if (others_ == null) {
			++size;
		} else {
			size += RenderView.intSize(others_.size());
			for (MoneyCo e1117 : others_) {
				size += (e1117 == null ? new MoneyCo() : e1117).size();
			}
		}
		size += RenderView.stringSize(ifHideReminder_);
		size += RenderView.stringSize(reminder_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 12);
		o.writeType((byte) 3);
		o.writeString(type_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 3);
		o.writeString(adminUid_);
		o.writeType((byte) 3);
		o.writeString(total_);
		o.writeType((byte) 3);
		o.writeString(real_);
		o.writeType((byte) 3);
		o.writeString(createMs_);
		o.writeType((byte) 3);
		o.writeString(startMs_);
		o.writeType((byte) 3);
		o.writeString(endMs_);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (main_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(main_.size());
			for (String e1118 : main_) {
				o.writeString(e1118);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (others_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(others_.size());
			for (MoneyCo e1119 : others_) {
				(e1119 == null ? new MoneyCo() : e1119).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(ifHideReminder_);
		o.writeType((byte) 3);
		o.writeString(reminder_);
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
			String v1120 = o.readString();
			type_ = v1120;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1121 = o.readString();
			title_ = v1121;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1122 = o.readString();
			adminUid_ = v1122;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1123 = o.readString();
			total_ = v1123;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1124 = o.readString();
			real_ = v1124;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1125 = o.readString();
			createMs_ = v1125;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1126 = o.readString();
			startMs_ = v1126;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1127 = o.readString();
			endMs_ = v1127;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1129 = o.readInt();
			if (n1129 > 10485760 || n1129 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l1128 = new ArrayList<String>(n1129);
			for (int n1129i = 0; n1129i < n1129; ++n1129i) {
				String v1130 = o.readString();
				l1128.add(v1130);
			}
			main_ = l1128;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1132 = o.readInt();
			if (n1132 > 10485760 || n1132 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<MoneyCo> l1131 = new ArrayList<MoneyCo>(n1132);
			for (int n1132i = 0; n1132i < n1132; ++n1132i) {
				MoneyCo s1133 = new MoneyCo();
				s1133.unpackData(o);
				l1131.add(s1133);
			}
			others_ = l1131;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1134 = o.readString();
			ifHideReminder_ = v1134;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1135 = o.readString();
			reminder_ = v1135;
		}
		for (int i = 12; i < length; ++i) {
			o.skip();
		}
	}
}
