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
			for (PersonRegion e903 : personRegions_) {
				size += (e903 == null ? new PersonRegion() : e903).size();
			}
		}
		if (equipmentIds_ == null) {
			++size;
		} else {
			size += RenderView.intSize(equipmentIds_.size());
			for (Integer e904 : equipmentIds_) {
				size += RenderView.intSize(e904);
			}
		}
		if (approvalRequirements_ == null) {
			++size;
		} else {
			size += RenderView.intSize(approvalRequirements_.size());
			for (Integer e905 : approvalRequirements_) {
				size += RenderView.intSize(e905);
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
			for (PersonRegion e906 : personRegions_) {
				(e906 == null ? new PersonRegion() : e906).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (equipmentIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(equipmentIds_.size());
			for (Integer e907 : equipmentIds_) {
				o.writeInt(e907);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (approvalRequirements_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(approvalRequirements_.size());
			for (Integer e908 : approvalRequirements_) {
				o.writeInt(e908);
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
			long v909 = o.readLong();
			beginTime_ = v909;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v910 = o.readLong();
			endTime_ = v910;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n912 = o.readInt();
			if (n912 > 10485760 || n912 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<PersonRegion> l911 = new ArrayList<PersonRegion>(n912);
			for (int n912i = 0; n912i < n912; ++n912i) {
				PersonRegion s913 = new PersonRegion();
				s913.unpackData(o);
				l911.add(s913);
			}
			personRegions_ = l911;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n915 = o.readInt();
			if (n915 > 10485760 || n915 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l914 = new ArrayList<Integer>(n915);
			for (int n915i = 0; n915i < n915; ++n915i) {
				int v916 = o.readInt();
				l914.add(v916);
			}
			equipmentIds_ = l914;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n918 = o.readInt();
			if (n918 > 10485760 || n918 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l917 = new ArrayList<Integer>(n918);
			for (int n918i = 0; n918i < n918; ++n918i) {
				int v919 = o.readInt();
				l917.add(v919);
			}
			approvalRequirements_ = l917;
		}
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
