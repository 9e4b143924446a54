/*
 * Packs ten fields: a content string, a long time, four ints, a boolean flag, two strings and an
 * int duration. packData() writes the count 10 and then each field behind its tag in names()
 * order, and size() sums the same bytes in advance. unpackData() reads them back in that order and
 * checks every tag. All ten fields are required on read; only values past the tenth may be extra,
 * and those are skipped.
 */
package com.belrebex.protocol.remindstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class PersonalRemind implements Packable {
	protected String content_;
	protected int dayInterval_;
	protected int duration_;
	protected int frequencyType_;
	protected int fromSource_;
	protected boolean isVoiceRemind_;
	protected long remindTime_;
	protected int remindType_;
	protected String voiceBand_;
	protected String voiceUrl_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("content");
		name.add("remindTime");
		name.add("remindType");
		name.add("frequencyType");
		name.add("dayInterval");
		name.add("fromSource");
		name.add("isVoiceRemind");
		name.add("voiceUrl");
		name.add("voiceBand");
		name.add("duration");
		return name;
	}

	public PersonalRemind() {

	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public long getRemindTime() {
		return remindTime_;
	}

	public void setRemindTime(long value) {
		remindTime_ = value;
	}

	public int getRemindType() {
		return remindType_;
	}

	public void setRemindType(int value) {
		remindType_ = value;
	}

	public int getFrequencyType() {
		return frequencyType_;
	}

	public void setFrequencyType(int value) {
		frequencyType_ = value;
	}

	public int getDayInterval() {
		return dayInterval_;
	}

	public void setDayInterval(int value) {
		dayInterval_ = value;
	}

	public int getFromSource() {
		return fromSource_;
	}

	public void setFromSource(int value) {
		fromSource_ = value;
	}

	public boolean getIsVoiceRemind() {
		return isVoiceRemind_;
	}

	public void setIsVoiceRemind(boolean value) {
		isVoiceRemind_ = value;
	}

	public String getVoiceUrl() {
		return voiceUrl_;
	}

	public void setVoiceUrl(String value) {
		voiceUrl_ = value;
	}

	public String getVoiceBand() {
		return voiceBand_;
	}

	public void setVoiceBand(String value) {
		voiceBand_ = value;
	}

	public int getDuration() {
		return duration_;
	}

	public void setDuration(int value) {
		duration_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		// The base 11 is the count byte plus ten tags; each line below mirrors one write in
		// packData(), in the same order.
		size += PackData.stringSize(content_);
		size += PackData.longSize(remindTime_);
		size += PackData.intSize(remindType_);
		size += PackData.intSize(frequencyType_);
		size += PackData.intSize(dayInterval_);
		size += PackData.intSize(fromSource_);
		// isVoiceRemind is a boolean and adds a fixed single byte.
		size += 1;
		size += PackData.stringSize(voiceUrl_);
		size += PackData.stringSize(voiceBand_);
		size += PackData.intSize(duration_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count must match the ten fields written and the minimum in unpackData().
		o.writeType((byte) 10);
		o.writeType((byte) 3);
		o.writeString(content_);
		// remindTime is written as a long while the four fields after it are ints, all under tag
		// 2, so the reader must use the same widths in the same slots.
		o.writeType((byte) 2);
		o.writeLong(remindTime_);
		o.writeType((byte) 2);
		o.writeInt(remindType_);
		o.writeType((byte) 2);
		o.writeInt(frequencyType_);
		o.writeType((byte) 2);
		o.writeInt(dayInterval_);
		o.writeType((byte) 2);
		o.writeInt(fromSource_);
		o.writeType((byte) 1);
		o.writeBoolean(isVoiceRemind_);
		o.writeType((byte) 3);
		o.writeString(voiceUrl_);
		o.writeType((byte) 3);
		o.writeString(voiceBand_);
		o.writeType((byte) 2);
		o.writeInt(duration_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A count below ten throws code 3 before any field is read, leaving the object unchanged.
		if (length < 10) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each field is checked in turn. A tag mismatch throws code 5, leaving the fields
			// already read with their new values and the rest with their old ones.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			frequencyType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			dayInterval_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			fromSource_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isVoiceRemind_ = o.readBoolean();
		}
		{
			// voiceUrl and voiceBand are read as strings even when isVoiceRemind_ is false,
			// because packData() writes all three unconditionally.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			voiceUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			voiceBand_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			duration_ = o.readInt();
		}
		// Skips any values beyond the ten known fields; for example, a count of 12 skips two.
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
