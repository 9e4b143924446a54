package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 9;
		size += RenderView.longSize(beginTime_);
		size += RenderView.longSize(endTime_);
		if (personRegions_ == null) {
			++size;
		} else {
			size += RenderView.intSize(personRegions_.size());
			for (PersonRegion e887 : personRegions_) {
				size += (e887 == null ? new PersonRegion() : e887).size();
			}
		}
		if (equipmentIds_ == null) {
			++size;
		} else {
			size += RenderView.intSize(equipmentIds_.size());
			for (Integer e888 : equipmentIds_) {
				size += RenderView.intSize(e888);
			}
		}
		if (approvalRequirements_ == null) {
			++size;
		} else {
			size += RenderView.intSize(approvalRequirements_.size());
			for (Integer e889 : approvalRequirements_) {
				size += RenderView.intSize(e889);
			}
		}
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (personRegions_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(personRegions_.size());
			for (PersonRegion e890 : personRegions_) {
				(e890 == null ? new PersonRegion() : e890).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (equipmentIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(equipmentIds_.size());
			for (Integer e891 : equipmentIds_) {
				o.writeInt(e891);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (approvalRequirements_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(approvalRequirements_.size());
			for (Integer e892 : approvalRequirements_) {
				o.writeInt(e892);
			}
		}
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v893 = o.readLong();
			beginTime_ = v893;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v894 = o.readLong();
			endTime_ = v894;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n896 = o.readInt();
			if (n896 > 10485760 || n896 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<PersonRegion> l895 = new ArrayList<PersonRegion>(n896);
			for (int n896i = 0; n896i < n896; ++n896i) {
				PersonRegion s897 = new PersonRegion();
				s897.unpackData(o);
				l895.add(s897);
			}
			personRegions_ = l895;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n899 = o.readInt();
			if (n899 > 10485760 || n899 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l898 = new ArrayList<Integer>(n899);
			for (int n899i = 0; n899i < n899; ++n899i) {
				int v900 = o.readInt();
				l898.add(v900);
			}
			equipmentIds_ = l898;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n902 = o.readInt();
			if (n902 > 10485760 || n902 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l901 = new ArrayList<Integer>(n902);
			for (int n902i = 0; n902i < n902; ++n902i) {
				int v903 = o.readInt();
				l901.add(v903);
			}
			approvalRequirements_ = l901;
		}
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
