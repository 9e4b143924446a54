/*
 * File message whose file details, carried as a DiskVo, are kept as JSON in the message extra.
 * Database loaders for group and single chats and the network loader each fill the shared fields
 * through the superclass, then parse the extra into disk. getExtraData returns disk as JSON so the
 * details survive storage, or the superclass extra when disk is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.base.core.model.DiskVo;

/**
 * File message (types 5, 37, 43): the file's name, size and download details travel in the extra.
 */
public class DiskMessageVo extends MessageVo {

    public DiskVo disk;

    public DiskVo getDisk() {
        return disk;
    }

    public void setDisk(DiskVo disk) {
        this.disk = disk;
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
        // Null or empty extra keeps the current disk rather than resetting it to null; any other
        // extra replaces it.
        if (!TextUtils.isEmpty(extra)) {
            disk = DensityUtils.fromJson(extra, DiskVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (disk != null) {
            return JsonUtils.toJson(disk);
        }
        // No file details held, for example after an empty extra, so the superclass extra is used
        // unchanged.
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        // Extension bytes are parsed only when present, decoded to a String in the platform
        // default charset.
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
