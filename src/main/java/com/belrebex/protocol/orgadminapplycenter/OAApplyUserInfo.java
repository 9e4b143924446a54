/*
 * Holds an applicant's name, mobile and job as three strings and converts them to and from the
 * packer format: packData writes the field count 3 and then each string behind tag 3, and
 * unpackData reads them back in the same order.
 */
package com.belrebex.protocol.orgadminapplycenter;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OAApplyUserInfo implements Packable {
	protected String name_;
	protected String mobile_;
	protected String job_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("name");
		name.add("mobile");
		name.add("job");
		return name;
	}

	public OAApplyUserInfo() {

	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getJob() {
		return job_;
	}

	public void setJob(String value) {
		job_ = value;
	}

	/**
	 * 4 is the count byte plus one tag for each of the three strings; it must stay in step with
	 * packData, since callers size the buffer from this value.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += PackData.stringSize(name_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(job_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(job_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Fields the sender left out stay null here and are still copied over all three members,
		// so a count of 1 sets name_ and clears mobile_ and job_; fields past the third are
		// skipped.
		String[] values = new String[3];
		for (int i = 0; i < length; ++i) {
			if (i < 3) {
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				values[i] = o.readString();
			} else {
				o.skip();
			}
		}
		name_ = values[0];
		mobile_ = values[1];
		job_ = values[2];
	}
}
