/*
 * Link-card message (type 7) that stores its card as JSON in the message extra. The group and
 * single database loaders and the network loader each run the superclass loader first, then hand
 * the extra to handleExtra to fill cardVo. getExtraData writes cardVo back as JSON, or defers to
 * the superclass when cardVo is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Card message (type 7): a link card parsed from the extra.
 */
public class CardMessageVo extends MessageVo {

    public CardVo cardVo;

    public CardVo getCardVo() {
        return cardVo;
    }

    public void setCardVo(CardVo cardVo) {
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
        // Null or empty extra keeps the current cardVo instead of clearing it; otherwise the
        // parsed card overwrites it.
        if (!TextUtils.isEmpty(extra)) {
            cardVo = DensityUtils.fromJson(extra, CardVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (cardVo != null) {
            return JsonUtils.toJson(cardVo);
        }
        // Reached only when no card is held, for example when the loaded extra was empty.
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        // A missing extension skips parsing entirely; present bytes are decoded with the default
        // charset.
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
