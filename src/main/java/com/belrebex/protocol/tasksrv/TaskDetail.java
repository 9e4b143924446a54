package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class TaskDetail implements Packable {
	protected ArrayList<SubTaskSimpleInfo> subtasks_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(1);
		name.add("subtasks");
		return name;
	}

	public TaskDetail() {

	}

	public ArrayList<SubTaskSimpleInfo> getSubtasks() {
		return subtasks_;
	}

	public void setSubtasks(ArrayList<SubTaskSimpleInfo> value) {
		subtasks_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		if (subtasks_ == null) {
			++size;
		} else {
			size += RenderView.intSize(subtasks_.size());
			for (SubTaskSimpleInfo e1161 : subtasks_) {
				size += (e1161 == null ? new SubTaskSimpleInfo() : e1161).size();
			}
		}
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (subtasks_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(subtasks_.size());
			for (SubTaskSimpleInfo e1162 : subtasks_) {
				(e1162 == null ? new SubTaskSimpleInfo() : e1162).packData(o);
			}
		}
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1164 = o.readInt();
			if (n1164 > 10485760 || n1164 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<SubTaskSimpleInfo> l1163 = new ArrayList<SubTaskSimpleInfo>(n1164);
			for (int n1164i = 0; n1164i < n1164; ++n1164i) {
				SubTaskSimpleInfo s1165 = new SubTaskSimpleInfo();
				s1165.unpackData(o);
				l1163.add(s1165);
			}
			subtasks_ = l1163;
		}
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
