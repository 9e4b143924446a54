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
	protected ArrayList<MoneySet> main_;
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

	public ArrayList<MoneySet> getMain() {
		return main_;
	}

	public void setMain(ArrayList<MoneySet> value) {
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
			for (MoneySet e1135 : main_) {
				size += (e1135 == null ? new MoneySet() : e1135).size();
			}
		}
		if (others_ == null) {
			++size;
		} else {
			size += RenderView.intSize(others_.size());
			for (MoneyCo e1136 : others_) {
				size += (e1136 == null ? new MoneyCo() : e1136).size();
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
		o.writeType((byte) 6);
		if (main_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(main_.size());
			for (MoneySet e1137 : main_) {
				(e1137 == null ? new MoneySet() : e1137).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (others_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(others_.size());
			for (MoneyCo e1138 : others_) {
				(e1138 == null ? new MoneyCo() : e1138).packData(o);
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
			String v1139 = o.readString();
			type_ = v1139;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1140 = o.readString();
			title_ = v1140;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1141 = o.readString();
			adminUid_ = v1141;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1142 = o.readString();
			total_ = v1142;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1143 = o.readString();
			real_ = v1143;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1144 = o.readString();
			createMs_ = v1144;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1145 = o.readString();
			startMs_ = v1145;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1146 = o.readString();
			endMs_ = v1146;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1148 = o.readInt();
			if (n1148 > 10485760 || n1148 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<MoneySet> l1147 = new ArrayList<MoneySet>(n1148);
			for (int n1148i = 0; n1148i < n1148; ++n1148i) {
				MoneySet s1149 = new MoneySet();
				s1149.unpackData(o);
				l1147.add(s1149);
			}
			main_ = l1147;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1151 = o.readInt();
			if (n1151 > 10485760 || n1151 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<MoneyCo> l1150 = new ArrayList<MoneyCo>(n1151);
			for (int n1151i = 0; n1151i < n1151; ++n1151i) {
				MoneyCo s1152 = new MoneyCo();
				s1152.unpackData(o);
				l1150.add(s1152);
			}
			others_ = l1150;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1153 = o.readString();
			ifHideReminder_ = v1153;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1154 = o.readString();
			reminder_ = v1154;
		}
		for (int i = 12; i < length; ++i) {
			o.skip();
		}
	}
}
