/*
 * Picture message whose picture details, as a PictureVo, are kept as JSON in the message extra.
 * Database loaders for group and single chats and the network loader each fill the common fields
 * through the superclass before parsing the extra into picture. getExtraData serialises picture
 * back, or returns the superclass extra when it is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Picture message: the picture's urls and size travel in the extra.
 */
public class ImageMessageVo extends MessageVo {

    public PictureVo picture;

    public PictureVo getPicture() {
        return picture;
    }

    public void setPicture(PictureVo picture) {
        this.picture = picture;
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
        // Null or empty extra leaves picture as it was, so one set by setPicture is not cleared.
        if (!TextUtils.isEmpty(extra)) {
            picture = DensityUtils.fromJson(extra, PictureVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (picture != null) {
            return JsonUtils.toJson(picture);
        }
        // Used only when no picture is held, for example after loading an empty extra.
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        // Absent extension bytes skip parsing; present ones are decoded with the platform default
        // charset.
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
