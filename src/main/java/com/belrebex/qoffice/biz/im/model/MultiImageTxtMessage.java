/*
 * Holds a picture-and-text message (type 19) whose payload, imageTxtVo, is JSON in the extra. It
 * is filled from a stored row or a received ImMessage, base fields first and payload second.
 * getExtraData gives back the payload's JSON, or the base routing fields when there is no payload.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Message with several picture-and-text items (type 19).
 */
public class MultiImageTxtMessage extends MessageVo {

    public MultiImageTxtVo imageTxtVo;

    public MultiImageTxtVo getImageTxtVo() {
        return imageTxtVo;
    }

    public void setImageTxtVo(MultiImageTxtVo imageTxtVo) {
        this.imageTxtVo = imageTxtVo;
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
        if (!TextUtils.isEmpty(extra)) {
            // MultiMessageVo.getList also calls this method for a forwarded item's own extra, so a
            // type 19 item inside a merged forward gets its payload here.
            imageTxtVo = DensityUtils.fromJson(extra, MultiImageTxtVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (imageTxtVo != null) {
            return JsonUtils.toJson(imageTxtVo);
        }
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        // The base call runs first and sets type, content, seqId and name; a null extdata leaves
        // any earlier payload untouched.
        super.setFromNet(msg);
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
