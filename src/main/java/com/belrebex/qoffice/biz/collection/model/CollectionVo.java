/*
 * Holds one saved item with a numeric contentType, plus either a serialized content string or a
 * typed payload object, and keeps the two forms in step lazily. getContent builds the string from
 * the payload that contentType selects when the string is empty. Each typed getter does the
 * reverse: it parses content into its payload when that payload is null and caches the result in
 * the field. The Parcelable methods move the scalar fields and payloads in one fixed order.
 * Equality and hash code depend only on uniqueId.
 */
package com.belrebex.qoffice.biz.collection.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionVo implements Parcelable {
	private String         uid;
	private String         name;
	private String         uniqueId;
	private long           collectTime;
	/**
	 * contentType selects which payload is live: 1 textVo, 2 PictureVo, 3 AudioVo, 10 AssistantVo,
	 * 26 PositionVo, 31 list, 35 VedioVo. Each typed getter returns null for any other type.
	 */
	private int            contentType;
	/**
	 * Serialized form of the payload. getContent fills it lazily and the typed getters parse it
	 * lazily.
	 */
	private String         content;
	private int            uidType;
	private AudioVo        audioVo;
	private PictureVo      pictureVo;
	private AssistantVo    assistantVo;
	private PositionVo     positionVo;
	private String         textVo;
	private VedioVo        vedioVo;
	private List<MessageVo> list;

	public CollectionVo() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other misreads every later field. list is not part of the parcel, so after unparcelling
	 * getList rebuilds it from content when contentType is 31.
	 */
	protected CollectionVo(Parcel in) {
		uid = in.readString();
		name = in.readString();
		uniqueId = in.readString();
		collectTime = in.readLong();
		contentType = in.readInt();
		content = in.readString();
		uidType = in.readInt();
		audioVo = in.readParcelable(AudioVo.class.getClassLoader());
		pictureVo = in.readParcelable(PictureVo.class.getClassLoader());
		assistantVo = in.readParcelable(AssistantVo.class.getClassLoader());
		positionVo = in.readParcelable(PositionVo.class.getClassLoader());
		textVo = in.readString();
		vedioVo = in.readParcelable(VedioVo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(name);
		dest.writeString(uniqueId);
		dest.writeLong(collectTime);
		dest.writeInt(contentType);
		dest.writeString(content);
		dest.writeInt(uidType);
		dest.writeParcelable(audioVo, flags);
		dest.writeParcelable(pictureVo, flags);
		dest.writeParcelable(assistantVo, flags);
		dest.writeParcelable(positionVo, flags);
		dest.writeString(textVo);
		dest.writeParcelable(vedioVo, flags);
	}

	/**
	 * Parcelable factory that rebuilds instances through the protected Parcel constructor.
	 */
	public static final Creator<CollectionVo> CREATOR = new Creator<CollectionVo>() {
		@Override
		public CollectionVo createFromParcel(Parcel in) {
			return new CollectionVo(in);
		}

		@Override
		public CollectionVo[] newArray(int size) {
			return new CollectionVo[size];
		}
	};

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public long getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(long collectTime) {
		this.collectTime = collectTime;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getUidType() {
		return uidType;
	}

	public void setUidType(int uidType) {
		this.uidType = uidType;
	}

	/**
	 * Returns content unchanged when it is non-empty. Otherwise it serializes the payload chosen
	 * by contentType and caches the result in content, so later calls skip the switch. For a type
	 * not listed below, the result is whatever content already held.
	 */
	public String getContent() {
		if(!TextUtils.isEmpty(content)){
			return content;
		}
		// Builds the serialized content from the typed payload matching contentType
		switch (contentType) {
			// Text is wrapped as a one-entry map under the key "content"; for example, textVo "hi"
			// becomes {content=hi} before mapToJson. getTextVo reads the same key back.
			case 1:
				Map<String, String> map = new HashMap<>();
				map.put("content", textVo);
				content = DensityUtils.mapToJson(map);
				break;
			case 2:
				content = DensityUtils.toJson(pictureVo);
				break;
			case 3:
				content = DensityUtils.toJson(audioVo);
				break;
			case 10:
				content = DensityUtils.toJson(assistantVo);
				break;
			case 26:
				content = DensityUtils.toJson(positionVo);
				break;
			case 35:
				content = DensityUtils.toJson(vedioVo);
				break;
			// The message list goes through MultiMessageVo.getExtraData, not the generic
			// serializer, and getList parses it back with MultiMessageVo.getList.
			case 31:
				content = MultiMessageVo.getExtraData(list, true);
				break;
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns null unless contentType is 3. Otherwise it parses content into an AudioVo on first
	 * use and keeps it, so later changes to content are not reflected here.
	 */
	public AudioVo getAudioVo() {
		if(contentType != 3){
			return null;
		}
		if(audioVo==null){
			audioVo = DensityUtils.fromJson(content, AudioVo.class);
		}
		return audioVo;
	}

	public void setAudioVo(AudioVo audioVo) {
		this.audioVo = audioVo;
	}

	/**
	 * Same lazy parse-and-cache pattern as getAudioVo, for contentType 2.
	 */
	public PictureVo getPictureVo() {
		if(contentType != 2){
			return null;
		}
		if(pictureVo==null){
			pictureVo = DensityUtils.fromJson(content, PictureVo.class);
		}
		return pictureVo;
	}

	public void setVedioVo(VedioVo vedioVo) {
		this.vedioVo = vedioVo;
	}

	/**
	 * Same lazy parse-and-cache pattern as getAudioVo, for contentType 35.
	 */
	public VedioVo getVedioVo() {
		if(contentType != 35){
			return null;
		}
		if(vedioVo==null){
			vedioVo = DensityUtils.fromJson(content, VedioVo.class);
		}
		return vedioVo;
	}

	public void setPictureVo(PictureVo pictureVo) {
		this.pictureVo = pictureVo;
	}

	/**
	 * Same lazy parse-and-cache pattern as getAudioVo, for contentType 10.
	 */
	public AssistantVo getAssistantVo() {
		if(contentType != 10){
			return null;
		}
		if(assistantVo==null){
			assistantVo = DensityUtils.fromJson(content, AssistantVo.class);
		}
		return assistantVo;
	}

	public void setAssistantVo(AssistantVo assistantVo) {
		this.assistantVo = assistantVo;
	}

	/**
	 * Same lazy parse-and-cache pattern as getAudioVo, for contentType 26.
	 */
	public PositionVo getPositionVo() {
		if(contentType != 26){
			return null;
		}
		if(positionVo==null){
			positionVo = DensityUtils.fromJson(content, PositionVo.class);
		}
		return positionVo;
	}

	public void setPositionVo(PositionVo positionVo) {
		this.positionVo = positionVo;
	}

	/**
	 * Returns null unless contentType is 1. When textVo is empty, content is parsed as a string
	 * map and its "content" entry is taken. If parsing yields null, the raw content string itself
	 * becomes the text.
	 */
	public String getTextVo() {
		if(contentType != 1){
			return null;
		}
		if(TextUtils.isEmpty(textVo)){
			Map<String, String> map = DensityUtils.fromJsonByType(content, new TypeToken<Map<String, String>>() {});
			if(map==null){
				textVo = content;
			}else{
				textVo = map.get("content");
			}
		}
		return textVo;
	}

	public void setTextVo(String textVo) {
		this.textVo = textVo;
	}

	/**
	 * Returns null unless contentType is 31; otherwise it builds the list from content on first
	 * use and caches it.
	 */
	public List<MessageVo> getList() {
		if(contentType != 31){
			return null;
		}
		if(list==null){
			list = MultiMessageVo.getList(content);
		}
		return list;
	}

	public void setList(List<MessageVo> list) {
		this.list = list;
	}

	/**
	 * Two instances are equal when their uniqueId strings match, whatever their other fields hold.
	 * uniqueId must therefore be set before equals or hashCode is called.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CollectionVo that = (CollectionVo) o;

		return uniqueId.equals(that.uniqueId);

	}

	@Override
	public int hashCode() {
		return uniqueId.hashCode();
	}
}
