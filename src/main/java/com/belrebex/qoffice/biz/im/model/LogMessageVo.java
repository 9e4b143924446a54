/*
 * Holds a work log message (type 22, which MessageVo.getMessageVo(int) maps here), whose payload
 * travels as JSON in the extra. Loading a stored row runs the base loader first, which reads the
 * routing fields from that extra, and then parses the same extra into logVo. A received ImMessage
 * fills the base fields and then parses its extdata.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Work log message (type 22).
 */
public class LogMessageVo extends MessageVo {

    public LogVo logVo;

    public LogVo getLogVo() {
        return logVo;
    }

    public void setLogVo(LogVo logVo) {
        this.logVo = logVo;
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
            // An empty extra keeps the current logVo; routing fields are not read here, only by
            // the base row loaders.
            logVo = DensityUtils.fromJson(extra, LogVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (logVo != null) {
            return JsonUtils.toJson(logVo);
        }
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
