package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ShortCutVo implements Packable {
	protected String accountId_;
	protected String adminUrl_;
	protected String appId_;
	protected String appSrc_;
	protected String bgColor_;
	protected String bubbleName_;
	protected String desc_;
	protected String exId_;
	protected String icon_;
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

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(33);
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
		return name;
	}

	public ShortCutVo() {

	}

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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 34;
		size += RenderView.stringSize(name_);
		size += RenderView.stringSize(icon_);
		size += RenderView.stringSize(bubbleName_);
		size += RenderView.stringSize(appId_);
		size += RenderView.intSize(shortCutId_);
		size += RenderView.stringSize(target_);
		size += RenderView.stringSize(targetType_);
		size += RenderView.stringSize(parentId_);
		size += RenderView.intSize(sequence_);
		size += RenderView.intSize(type_);
		size += RenderView.stringSize(appSrc_);
		size += RenderView.stringSize(desc_);
		size += RenderView.stringSize(isNew_);
		size += RenderView.stringSize(siteId_);
		size += RenderView.stringSize(accountId_);
		size += RenderView.stringSize(tokenType_);
		size += RenderView.stringSize(isVisibleModified_);
		size += RenderView.stringSize(needUpdateApp_);
		size += RenderView.stringSize(isHot_);
		size += RenderView.stringSize(isWebUrl_);
		size += RenderView.stringSize(webUrl_);
		size += RenderView.stringSize(bgColor_);
		size += RenderView.stringSize(tokenParam_);
		size += RenderView.stringSize(message_);
		size += RenderView.stringSize(searchConfig_);
		size += RenderView.stringSize(exId_);
		size += RenderView.stringSize(isAll_);
		size += RenderView.stringSize(subscribed_);
		size += RenderView.stringSize(adminUrl_);
		size += RenderView.stringSize(tag_);
		size += RenderView.stringSize(shortcutTag_);
		size += RenderView.intSize(xsTag_);
		size += RenderView.stringSize(isShortApp_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 33);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(icon_);
		o.writeType((byte) 3);
		o.writeString(bubbleName_);
		o.writeType((byte) 3);
		o.writeString(appId_);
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
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 33) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1 = o.readString();
			name_ = v1;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v2 = o.readString();
			icon_ = v2;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v3 = o.readString();
			bubbleName_ = v3;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v4 = o.readString();
			appId_ = v4;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v5 = o.readInt();
			shortCutId_ = v5;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v6 = o.readString();
			target_ = v6;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v7 = o.readString();
			targetType_ = v7;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v8 = o.readString();
			parentId_ = v8;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v9 = o.readInt();
			sequence_ = v9;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v10 = o.readInt();
			type_ = v10;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v11 = o.readString();
			appSrc_ = v11;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v12 = o.readString();
			desc_ = v12;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v13 = o.readString();
			isNew_ = v13;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v14 = o.readString();
			siteId_ = v14;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v15 = o.readString();
			accountId_ = v15;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v16 = o.readString();
			tokenType_ = v16;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v17 = o.readString();
			isVisibleModified_ = v17;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v18 = o.readString();
			needUpdateApp_ = v18;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v19 = o.readString();
			isHot_ = v19;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v20 = o.readString();
			isWebUrl_ = v20;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v21 = o.readString();
			webUrl_ = v21;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v22 = o.readString();
			bgColor_ = v22;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v23 = o.readString();
			tokenParam_ = v23;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v24 = o.readString();
			message_ = v24;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v25 = o.readString();
			searchConfig_ = v25;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v26 = o.readString();
			exId_ = v26;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v27 = o.readString();
			isAll_ = v27;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v28 = o.readString();
			subscribed_ = v28;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v29 = o.readString();
			adminUrl_ = v29;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v30 = o.readString();
			tag_ = v30;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v31 = o.readString();
			shortcutTag_ = v31;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v32 = o.readInt();
			xsTag_ = v32;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v33 = o.readString();
			isShortApp_ = v33;
		}
		for (int i = 33; i < length; ++i) {
			o.skip();
		}
	}
}
