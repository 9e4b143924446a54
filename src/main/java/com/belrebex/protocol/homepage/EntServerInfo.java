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
			for (ShortCutVo e669 : hotServerInfo_) {
				size += (e669 == null ? new ShortCutVo() : e669).size();
			}
		}
		if (ctServerInfo_ == null) {
			++size;
		} else {
			size += RenderView.intSize(ctServerInfo_.size());
			for (ShortCutVo e670 : ctServerInfo_) {
				size += (e670 == null ? new ShortCutVo() : e670).size();
			}
		}
		if (notOpenHotServerInfo_ == null) {
			++size;
		} else {
			size += RenderView.intSize(notOpenHotServerInfo_.size());
			for (ShortCutVo e671 : notOpenHotServerInfo_) {
				size += (e671 == null ? new ShortCutVo() : e671).size();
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
			for (ShortCutVo e672 : hotServerInfo_) {
				(e672 == null ? new ShortCutVo() : e672).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (ctServerInfo_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(ctServerInfo_.size());
			for (ShortCutVo e673 : ctServerInfo_) {
				(e673 == null ? new ShortCutVo() : e673).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (notOpenHotServerInfo_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(notOpenHotServerInfo_.size());
			for (ShortCutVo e674 : notOpenHotServerInfo_) {
				(e674 == null ? new ShortCutVo() : e674).packData(o);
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
			int n676 = o.readInt();
			if (n676 > 10485760 || n676 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l675 = new ArrayList<ShortCutVo>(n676);
			for (int n676i = 0; n676i < n676; ++n676i) {
				ShortCutVo s677 = new ShortCutVo();
				s677.unpackData(o);
				l675.add(s677);
			}
			hotServerInfo_ = l675;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n679 = o.readInt();
			if (n679 > 10485760 || n679 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l678 = new ArrayList<ShortCutVo>(n679);
			for (int n679i = 0; n679i < n679; ++n679i) {
				ShortCutVo s680 = new ShortCutVo();
				s680.unpackData(o);
				l678.add(s680);
			}
			ctServerInfo_ = l678;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n682 = o.readInt();
			if (n682 > 10485760 || n682 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l681 = new ArrayList<ShortCutVo>(n682);
			for (int n682i = 0; n682i < n682; ++n682i) {
				ShortCutVo s683 = new ShortCutVo();
				s683.unpackData(o);
				l681.add(s683);
			}
			notOpenHotServerInfo_ = l681;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v684 = o.readString();
			hotServerUrl_ = v684;
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
