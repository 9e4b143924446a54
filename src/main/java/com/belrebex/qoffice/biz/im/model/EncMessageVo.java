/*
 * Keeps an encrypted message's envelope as JSON in the stored extra. The group and single database
 * loaders run the superclass loader, then parse the extra into encVo. getExtraData serialises
 * encVo back, or uses the superclass result when it is null. Unlike the other message types here,
 * it does not override setFromNet.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;

/**
 * A message that arrived encrypted (type 21) and is kept so until it can be decrypted; the
 * envelope is stored in the extra.
 */
public class EncMessageVo extends MessageVo {
    public EncVo encVo;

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
        // An empty or null extra leaves encVo as it was, which may still be null.
        if (!TextUtils.isEmpty(extra)) {
            encVo = DensityUtils.fromJson(extra, EncVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (encVo != null) {
            return JsonUtils.toJson(encVo);
        }
        // Without an envelope the superclass extra is stored instead.
        return super.getExtraData(appendInGroup);
    }
}
