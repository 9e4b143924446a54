package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A page of work tracks (WorkingTrackService.findMyTrackList, findShareTrackListV623): the tracks and whether it is the last page.
 */
public class ContrailInfoList implements Packable {
	protected ArrayList<ContrailInfo> contrails_;
	protected boolean end_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("contrails");
		name.add("end");
		return name;
	}

	public ContrailInfoList() {

	}

	public ArrayList<ContrailInfo> getContrails() {
		return contrails_;
	}

	public void setContrails(ArrayList<ContrailInfo> value) {
		contrails_ = value;
	}

	public boolean getEnd() {
		return end_;
	}

	public void setEnd(boolean value) {
		end_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		if (contrails_ == null) {
			++size;
		} else {
			size += PackData.intSize(contrails_.size());
			for (ContrailInfo e : contrails_) {
				size += e.size();
			}
		}
		size += PackData.boolSize(end_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (contrails_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(contrails_.size());
			for (ContrailInfo e : contrails_) {
				e.packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(end_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			contrails_ = new ArrayList<ContrailInfo>(n);
			for (int i = 0; i < n; ++i) {
				ContrailInfo e = new ContrailInfo();
				e.unpackData(o);
				contrails_.add(e);
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		end_ = o.readBoolean();
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
