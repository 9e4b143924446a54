/*
 * Carries one salary record's detail (five strings, three longs, two lists of nested structs, a
 * flag and a reminder string) and converts it to and from the tagged PackData byte stream. A
 * caller sizes a buffer with size() and then fills it with packData. The receiver reads the same
 * layout back with unpackData. All three methods walk the fields in names() order, so adding,
 * removing or reordering a field means changing names(), size(), packData and unpackData together,
 * along with the count 12 used in packData and unpackData.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class SalaryDetailCo implements Packable {
	protected String adminUid_;
	protected long createMs_;
	protected long endMs_;
	protected boolean ifHideReminder_;
	/**
	 * Null and empty are written differently: null becomes a single 0 type byte where the count
	 * would go, and empty becomes a count of 0. After unpackData succeeds, this field holds a new
	 * list and is never null.
	 */
	protected ArrayList<MoneySet> main_;
	protected ArrayList<MoneyCo> others_;
	protected String real_;
	protected String reminder_;
	protected long startMs_;
	protected String title_;
	protected String total_;
	protected String type_;

	/**
	 * Builds a new list on each call, so a caller may change it freely; its order is the wire
	 * order used by packData and unpackData.
	 */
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

	public long getCreateMs() {
		return createMs_;
	}

	public void setCreateMs(long value) {
		createMs_ = value;
	}

	public long getStartMs() {
		return startMs_;
	}

	public void setStartMs(long value) {
		startMs_ = value;
	}

	public long getEndMs() {
		return endMs_;
	}

	public void setEndMs(long value) {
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

	public boolean getIfHideReminder() {
		return ifHideReminder_;
	}

	public void setIfHideReminder(boolean value) {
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
		size += PackData.stringSize(type_);
		size += PackData.stringSize(title_);
		size += PackData.stringSize(adminUid_);
		size += PackData.stringSize(total_);
		size += PackData.stringSize(real_);
		size += PackData.longSize(createMs_);
		size += PackData.longSize(startMs_);
		size += PackData.longSize(endMs_);
		// A null list costs one byte, the 0 type byte that packData writes; a non-null list costs
		// its count plus every element. Example: main_ null and others_ empty add 1 + intSize(0)
		// for the two lists.
		if (main_ == null) {
			++size;
		} else {
			size += PackData.intSize(main_.size());
			for (MoneySet e1 : main_) {
				// A null element is sized as a default MoneySet, matching packData, which writes a
				// default one in its place, so the sum equals the bytes written.
				size += (e1 == null ? new MoneySet() : e1).size();
			}
		}
		if (others_ == null) {
			++size;
		} else {
			size += PackData.intSize(others_.size());
			for (MoneyCo e2 : others_) {
				size += (e2 == null ? new MoneyCo() : e2).size();
			}
		}
		// The boolean value takes one byte; its tag is already in the base count.
		size += 1;
		size += PackData.stringSize(reminder_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count. unpackData rejects fewer than 12 and skips any beyond 12, so this must
		// equal the number of fields written below.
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
		o.writeType((byte) 2);
		o.writeLong(createMs_);
		o.writeType((byte) 2);
		o.writeLong(startMs_);
		o.writeType((byte) 2);
		o.writeLong(endMs_);
		// A list tag followed by the element struct tag; size() counts this second byte in its
		// base.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (main_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(main_.size());
			// Null elements go out as default MoneySet objects, so the receiver sees a default
			// entry where the sender had null.
			for (MoneySet e3 : main_) {
				(e3 == null ? new MoneySet() : e3).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (others_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(others_.size());
			for (MoneyCo e4 : others_) {
				(e4 == null ? new MoneyCo() : e4).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(ifHideReminder_);
		o.writeType((byte) 3);
		o.writeString(reminder_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 12 fields cannot fill this struct, so it fails with code 3 before any field
		// is touched.
		if (length < 12) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each field's tag must match before its value is read. A mismatch throws code 5, and
			// the fields read so far on this object are already overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			adminUid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			total_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			real_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			createMs_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			startMs_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endMs_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			// A count above 10485760 or below 0 throws code 3 before the list is allocated, so a
			// corrupt count cannot size a huge ArrayList.
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// The list is filled locally and stored only after every element decodes, so a failing
			// element leaves main_ as it was.
			ArrayList<MoneySet> l5 = new ArrayList<MoneySet>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				MoneySet s7 = new MoneySet();
				s7.unpackData(o);
				l5.add(s7);
			}
			main_ = l5;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n9 = o.readInt();
			if (n9 > 10485760 || n9 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<MoneyCo> l8 = new ArrayList<MoneyCo>(n9);
			for (int n9i = 0; n9i < n9; ++n9i) {
				MoneyCo s10 = new MoneyCo();
				s10.unpackData(o);
				l8.add(s10);
			}
			others_ = l8;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			ifHideReminder_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			reminder_ = o.readString();
		}
		// Fields beyond the 12 known ones are skipped one by one, so a longer struct from the
		// sender still decodes and the stream ends just after it.
		for (int i = 12; i < length; ++i) {
			o.skip();
		}
	}
}
