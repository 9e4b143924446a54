/*
 * Custom-smiley message (type 30) whose smiley description lives as JSON in the message extra.
 * Every loader, whether from group rows, single rows or the network, calls the superclass first so
 * the shared fields are set, then parses the extra into customSmileVo. getExtraData serialises
 * customSmileVo back, or uses the superclass value when none was parsed, so the extra round-trips
 * through storage.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Custom smiley message (type 30).
 */
public class CustomSmileMessageVo extends MessageVo {

    public CustomSmileVo customSmileVo;

    public CustomSmileVo getCustomSmileVo() {
        return customSmileVo;
    }

    public void setCustomSmileVo(CustomSmileVo customSmileVo) {
        this.customSmileVo = customSmileVo;
    }

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        handleExtra(groupMessage.getExtra());
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        handleExtra(singleMessage.getExtra());
    }

    @Override
    public void handleExtra(String extra) {
        // An empty or null extra leaves customSmileVo untouched, possibly still null, so callers
        // of getCustomSmileVo must allow for null.
        if (!TextUtils.isEmpty(extra)) {
            customSmileVo = DensityUtils.fromJson(extra, CustomSmileVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (customSmileVo != null) {
            return JsonUtils.toJson(customSmileVo);
        }
        // Used when no smiley is held, so the superclass decides what extra a smiley-less message
        // carries.
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        // Only present extension bytes are parsed, decoded as a String in the platform default
        // charset.
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
