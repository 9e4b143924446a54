package com.belrebex.protocol.remindstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ContentDetail implements Packable {
	protected int fromSource_;
	protected int holidayWorkType_;
	protected String remindTime_;
	protected String title_;
	protected int workBentchType_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("holidayWorkType");
		name.add("remindTime");
		name.add("title");
		name.add("workBentchType");
		name.add("fromSource");
		return name;
	}

	public ContentDetail() {

	}

	public int getHolidayWorkType() {
		return holidayWorkType_;
	}

	public void setHolidayWorkType(int value) {
		holidayWorkType_ = value;
	}

	public String getRemindTime() {
		return remindTime_;
	}

	public void setRemindTime(String value) {
		remindTime_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public int getWorkBentchType() {
		return workBentchType_;
	}

	public void setWorkBentchType(int value) {
		workBentchType_ = value;
	}

	public int getFromSource() {
		return fromSource_;
	}

	public void setFromSource(int value) {
		fromSource_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += RenderView.intSize(holidayWorkType_);
		size += RenderView.stringSize(remindTime_);
		size += RenderView.stringSize(title_);
		size += RenderView.intSize(workBentchType_);
		size += RenderView.intSize(fromSource_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeInt(holidayWorkType_);
		o.writeType((byte) 3);
		o.writeString(remindTime_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 2);
		o.writeInt(workBentchType_);
		o.writeType((byte) 2);
		o.writeInt(fromSource_);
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
			holidayWorkType_ = o.readInt();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindTime_ = o.readString();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = o.readString();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			workBentchType_ = o.readInt();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			fromSource_ = o.readInt();
		}
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
