/*
 * Birthday-card message whose card payload is kept as JSON in the message extra. Each loader,
 * whether from a group row, a single-chat row or the network, first lets the superclass fill the
 * common fields and then parses the extra into cardVo. getExtraData turns cardVo back into JSON,
 * or falls back to the superclass result when no card was parsed.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Birthday card message (types 41, 42).
 */
public class BirthCardMessageVo extends MessageVo {

    public BirthCardVo cardVo;

    public BirthCardVo getCardVo() {
        return cardVo;
    }

    public void setCardVo(BirthCardVo cardVo) {
        this.cardVo = cardVo;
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
        // A null or empty extra leaves cardVo as it was, so a card set earlier through setCardVo
        // survives the load; any other extra replaces it with the parsed JSON.
        if (!TextUtils.isEmpty(extra)) {
            cardVo = DensityUtils.fromJson(extra, BirthCardVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (cardVo != null) {
            return JsonUtils.toJson(cardVo);
        }
        // With no card the superclass supplies the extra, so a message that never had a card
        // payload keeps the superclass's extra unchanged.
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        if (msg.getExtdata() != null) {
            // The extension bytes become a String in the platform default charset before they are
            // parsed.
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
