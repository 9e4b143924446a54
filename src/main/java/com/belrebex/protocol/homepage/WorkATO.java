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
			for (CardATO e769 : cards_) {
				size += (e769 == null ? new CardATO() : e769).size();
			}
		}
		size += RenderView.longSize(version_);
		if (allShortcuts_ == null) {
			++size;
		} else {
			size += RenderView.intSize(allShortcuts_.size());
			for (ShortCutVo e770 : allShortcuts_) {
				size += (e770 == null ? new ShortCutVo() : e770).size();
			}
		}
		if (tagNewAppIds_ == null) {
			++size;
		} else {
			size += RenderView.intSize(tagNewAppIds_.size());
			for (Long e771 : tagNewAppIds_) {
				size += RenderView.longSize(e771);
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
			for (CardATO e772 : cards_) {
				(e772 == null ? new CardATO() : e772).packData(o);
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
			for (ShortCutVo e773 : allShortcuts_) {
				(e773 == null ? new ShortCutVo() : e773).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (tagNewAppIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(tagNewAppIds_.size());
			for (Long e774 : tagNewAppIds_) {
				o.writeLong(e774);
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
			int n776 = o.readInt();
			if (n776 > 10485760 || n776 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l775 = new ArrayList<CardATO>(n776);
			for (int n776i = 0; n776i < n776; ++n776i) {
				CardATO s777 = new CardATO();
				s777.unpackData(o);
				l775.add(s777);
			}
			cards_ = l775;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v778 = o.readLong();
			version_ = v778;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n780 = o.readInt();
			if (n780 > 10485760 || n780 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l779 = new ArrayList<ShortCutVo>(n780);
			for (int n780i = 0; n780i < n780; ++n780i) {
				ShortCutVo s781 = new ShortCutVo();
				s781.unpackData(o);
				l779.add(s781);
			}
			allShortcuts_ = l779;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n783 = o.readInt();
			if (n783 > 10485760 || n783 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l782 = new ArrayList<Long>(n783);
			for (int n783i = 0; n783i < n783; ++n783i) {
				long v784 = o.readLong();
				l782.add(v784);
			}
			tagNewAppIds_ = l782;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v785 = o.readInt();
			showFlag_ = v785;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v786 = o.readInt();
			isAdminUpdate_ = v786;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v787 = o.readInt();
			isShowSceneEdit_ = v787;
		}
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
