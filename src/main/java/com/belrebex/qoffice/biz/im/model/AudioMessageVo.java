/*
 * Joins a voice message to its recording's details. These are parsed from the extra of a stored
 * group or single message, or of an incoming server message, and written back as JSON when the
 * extra is built. In each case the base class fills its fields before the recording is parsed.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Voice message: the recording's url, path and length travel in the extra.
 */
public class AudioMessageVo extends MessageVo {

    public AudioVo audio;

    public AudioVo getAudio() {
        return audio;
    }

    public void setAudio(AudioVo audio) {
        this.audio = audio;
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
        // A null or empty extra keeps the current recording, such as one set with setAudio.
        if (!TextUtils.isEmpty(extra)) {
            audio = DensityUtils.fromJson(extra, AudioVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (audio != null) {
            return JsonUtils.toJson(audio);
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
