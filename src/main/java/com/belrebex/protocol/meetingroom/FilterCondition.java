/*
 * Describes a room search filter: a time window plus three lists (person regions, equipment ids
 * and approval requirements), packed as a struct of five fields. size() must agree exactly with
 * packData(), which is why both treat a null list and a null element the same way. unpackData()
 * reads the five fields back, bounds each list length, and leaves all three lists non-null,
 * possibly empty.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class FilterCondition implements Packable {
	protected ArrayList<Integer> approvalRequirements_;
	protected long beginTime_;
	protected long endTime_;
	protected ArrayList<Integer> equipmentIds_;
	protected ArrayList<PersonRegion> personRegions_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("beginTime");
		name.add("endTime");
		name.add("personRegions");
		name.add("equipmentIds");
		name.add("approvalRequirements");
		return name;
	}

	public FilterCondition() {

	}

	public long getBeginTime() {
		return beginTime_;
	}

	public void setBeginTime(long value) {
		beginTime_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public ArrayList<PersonRegion> getPersonRegions() {
		return personRegions_;
	}

	public void setPersonRegions(ArrayList<PersonRegion> value) {
		personRegions_ = value;
	}

	public ArrayList<Integer> getEquipmentIds() {
		return equipmentIds_;
	}

	public void setEquipmentIds(ArrayList<Integer> value) {
		equipmentIds_ = value;
	}

	public ArrayList<Integer> getApprovalRequirements() {
		return approvalRequirements_;
	}

	public void setApprovalRequirements(ArrayList<Integer> value) {
		approvalRequirements_ = value;
	}

	/**
	 * 9 = 1 count byte + 5 field tags + 3 element-type tags, one per list. A null list adds one
	 * byte; otherwise it adds the count's int size plus each element's size. For example,
	 * equipment ids [3, 7] add intSize(2) + intSize(3) + intSize(7).
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 9;
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		if (personRegions_ == null) {
			++size;
		} else {
			size += PackData.intSize(personRegions_.size());
			for (PersonRegion e1 : personRegions_) {
				// A null element is measured as a default PersonRegion, which is exactly what
				// packData writes in its place.
				size += (e1 == null ? new PersonRegion() : e1).size();
			}
		}
		if (equipmentIds_ == null) {
			++size;
		} else {
			size += PackData.intSize(equipmentIds_.size());
			for (Integer e2 : equipmentIds_) {
				size += PackData.intSize(e2);
			}
		}
		if (approvalRequirements_ == null) {
			++size;
		} else {
			size += PackData.intSize(approvalRequirements_.size());
			for (Integer e3 : approvalRequirements_) {
				size += PackData.intSize(e3);
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		// Each list is written as tag 4, then its element tag (6 for PersonRegion structs, 2 for
		// ints), then the count and the elements.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		// A null list is written as a single tag 0 byte where the count would go, matching the one
		// byte size() reserves for it.
		if (personRegions_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(personRegions_.size());
			// Null elements are packed as a default PersonRegion, so the written count still
			// equals the number of elements that follow.
			for (PersonRegion e4 : personRegions_) {
				(e4 == null ? new PersonRegion() : e4).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (equipmentIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(equipmentIds_.size());
			for (Integer e5 : equipmentIds_) {
				o.writeInt(e5);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (approvalRequirements_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(approvalRequirements_.size());
			for (Integer e6 : approvalRequirements_) {
				o.writeInt(e6);
			}
		}
	}

	/**
	 * Reads the time window, then the three lists in names() order. Each list is built in a local
	 * and assigned only when complete, so a failure inside a list leaves that field's previous
	 * value. Earlier fields stay updated.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			beginTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n8 = o.readInt();
			// The count is checked before new ArrayList(n); a negative capacity would make the
			// constructor throw, and the upper bound keeps a corrupt count from requesting a huge
			// allocation.
			if (n8 > 10485760 || n8 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<PersonRegion> l7 = new ArrayList<PersonRegion>(n8);
			for (int n8i = 0; n8i < n8; ++n8i) {
				// Each element reads its own count byte and fields from the same stream, advancing
				// it past the element.
				PersonRegion s9 = new PersonRegion();
				s9.unpackData(o);
				l7.add(s9);
			}
			personRegions_ = l7;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n11 = o.readInt();
			if (n11 > 10485760 || n11 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l10 = new ArrayList<Integer>(n11);
			for (int n11i = 0; n11i < n11; ++n11i) {
				l10.add(o.readInt());
			}
			equipmentIds_ = l10;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n13 = o.readInt();
			if (n13 > 10485760 || n13 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l12 = new ArrayList<Integer>(n13);
			for (int n13i = 0; n13i < n13; ++n13i) {
				l12.add(o.readInt());
			}
			approvalRequirements_ = l12;
		}
		// Fields beyond the fifth are skipped so the stream ends past this record; for example, a
		// count of 7 skips two.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
