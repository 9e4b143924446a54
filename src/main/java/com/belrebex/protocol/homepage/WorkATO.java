package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class WorkATO implements Packable {
	protected ArrayList<ShortCutVo> allShortcuts_;
	protected ArrayList<CardATO> cards_;
	protected int isAdminUpdate_;
	protected int isShowSceneEdit_;
	protected int showFlag_;
	protected ArrayList<Long> tagNewAppIds_;
	protected long version_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("cards");
		name.add("version");
		name.add("allShortcuts");
		name.add("tagNewAppIds");
		name.add("showFlag");
		name.add("isAdminUpdate");
		name.add("isShowSceneEdit");
		return name;
	}

	public WorkATO() {

	}

	public ArrayList<CardATO> getCards() {
		return cards_;
	}

	public void setCards(ArrayList<CardATO> value) {
		cards_ = value;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long value) {
		version_ = value;
	}

	public ArrayList<ShortCutVo> getAllShortcuts() {
		return allShortcuts_;
	}

	public void setAllShortcuts(ArrayList<ShortCutVo> value) {
		allShortcuts_ = value;
	}

	public ArrayList<Long> getTagNewAppIds() {
		return tagNewAppIds_;
	}

	public void setTagNewAppIds(ArrayList<Long> value) {
		tagNewAppIds_ = value;
	}

	public int getShowFlag() {
		return showFlag_;
	}

	public void setShowFlag(int value) {
		showFlag_ = value;
	}

	public int getIsAdminUpdate() {
		return isAdminUpdate_;
	}

	public void setIsAdminUpdate(int value) {
		isAdminUpdate_ = value;
	}

	public int getIsShowSceneEdit() {
		return isShowSceneEdit_;
	}

	public void setIsShowSceneEdit(int value) {
		isShowSceneEdit_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		if (cards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(cards_.size());
			for (CardATO e785 : cards_) {
				size += (e785 == null ? new CardATO() : e785).size();
			}
		}
		size += RenderView.longSize(version_);
		if (allShortcuts_ == null) {
			++size;
		} else {
			size += RenderView.intSize(allShortcuts_.size());
			for (ShortCutVo e786 : allShortcuts_) {
				size += (e786 == null ? new ShortCutVo() : e786).size();
			}
		}
		if (tagNewAppIds_ == null) {
			++size;
		} else {
			size += RenderView.intSize(tagNewAppIds_.size());
			for (Long e787 : tagNewAppIds_) {
				size += RenderView.longSize(e787);
			}
		}
		size += RenderView.intSize(showFlag_);
		size += RenderView.intSize(isAdminUpdate_);
		size += RenderView.intSize(isShowSceneEdit_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 7);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (cards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(cards_.size());
			for (CardATO e788 : cards_) {
				(e788 == null ? new CardATO() : e788).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(version_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (allShortcuts_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(allShortcuts_.size());
			for (ShortCutVo e789 : allShortcuts_) {
				(e789 == null ? new ShortCutVo() : e789).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (tagNewAppIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(tagNewAppIds_.size());
			for (Long e790 : tagNewAppIds_) {
				o.writeLong(e790);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(showFlag_);
		o.writeType((byte) 2);
		o.writeInt(isAdminUpdate_);
		o.writeType((byte) 2);
		o.writeInt(isShowSceneEdit_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n792 = o.readInt();
			if (n792 > 10485760 || n792 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l791 = new ArrayList<CardATO>(n792);
			for (int n792i = 0; n792i < n792; ++n792i) {
				CardATO s793 = new CardATO();
				s793.unpackData(o);
				l791.add(s793);
			}
			cards_ = l791;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v794 = o.readLong();
			version_ = v794;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n796 = o.readInt();
			if (n796 > 10485760 || n796 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l795 = new ArrayList<ShortCutVo>(n796);
			for (int n796i = 0; n796i < n796; ++n796i) {
				ShortCutVo s797 = new ShortCutVo();
				s797.unpackData(o);
				l795.add(s797);
			}
			allShortcuts_ = l795;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n799 = o.readInt();
			if (n799 > 10485760 || n799 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l798 = new ArrayList<Long>(n799);
			for (int n799i = 0; n799i < n799; ++n799i) {
				long v800 = o.readLong();
				l798.add(v800);
			}
			tagNewAppIds_ = l798;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v801 = o.readInt();
			showFlag_ = v801;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v802 = o.readInt();
			isAdminUpdate_ = v802;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v803 = o.readInt();
			isShowSceneEdit_ = v803;
		}
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
