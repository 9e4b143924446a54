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
			for (SubTaskSimpleInfo e1 : subtasks_) {
				size += (e1 == null ? new SubTaskSimpleInfo() : e1).size();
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
			for (SubTaskSimpleInfo e2 : subtasks_) {
				(e2 == null ? new SubTaskSimpleInfo() : e2).packData(o);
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
			int n4 = o.readInt();
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<SubTaskSimpleInfo> l3 = new ArrayList<SubTaskSimpleInfo>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				SubTaskSimpleInfo s5 = new SubTaskSimpleInfo();
				s5.unpackData(o);
				l3.add(s5);
			}
			subtasks_ = l3;
		}
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
