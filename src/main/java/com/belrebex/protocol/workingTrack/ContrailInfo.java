/*
 * Carries one work track between the app and WorkingTrackService as fifteen tagged fields. size()
 * predicts the packed byte count, packData writes the fields into a buffer of that size, and
 * unpackData reads them back into the same instance. All of these walk the fields in one fixed
 * wire order, recordId first and userName last, which is not the order the fields are declared in.
 * Any field added or moved has to change in all of them, and in names(), at the same position.
 * Unset fields keep Java defaults (0, 0.0f, null) and are packed as they are.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * One work track (TrailRecordEntity's columns): its id, day, times, start, current and end points and path (in
 * TrailUtils' text forms), distance in km, the uids it is shared with and its timed addresses (JSON text), and
 * whether it is closed (0), being written (2) or written and uploaded (3); whose track it is (uid, user name: the
 * sharer of a track shared with me).
 */
public class ContrailInfo implements Packable {
	protected int closeType_;
	protected String contrailTag_;
	protected String currentPoint_;
	protected long currentTime_;
	protected String date_;
	protected float distance_;
	protected String endPoint_;
	protected long endTime_;
	protected long recordId_;
	protected String recordPath_;
	protected String shareUids_;
	protected String startPoint_;
	protected long startTime_;
	protected String uid_;
	protected String userName_;

	/**
	 * Lists the 15 fields in the order packData writes them and unpackData reads them; neither
	 * method reads this list, so it has to be kept in step with them by hand.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(15);
		name.add("recordId");
		name.add("date");
		name.add("startTime");
		name.add("currentTime");
		name.add("endTime");
		name.add("startPoint");
		name.add("currentPoint");
		name.add("endPoint");
		name.add("recordPath");
		name.add("distance");
		name.add("shareUids");
		name.add("contrailTag");
		name.add("closeType");
		name.add("uid");
		name.add("userName");
		return name;
	}

	public ContrailInfo() {

	}

	public long getRecordId() {
		return recordId_;
	}

	public void setRecordId(long value) {
		recordId_ = value;
	}

	public String getDate() {
		return date_;
	}

	public void setDate(String value) {
		date_ = value;
	}

	public long getStartTime() {
		return startTime_;
	}

	public void setStartTime(long value) {
		startTime_ = value;
	}

	public long getCurrentTime() {
		return currentTime_;
	}

	public void setCurrentTime(long value) {
		currentTime_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public String getStartPoint() {
		return startPoint_;
	}

	public void setStartPoint(String value) {
		startPoint_ = value;
	}

	public String getCurrentPoint() {
		return currentPoint_;
	}

	public void setCurrentPoint(String value) {
		currentPoint_ = value;
	}

	public String getEndPoint() {
		return endPoint_;
	}

	public void setEndPoint(String value) {
		endPoint_ = value;
	}

	public String getRecordPath() {
		return recordPath_;
	}

	public void setRecordPath(String value) {
		recordPath_ = value;
	}

	public float getDistance() {
		return distance_;
	}

	public void setDistance(float value) {
		distance_ = value;
	}

	public String getShareUids() {
		return shareUids_;
	}

	public void setShareUids(String value) {
		shareUids_ = value;
	}

	public String getContrailTag() {
		return contrailTag_;
	}

	public void setContrailTag(String value) {
		contrailTag_ = value;
	}

	public int getCloseType() {
		return closeType_;
	}

	public void setCloseType(int value) {
		closeType_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 16;
		// With 15 fields the fixed part is 1 + 15 = 16; each line then adds the value's encoded
		// length as PackData computes it, so the total is exactly what packData writes, in the
		// same order.
		size += PackData.longSize(recordId_);
		size += PackData.stringSize(date_);
		size += PackData.longSize(startTime_);
		size += PackData.longSize(currentTime_);
		size += PackData.longSize(endTime_);
		size += PackData.stringSize(startPoint_);
		size += PackData.stringSize(currentPoint_);
		size += PackData.stringSize(endPoint_);
		size += PackData.stringSize(recordPath_);
		size += PackData.floatSize(distance_);
		size += PackData.stringSize(shareUids_);
		size += PackData.stringSize(contrailTag_);
		size += PackData.intSize(closeType_);
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(userName_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count goes first; unpackData rejects any count below 15.
		o.writeType((byte) 15);
		o.writeType((byte) 2);
		o.writeLong(recordId_);
		o.writeType((byte) 3);
		o.writeString(date_);
		o.writeType((byte) 2);
		o.writeLong(startTime_);
		o.writeType((byte) 2);
		o.writeLong(currentTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 3);
		o.writeString(startPoint_);
		o.writeType((byte) 3);
		o.writeString(currentPoint_);
		o.writeType((byte) 3);
		o.writeString(endPoint_);
		o.writeType((byte) 3);
		o.writeString(recordPath_);
		// distance is the only float, written with tag 8 and writeFloat to match the tag 8 check
		// and readFloat in unpackData.
		o.writeType((byte) 8);
		o.writeFloat(distance_);
		o.writeType((byte) 3);
		o.writeString(shareUids_);
		o.writeType((byte) 3);
		o.writeString(contrailTag_);
		// closeType is an int but carries the same tag 2 as the long fields, so only its position
		// tells the reader to use readInt here.
		o.writeType((byte) 2);
		o.writeInt(closeType_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(userName_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A count below 15, including a negative byte, fails with code 3 before any field is read,
		// so every field keeps its old value.
		if (length < 15) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each field is read as a tag and then a value; a tag that typeMatches rejects throws
			// code 5, and the fields read before it stay overwritten, so a failed unpack can leave
			// this object half updated.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			recordId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			date_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			startTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			currentTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			startPoint_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			currentPoint_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endPoint_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			recordPath_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 8)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			distance_ = o.readFloat();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shareUids_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			contrailTag_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			closeType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
		}
		// A sender with more than 15 fields is still accepted: with a count of 17 the loop calls
		// skip twice to step past the two unknown fields, so the reader ends just after this
		// struct, which matters when it sits inside a list.
		for (int i = 15; i < length; ++i) {
			o.skip();
		}
	}
}
