/*
 * Wraps an app notice's payload in a message. The payload is read from the extra kept in the
 * database for group and single chats, or from the extra the server sends, and written back to the
 * extra as JSON, so what getExtraData returns is what handleExtra reads on the next load.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * App notice message (type 18).
 */
public class AppMessageVo extends MessageVo {

    public AppMsgVo appMsgVo;

    public AppMsgVo getAppMsgVo() {
        return appMsgVo;
    }

    public void setAppMsgVo(AppMsgVo appMsgVo) {
        this.appMsgVo = appMsgVo;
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
            appMsgVo = DensityUtils.fromJson(extra, AppMsgVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (appMsgVo != null) {
            return JsonUtils.toJson(appMsgVo);
        }
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        // Extdata may be absent; the bytes are decoded with the platform's default charset.
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
