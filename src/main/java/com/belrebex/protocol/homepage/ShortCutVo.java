/*
 * Describes one shortcut entry as 35 values and converts it to and from the PackData tagged
 * layout: 29 strings, four ints, one long and a nested VisibleSetting. size() predicts the encoded
 * length. packData() writes the count byte 35, then a type tag and a value for each field in
 * names() order. unpackData() reads them back in exactly that order and checks every tag. The
 * nested VisibleSetting packs and unpacks itself inside this struct's stream, so its bytes sit
 * between the id value and any trailing fields.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ShortCutVo implements Packable {
	/**
	 * The fields are declared alphabetically, but the wire order comes only from names() and the
	 * matching sequences in packData() and unpackData(). Reordering these declarations changes
	 * nothing on the wire, while reordering those methods changes how every later value is read.
	 */
	protected String accountId_;
	protected String adminUrl_;
	protected String appId_;
	protected String appSrc_;
	protected String bgColor_;
	protected String bubbleName_;
	protected String desc_;
	protected String exId_;
	protected String icon_;
	/**
	 * id_ is the only long field; its size comes from PackData.longSize rather than intSize.
	 */
	protected long id_;
	/**
	 * isAll_, isHot_, isNew_ and the other is-prefixed values are strings, not booleans, and
	 * travel behind the string tag like the other text fields.
	 */
	protected String isAll_;
	protected String isHot_;
	protected String isNew_;
	protected String isShortApp_;
	protected String isVisibleModified_;
	protected String isWebUrl_;
	protected String message_;
	protected String name_;
	protected String needUpdateApp_;
	protected String parentId_;
	protected String searchConfig_;
	protected int sequence_;
	protected int shortCutId_;
	protected String shortcutTag_;
	protected String siteId_;
	protected String subscribed_;
	protected String tag_;
	protected String target_;
	protected String targetType_;
	protected String tokenParam_;
	protected String tokenType_;
	protected int type_;
	protected String webUrl_;
	protected int xsTag_;
	/**
	 * This may be null: size() and packData() then substitute a default VisibleSetting, and
	 * unpackData() always assigns a new instance, so a decoded object never holds null here.
	 */
	protected VisibleSetting visibleSetting_;

	/**
	 * Builds a fresh list of the 35 wire names on each call; entry i here is the i-th field after
	 * the count byte in packData().
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(35);
		name.add("name");
		name.add("icon");
		name.add("bubbleName");
		name.add("appId");
		name.add("shortCutId");
		name.add("target");
		name.add("targetType");
		name.add("parentId");
		name.add("sequence");
		name.add("type");
		name.add("appSrc");
		name.add("desc");
		name.add("isNew");
		name.add("siteId");
		name.add("accountId");
		name.add("tokenType");
		name.add("isVisibleModified");
		name.add("needUpdateApp");
		name.add("isHot");
		name.add("isWebUrl");
		name.add("webUrl");
		name.add("bgColor");
		name.add("tokenParam");
		name.add("message");
		name.add("searchConfig");
		name.add("exId");
		name.add("isAll");
		name.add("subscribed");
		name.add("adminUrl");
		name.add("tag");
		name.add("shortcutTag");
		name.add("xsTag");
		name.add("isShortApp");
		name.add("id");
		name.add("visibleSetting");
		return name;
	}

	/**
	 * Leaves every string and visibleSetting_ null and every number zero, so packing such an
	 * object writes a default VisibleSetting.
	 */
	public ShortCutVo() {

	}

	/**
	 * Getters return the stored value and setters assign the given value directly, with no checks
	 * or copying.
	 */
	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getIcon() {
		return icon_;
	}

	public void setIcon(String value) {
		icon_ = value;
	}

	public String getBubbleName() {
		return bubbleName_;
	}

	public void setBubbleName(String value) {
		bubbleName_ = value;
	}

	public String getAppId() {
		return appId_;
	}

	public void setAppId(String value) {
		appId_ = value;
	}

	public int getShortCutId() {
		return shortCutId_;
	}

	public void setShortCutId(int value) {
		shortCutId_ = value;
	}

	public String getTarget() {
		return target_;
	}

	public void setTarget(String value) {
		target_ = value;
	}

	public String getTargetType() {
		return targetType_;
	}

	public void setTargetType(String value) {
		targetType_ = value;
	}

	public String getParentId() {
		return parentId_;
	}

	public void setParentId(String value) {
		parentId_ = value;
	}

	public int getSequence() {
		return sequence_;
	}

	public void setSequence(int value) {
		sequence_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getAppSrc() {
		return appSrc_;
	}

	public void setAppSrc(String value) {
		appSrc_ = value;
	}

	public String getDesc() {
		return desc_;
	}

	public void setDesc(String value) {
		desc_ = value;
	}

	public String getIsNew() {
		return isNew_;
	}

	public void setIsNew(String value) {
		isNew_ = value;
	}

	public String getSiteId() {
		return siteId_;
	}

	public void setSiteId(String value) {
		siteId_ = value;
	}

	public String getAccountId() {
		return accountId_;
	}

	public void setAccountId(String value) {
		accountId_ = value;
	}

	public String getTokenType() {
		return tokenType_;
	}

	public void setTokenType(String value) {
		tokenType_ = value;
	}

	public String getIsVisibleModified() {
		return isVisibleModified_;
	}

	public void setIsVisibleModified(String value) {
		isVisibleModified_ = value;
	}

	public String getNeedUpdateApp() {
		return needUpdateApp_;
	}

	public void setNeedUpdateApp(String value) {
		needUpdateApp_ = value;
	}

	public String getIsHot() {
		return isHot_;
	}

	public void setIsHot(String value) {
		isHot_ = value;
	}

	public String getIsWebUrl() {
		return isWebUrl_;
	}

	public void setIsWebUrl(String value) {
		isWebUrl_ = value;
	}

	public String getWebUrl() {
		return webUrl_;
	}

	public void setWebUrl(String value) {
		webUrl_ = value;
	}

	public String getBgColor() {
		return bgColor_;
	}

	public void setBgColor(String value) {
		bgColor_ = value;
	}

	public String getTokenParam() {
		return tokenParam_;
	}

	public void setTokenParam(String value) {
		tokenParam_ = value;
	}

	public String getMessage() {
		return message_;
	}

	public void setMessage(String value) {
		message_ = value;
	}

	public String getSearchConfig() {
		return searchConfig_;
	}

	public void setSearchConfig(String value) {
		searchConfig_ = value;
	}

	public String getExId() {
		return exId_;
	}

	public void setExId(String value) {
		exId_ = value;
	}

	public String getIsAll() {
		return isAll_;
	}

	public void setIsAll(String value) {
		isAll_ = value;
	}

	public String getSubscribed() {
		return subscribed_;
	}

	public void setSubscribed(String value) {
		subscribed_ = value;
	}

	public String getAdminUrl() {
		return adminUrl_;
	}

	public void setAdminUrl(String value) {
		adminUrl_ = value;
	}

	public String getTag() {
		return tag_;
	}

	public void setTag(String value) {
		tag_ = value;
	}

	public String getShortcutTag() {
		return shortcutTag_;
	}

	public void setShortcutTag(String value) {
		shortcutTag_ = value;
	}

	public int getXsTag() {
		return xsTag_;
	}

	public void setXsTag(int value) {
		xsTag_ = value;
	}

	public String getIsShortApp() {
		return isShortApp_;
	}

	public void setIsShortApp(String value) {
		isShortApp_ = value;
	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public VisibleSetting getVisibleSetting() {
		return visibleSetting_;
	}

	/**
	 * Stores the given object by reference, so later changes to it are reflected in the next
	 * size() and packData().
	 */
	public void setVisibleSetting(VisibleSetting value) {
		visibleSetting_ = value;
	}

	/**
	 * The base of 36 is 1 count byte + 35 field tags; there is no list field, so no element tags
	 * are added. The nested VisibleSetting adds its whole size(), which includes its own count
	 * byte.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 36;
		// Each string's cost comes from PackData.stringSize on its current value; only the total
		// matters, but keeping wire order here makes it easy to compare with packData().
		size += PackData.stringSize(name_);
		size += PackData.stringSize(icon_);
		size += PackData.stringSize(bubbleName_);
		size += PackData.stringSize(appId_);
		size += PackData.intSize(shortCutId_);
		size += PackData.stringSize(target_);
		size += PackData.stringSize(targetType_);
		size += PackData.stringSize(parentId_);
		size += PackData.intSize(sequence_);
		size += PackData.intSize(type_);
		size += PackData.stringSize(appSrc_);
		size += PackData.stringSize(desc_);
		size += PackData.stringSize(isNew_);
		size += PackData.stringSize(siteId_);
		size += PackData.stringSize(accountId_);
		size += PackData.stringSize(tokenType_);
		size += PackData.stringSize(isVisibleModified_);
		size += PackData.stringSize(needUpdateApp_);
		size += PackData.stringSize(isHot_);
		size += PackData.stringSize(isWebUrl_);
		size += PackData.stringSize(webUrl_);
		size += PackData.stringSize(bgColor_);
		size += PackData.stringSize(tokenParam_);
		size += PackData.stringSize(message_);
		size += PackData.stringSize(searchConfig_);
		size += PackData.stringSize(exId_);
		size += PackData.stringSize(isAll_);
		size += PackData.stringSize(subscribed_);
		size += PackData.stringSize(adminUrl_);
		size += PackData.stringSize(tag_);
		size += PackData.stringSize(shortcutTag_);
		size += PackData.intSize(xsTag_);
		size += PackData.stringSize(isShortApp_);
		size += PackData.longSize(id_);
		// This uses the same null substitution as packData(); if only one of the two changed, the
		// predicted size and the written bytes would differ.
		size += (visibleSetting_ == null ? new VisibleSetting() : visibleSetting_).size();
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count 35 must equal names().size() and the number of tag/value pairs below, because
		// unpackData() relies on it for its minimum check and for how many trailing fields to
		// skip.
		o.writeType((byte) 35);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(icon_);
		o.writeType((byte) 3);
		o.writeString(bubbleName_);
		o.writeType((byte) 3);
		o.writeString(appId_);
		// shortCutId is the first non-string field; the ints and the long id are all written
		// behind tag 2, and the strings behind tag 3.
		o.writeType((byte) 2);
		o.writeInt(shortCutId_);
		o.writeType((byte) 3);
		o.writeString(target_);
		o.writeType((byte) 3);
		o.writeString(targetType_);
		o.writeType((byte) 3);
		o.writeString(parentId_);
		o.writeType((byte) 2);
		o.writeInt(sequence_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		// appSrc opens a run of string fields that lasts through shortcutTag; after that come
		// xsTag, isShortApp, id and visibleSetting.
		o.writeType((byte) 3);
		o.writeString(appSrc_);
		o.writeType((byte) 3);
		o.writeString(desc_);
		o.writeType((byte) 3);
		o.writeString(isNew_);
		o.writeType((byte) 3);
		o.writeString(siteId_);
		o.writeType((byte) 3);
		o.writeString(accountId_);
		o.writeType((byte) 3);
		o.writeString(tokenType_);
		o.writeType((byte) 3);
		o.writeString(isVisibleModified_);
		o.writeType((byte) 3);
		o.writeString(needUpdateApp_);
		o.writeType((byte) 3);
		o.writeString(isHot_);
		o.writeType((byte) 3);
		o.writeString(isWebUrl_);
		o.writeType((byte) 3);
		o.writeString(webUrl_);
		o.writeType((byte) 3);
		o.writeString(bgColor_);
		o.writeType((byte) 3);
		o.writeString(tokenParam_);
		o.writeType((byte) 3);
		o.writeString(message_);
		o.writeType((byte) 3);
		o.writeString(searchConfig_);
		o.writeType((byte) 3);
		o.writeString(exId_);
		o.writeType((byte) 3);
		o.writeString(isAll_);
		o.writeType((byte) 3);
		o.writeString(subscribed_);
		o.writeType((byte) 3);
		o.writeString(adminUrl_);
		o.writeType((byte) 3);
		o.writeString(tag_);
		o.writeType((byte) 3);
		o.writeString(shortcutTag_);
		o.writeType((byte) 2);
		o.writeInt(xsTag_);
		o.writeType((byte) 3);
		o.writeString(isShortApp_);
		// The long id uses the same tag as the ints, so only its position tells a reader to call
		// readLong.
		o.writeType((byte) 2);
		o.writeLong(id_);
		// Tag 6 precedes the nested struct, whose packData() then writes its own count byte and
		// fields directly into the same stream.
		o.writeType((byte) 6);
		(visibleSetting_ == null ? new VisibleSetting() : visibleSetting_).packData(o);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Any count below 35 is rejected, since fields are located only by position; a negative
		// byte also fails here.
		byte length = o.readLength();
		if (length < 35) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Every block checks the tag through PackData.typeMatches before reading; a mismatch
			// throws after earlier fields are already overwritten, so a failed unpack leaves the
			// object partly updated.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			icon_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			bubbleName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			appId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shortCutId_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			target_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			targetType_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			parentId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// sequence_ and type_ are adjacent ints with the same tag, so swapping them in only
			// one method would raise no mismatch and would silently exchange the values.
			sequence_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			appSrc_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			desc_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isNew_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			siteId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			accountId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			tokenType_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isVisibleModified_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			needUpdateApp_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isHot_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isWebUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			webUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// In this long run of strings, every slot carries tag 3, so a misordered pair of reads
			// passes every check; each read must match packData() slot for slot.
			bgColor_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			tokenParam_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			message_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			searchConfig_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			exId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isAll_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			subscribed_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			adminUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			tag_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shortcutTag_ = o.readString();
		}
		{
			// xsTag is the last of the four ints, and its place between shortcutTag and isShortApp
			// is fixed by names().
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			xsTag_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isShortApp_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// readLong pairs with writeLong at this position; the shared tag 2 does not tell the
			// two apart.
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A new VisibleSetting is created on every unpack and reads its own count byte and
			// fields from the same stream before control returns here.
			visibleSetting_ = new VisibleSetting();
			visibleSetting_.unpackData(o);
		}
		// Fields beyond the 35 known ones, which come after visibleSetting, are skipped one by
		// one; for example, length 37 skips two values.
		for (int i = 35; i < length; ++i) {
			o.skip();
		}
	}
}
