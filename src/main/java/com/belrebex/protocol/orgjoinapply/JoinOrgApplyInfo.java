/*
 * Holds one application to join an organisation, with the applicant's department, contact details
 * and the recommending member's details, and converts it to and from the packer format. The wire
 * order is the names() order, which differs from the declaration order: recommendUid,
 * recommendDeptName, deptId, then the applicant's strings, then recommendName and recommendJob.
 * size(), packData and unpackData all follow that order, and unpackData accepts senders that stop
 * after the eighth field.
 */
package com.belrebex.protocol.orgjoinapply;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class JoinOrgApplyInfo implements Packable {
	protected long deptId_;
	protected String deptName_;
	protected String desc_;
	protected String job_;
	protected String mobile_;
	protected String name_;
	protected String recommendDeptName_;
	protected String recommendUid_;
	protected String recommendName_;
	protected String recommendJob_;

	/**
	 * This order is the wire order; moving an entry without moving the matching steps in size(),
	 * packData and unpackData would misread the stream.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("recommendUid");
		name.add("recommendDeptName");
		name.add("deptId");
		name.add("deptName");
		name.add("mobile");
		name.add("name");
		name.add("job");
		name.add("desc");
		name.add("recommendName");
		name.add("recommendJob");
		return name;
	}

	public JoinOrgApplyInfo() {

	}

	public String getRecommendUid() {
		return recommendUid_;
	}

	public void setRecommendUid(String value) {
		recommendUid_ = value;
	}

	public String getRecommendDeptName() {
		return recommendDeptName_;
	}

	public void setRecommendDeptName(String value) {
		recommendDeptName_ = value;
	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long value) {
		deptId_ = value;
	}

	public String getDeptName() {
		return deptName_;
	}

	public void setDeptName(String value) {
		deptName_ = value;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getJob() {
		return job_;
	}

	public void setJob(String value) {
		job_ = value;
	}

	public String getRecommendName() {
		return recommendName_;
	}

	public void setRecommendName(String value) {
		recommendName_ = value;
	}

	public String getRecommendJob() {
		return recommendJob_;
	}

	public void setRecommendJob(String value) {
		recommendJob_ = value;
	}

	public String getDesc() {
		return desc_;
	}

	public void setDesc(String value) {
		desc_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		// The constant 11 above is the count byte plus ten tags; deptId_ is the only long, every
		// other field is a string.
		size += PackData.stringSize(recommendUid_);
		size += PackData.stringSize(recommendDeptName_);
		size += PackData.longSize(deptId_);
		size += PackData.stringSize(deptName_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(job_);
		size += PackData.stringSize(desc_);
		size += PackData.stringSize(recommendName_);
		size += PackData.stringSize(recommendJob_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Ten fields are written, two more than the minimum unpackData demands.
		o.writeType((byte) 10);
		o.writeType((byte) 3);
		o.writeString(recommendUid_);
		o.writeType((byte) 3);
		o.writeString(recommendDeptName_);
		o.writeType((byte) 2);
		o.writeLong(deptId_);
		o.writeType((byte) 3);
		o.writeString(deptName_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(job_);
		o.writeType((byte) 3);
		o.writeString(desc_);
		o.writeType((byte) 3);
		o.writeString(recommendName_);
		o.writeType((byte) 3);
		o.writeString(recommendJob_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// The first eight fields are required; a count of 8 is valid and leaves recommendName_ and
		// recommendJob_ untouched, so on a fresh object they stay null.
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A type mismatch throws after earlier fields have already been overwritten, so the
			// object can be left partly updated.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			recommendUid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			recommendDeptName_ = o.readString();
		}
		{
			// deptId is the third field and the only one tagged 2, so it is checked as a long; a
			// string tag here fails with error 5.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deptId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deptName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			mobile_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			job_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			desc_ = o.readString();
		}
		// Optional ninth field, read only when the sender included it; with a count of 9,
		// recommendName_ is set and recommendJob_ keeps its prior value.
		if (length > 8) {
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			recommendName_ = o.readString();
		}
		if (length > 9) {
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			recommendJob_ = o.readString();
		}
		// Anything after the tenth field is skipped, so extra trailing fields do not break
		// reading.
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
