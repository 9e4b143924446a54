/*
 * Holds one vote's scalar fields plus two lists, its attendees as nested structs and its options
 * as strings, and converts them to and from the packed byte form. packData writes a count of 10
 * and then every field behind its tag in names() order. unpackData reads the fields in that same
 * order, rejects a short count or a wrong tag, and skips any fields past the tenth. size() must
 * stay equal to what packData emits; it adds each list's count and element sizes, and a null list
 * costs one byte.
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * One vote as getVoteInfo gives it: what VoteOutline gives, the least number of picks, the members asked and
 * the options' names by their place (VoteMapper fills VoteVo from it).
 */
public class VoteDetail implements Packable {
	protected long voteId_;
	protected String subject_;
	protected String userId_;
	protected String userName_;
	protected int optType_;
	protected int minSelectCount_;
	protected long endTime_;
	protected long createdTime_;
	protected ArrayList<VoteUser> attenders_;
	protected ArrayList<String> options_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("voteId");
		name.add("subject");
		name.add("userId");
		name.add("userName");
		name.add("optType");
		name.add("minSelectCount");
		name.add("endTime");
		name.add("createdTime");
		name.add("attenders");
		name.add("options");
		return name;
	}

	public VoteDetail() {

	}

	public long getVoteId() {
		return voteId_;
	}

	public void setVoteId(long value) {
		voteId_ = value;
	}

	public String getSubject() {
		return subject_;
	}

	public void setSubject(String value) {
		subject_ = value;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String value) {
		userId_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public int getOptType() {
		return optType_;
	}

	public void setOptType(int value) {
		optType_ = value;
	}

	public int getMinSelectCount() {
		return minSelectCount_;
	}

	public void setMinSelectCount(int value) {
		minSelectCount_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public long getCreatedTime() {
		return createdTime_;
	}

	public void setCreatedTime(long value) {
		createdTime_ = value;
	}

	public ArrayList<VoteUser> getAttenders() {
		return attenders_;
	}

	public void setAttenders(ArrayList<VoteUser> value) {
		attenders_ = value;
	}

	public ArrayList<String> getOptions() {
		return options_;
	}

	public void setOptions(ArrayList<String> value) {
		options_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 13;
		// The base of 13 is 1 count byte, 10 field tags and 2 element tags for the two lists; with
		// 2 options, for example, the options part then adds intSize(2) plus the size of both
		// strings.
		size += PackData.longSize(voteId_);
		size += PackData.stringSize(subject_);
		size += PackData.stringSize(userId_);
		size += PackData.stringSize(userName_);
		size += PackData.intSize(optType_);
		size += PackData.intSize(minSelectCount_);
		size += PackData.longSize(endTime_);
		size += PackData.longSize(createdTime_);
		// A null list is sized as the single zero tag that packData writes for it.
		if (attenders_ == null) {
			++size;
		} else {
			size += PackData.intSize(attenders_.size());
			for (VoteUser e1 : attenders_) {
				// A null attendee is measured as a default VoteUser, matching what packData writes
				// for it.
				size += (e1 == null ? new VoteUser() : e1).size();
			}
		}
		if (options_ == null) {
			++size;
		} else {
			size += PackData.intSize(options_.size());
			for (String e2 : options_) {
				size += PackData.stringSize(e2);
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The leading count of 10 must equal both the number of fields packed and names().size();
		// adding a field means raising this count, the size base and unpackData's minimum.
		o.writeType((byte) 10);
		o.writeType((byte) 2);
		o.writeLong(voteId_);
		o.writeType((byte) 3);
		o.writeString(subject_);
		o.writeType((byte) 3);
		o.writeString(userId_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		// Ints and longs share tag 2, so a reader relies on a field's position to choose readInt
		// or readLong.
		o.writeType((byte) 2);
		o.writeInt(optType_);
		o.writeType((byte) 2);
		o.writeInt(minSelectCount_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 2);
		o.writeLong(createdTime_);
		// Tag 4 followed by tag 6 marks a list of structs; each VoteUser then packs its own count
		// byte and tagged fields.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (attenders_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(attenders_.size());
			for (VoteUser e3 : attenders_) {
				(e3 == null ? new VoteUser() : e3).packData(o);
			}
		}
		// The option texts go out as a list of strings: tag 4, element tag 3, the count, then each
		// string.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (options_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(options_.size());
			for (String e4 : options_) {
				o.writeString(e4);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Any count below 10 fails with code 3; a count above 10 is accepted and the surplus is
		// skipped at the end.
		if (length < 10) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Every field is guarded by a tag check; a wrong tag throws code 5 and leaves this
			// object partly filled with the fields already read.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			voteId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			subject_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			optType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			minSelectCount_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			createdTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n5 = o.readInt();
			// The attendee count must lie in 0..10485760; a negative or larger count throws code 3
			// before the list is allocated.
			if (n5 > 10485760 || n5 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// The list is built fresh and assigned only after all elements are read, so a failure
			// inside a VoteUser leaves the old attenders_ in place.
			ArrayList<VoteUser> l5 = new ArrayList<VoteUser>(n5);
			for (int n5i = 0; n5i < n5; ++n5i) {
				VoteUser s5 = new VoteUser();
				s5.unpackData(o);
				l5.add(s5);
			}
			attenders_ = l5;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// The options list is filled the same way, and options_ changes only after the last
			// string is read.
			ArrayList<String> l6 = new ArrayList<String>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				l6.add(o.readString());
			}
			options_ = l6;
		}
		// With a count of 12, for instance, two unrecognised values are skipped so the stream
		// stops just past this struct.
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
