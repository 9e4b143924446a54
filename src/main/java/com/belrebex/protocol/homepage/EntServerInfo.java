package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class EntServerInfo implements Packable {
	protected ArrayList<ShortCutVo> ctServerInfo_;
	protected ArrayList<ShortCutVo> hotServerInfo_;
	protected String hotServerUrl_;
	protected ArrayList<ShortCutVo> notOpenHotServerInfo_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("hotServerInfo");
		name.add("ctServerInfo");
		name.add("notOpenHotServerInfo");
		name.add("hotServerUrl");
		return name;
	}

	public EntServerInfo() {

	}

	public ArrayList<ShortCutVo> getHotServerInfo() {
		return hotServerInfo_;
	}

	public void setHotServerInfo(ArrayList<ShortCutVo> value) {
		hotServerInfo_ = value;
	}

	public ArrayList<ShortCutVo> getCtServerInfo() {
		return ctServerInfo_;
	}

	public void setCtServerInfo(ArrayList<ShortCutVo> value) {
		ctServerInfo_ = value;
	}

	public ArrayList<ShortCutVo> getNotOpenHotServerInfo() {
		return notOpenHotServerInfo_;
	}

	public void setNotOpenHotServerInfo(ArrayList<ShortCutVo> value) {
		notOpenHotServerInfo_ = value;
	}

	public String getHotServerUrl() {
		return hotServerUrl_;
	}

	public void setHotServerUrl(String value) {
		hotServerUrl_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		if (hotServerInfo_ == null) {
			++size;
		} else {
			size += RenderView.intSize(hotServerInfo_.size());
			for (ShortCutVo e685 : hotServerInfo_) {
				size += (e685 == null ? new ShortCutVo() : e685).size();
			}
		}
		if (ctServerInfo_ == null) {
			++size;
		} else {
			size += RenderView.intSize(ctServerInfo_.size());
			for (ShortCutVo e686 : ctServerInfo_) {
				size += (e686 == null ? new ShortCutVo() : e686).size();
			}
		}
		if (notOpenHotServerInfo_ == null) {
			++size;
		} else {
			size += RenderView.intSize(notOpenHotServerInfo_.size());
			for (ShortCutVo e687 : notOpenHotServerInfo_) {
				size += (e687 == null ? new ShortCutVo() : e687).size();
			}
		}
		size += RenderView.stringSize(hotServerUrl_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 4);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (hotServerInfo_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(hotServerInfo_.size());
			for (ShortCutVo e688 : hotServerInfo_) {
				(e688 == null ? new ShortCutVo() : e688).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (ctServerInfo_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(ctServerInfo_.size());
			for (ShortCutVo e689 : ctServerInfo_) {
				(e689 == null ? new ShortCutVo() : e689).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (notOpenHotServerInfo_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(notOpenHotServerInfo_.size());
			for (ShortCutVo e690 : notOpenHotServerInfo_) {
				(e690 == null ? new ShortCutVo() : e690).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(hotServerUrl_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n692 = o.readInt();
			if (n692 > 10485760 || n692 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l691 = new ArrayList<ShortCutVo>(n692);
			for (int n692i = 0; n692i < n692; ++n692i) {
				ShortCutVo s693 = new ShortCutVo();
				s693.unpackData(o);
				l691.add(s693);
			}
			hotServerInfo_ = l691;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n695 = o.readInt();
			if (n695 > 10485760 || n695 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l694 = new ArrayList<ShortCutVo>(n695);
			for (int n695i = 0; n695i < n695; ++n695i) {
				ShortCutVo s696 = new ShortCutVo();
				s696.unpackData(o);
				l694.add(s696);
			}
			ctServerInfo_ = l694;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n698 = o.readInt();
			if (n698 > 10485760 || n698 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l697 = new ArrayList<ShortCutVo>(n698);
			for (int n698i = 0; n698i < n698; ++n698i) {
				ShortCutVo s699 = new ShortCutVo();
				s699.unpackData(o);
				l697.add(s699);
			}
			notOpenHotServerInfo_ = l697;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v700 = o.readString();
			hotServerUrl_ = v700;
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
