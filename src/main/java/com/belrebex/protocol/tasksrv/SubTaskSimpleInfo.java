package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A sub-task as its parent's detail lists it: id, content and state.
 */
public class SubTaskSimpleInfo implements Packable {
	protected String content_;
	protected int status_;
	protected long taskId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("taskId");
		name.add("content");
		name.add("status");
		return name;
	}

	public SubTaskSimpleInfo() {

	}

	public long getTaskId() {
		return taskId_;
	}

	public void setTaskId(long value) {
		taskId_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += PackData.longSize(taskId_);
		size += PackData.stringSize(content_);
		size += PackData.intSize(status_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(taskId_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeInt(status_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			taskId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			status_ = o.readInt();
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
