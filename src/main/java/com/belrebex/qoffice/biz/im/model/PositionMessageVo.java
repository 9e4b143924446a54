/*
 * Holds a location message: base message fields plus a PositionVo parsed from the JSON extra of a
 * stored row or of a network message's extdata. Every path that builds a position, including the
 * Parcel constructor, then copies the inherited content value into the position's url.
 * getExtraData writes the position back out with DensityUtils.serialize for group use and JSON
 * otherwise. writeToParcel pairs with the Parcel constructor through a presence byte.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

public class PositionMessageVo extends MessageVo {

    public PositionVo positionVo;

    public PositionMessageVo(){
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        handleExtra(singleMessage.getExtra());
    }

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        handleExtra(groupMessage.getExtra());
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        String extra;
        if (positionVo != null) {
            // With appendInGroup true the position goes through DensityUtils.serialize; false
            // gives JSON, the form handleExtra reads back.
            extra = appendInGroup ? DensityUtils.serialize(positionVo) : JsonUtils.toJson(positionVo);
        } else {
            extra = super.getExtraData(appendInGroup);
        }
        return extra;
    }

    @Override
    public void handleExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            // A null or empty extra skips this block and keeps any earlier positionVo.
            positionVo = DensityUtils.fromJson(extra, PositionVo.class);
            // The parse result is checked before setUrl, so a null result leaves positionVo null
            // instead of throwing.
            if (positionVo != null){
                positionVo.setUrl(content);
            }
        }
    }

    @Override
    public void setFromNet(ImMessage msg) {
        // The base fields load first, so setUrl in handleExtra sees the content this call left
        // behind.
        super.setFromNet(msg);

        if (msg.getExtdata() != null) {
            String extra = new String(msg.getExtdata());
            handleExtra(extra);
        }
    }

    public PositionMessageVo(Parcel in) {
        super(in);

        if (in.readByte() != 0) {
            positionVo = new PositionVo(in);
            // content was filled by super(in) just above, so the url matches the parceled message.
            positionVo.setUrl(content);
        }

    }

    public static final Parcelable.Creator<PositionMessageVo> CREATOR = new Parcelable.Creator<PositionMessageVo>() {
        @Override
        public PositionMessageVo createFromParcel(Parcel source) {
            return new PositionMessageVo(source);
        }

        @Override
        public PositionMessageVo[] newArray(int size) {
            return new PositionMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null position writes only a marker after the base fields.
        dest.writeByte((byte) (positionVo != null ? 1 : 0));
        if (positionVo != null) {
            positionVo.writeToParcel(dest, flags);
        }
    }
}
