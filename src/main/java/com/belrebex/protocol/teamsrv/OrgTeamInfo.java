/*
 * Carries a team's city, enterprise, mobile and team name plus its members keyed by string, and
 * converts them to and from the PackData wire form. size() gives the exact byte count packData()
 * will write, so the two must change together with the same tag layout. unpackData() reads the
 * fields in the order packData() writes them and builds a fresh TreeMap for members_. Keys
 * therefore come back sorted, and a repeated key keeps the last value read.
 */
package com.belrebex.protocol.teamsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OrgTeamInfo implements Packable {
	protected String city_;
	protected String enterprise_;
	/**
	 * Being a TreeMap, this is packed in key order, whatever order the entries were inserted in.
	 */
	protected TreeMap<String,TeamMemberInfo> members_;
	protected String mobile_;
	protected String teamName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("city");
		name.add("enterprise");
		name.add("mobile");
		name.add("teamName");
		name.add("members");
		return name;
	}

	public OrgTeamInfo() {

	}

	public String getCity() {
		return city_;
	}

	public void setCity(String value) {
		city_ = value;
	}

	public String getEnterprise() {
		return enterprise_;
	}

	public void setEnterprise(String value) {
		enterprise_ = value;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getTeamName() {
		return teamName_;
	}

	public void setTeamName(String value) {
		teamName_ = value;
	}

	public TreeMap<String,TeamMemberInfo> getMembers() {
		return members_;
	}

	public void setMembers(TreeMap<String,TeamMemberInfo> value) {
		members_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		// The starting 8 is one count byte, five field tags, and the key and value tags written
		// after the map tag (1 + 5 + 2).
		size += PackData.stringSize(city_);
		size += PackData.stringSize(enterprise_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(teamName_);
		// A null map costs one byte, matching the single tag 0 that packData writes in place of a
		// count.
		if (members_ == null) {
			++size;
		} else {
			size += PackData.intSize(members_.size());
			for (java.util.Map.Entry<String, TeamMemberInfo> m1 : members_.entrySet()) {
				size += PackData.stringSize(m1.getKey());
				// A null value is measured as a fresh TeamMemberInfo because that is what packData
				// writes for it, which keeps the two byte counts equal.
				size += (m1.getValue() == null ? new TeamMemberInfo() : m1.getValue()).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(city_);
		o.writeType((byte) 3);
		o.writeString(enterprise_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(teamName_);
		// Map header: the map tag, then the key tag and the value tag, then the entry count.
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeType((byte) 6);
		if (members_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members_.size());
			for (java.util.Map.Entry<String, TeamMemberInfo> m2 : members_.entrySet()) {
				o.writeString(m2.getKey());
				(m2.getValue() == null ? new TeamMemberInfo() : m2.getValue()).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than five fields means a required field is missing, so decoding stops with a
		// length error; more than five are skipped at the end.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			city_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			enterprise_ = o.readString();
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
			teamName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Negative or over-large counts are rejected before the loop runs, so a corrupt count
			// cannot drive a huge read.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// Entries are collected in a local map that is assigned only after all of them decode,
			// so a failure keeps the old members_, even though the string fields read before it
			// are already overwritten.
			TreeMap<String,TeamMemberInfo> m3 = new TreeMap<String,TeamMemberInfo>();
			for (int n4i = 0; n4i < n4; ++n4i) {
				String k5 = o.readString();
				TeamMemberInfo s6 = new TeamMemberInfo();
				// Each value decodes itself from the shared stream and must consume exactly its
				// own bytes for the next key to line up.
				s6.unpackData(o);
				m3.put(k5, s6);
			}
			members_ = m3;
		}
		// Fields beyond the five known ones are skipped so that a sender with more fields still
		// decodes.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
