/*
 * Holds a video message: base message fields plus a VedioVo parsed from the JSON extra of a stored
 * row or of a network message's extdata. getExtraData writes the video back out, choosing
 * DensityUtils.serialize for group use and JSON otherwise. A missing video defers to the base
 * class. The Parcel constructor and writeToParcel carry it as a presence byte followed by the
 * VedioVo fields.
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

public class VedioMessageVo extends MessageVo {
    public VedioVo vedioVo;

    public VedioMessageVo() {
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
    public String getExtraData(boolean appendInGroup) {
        String extra;
        if (vedioVo != null) {
            // With appendInGroup true the video goes through DensityUtils.serialize; false gives
            // JSON, the form handleExtra reads back.
            extra = appendInGroup ? DensityUtils.serialize(vedioVo) : JsonUtils.toJson(vedioVo);
        } else {
            extra = super.getExtraData(appendInGroup);
        }
        return extra;
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);

        // A missing extdata skips parsing and keeps any video already set.
        if (msg != null && msg.getExtdata() != null) {
            String extra = new String(msg.getExtdata());
            handleExtra(extra);
        }
    }

    @Override
    public void handleExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            // A null or empty extra skips parsing; each parse replaces the previous vedioVo.
            vedioVo = DensityUtils.fromJson(extra, VedioVo.class);
        }
    }

    public VedioMessageVo(Parcel in) {
        super(in);
        // writeToParcel writes a presence flag before vedioVo. Without the flag it
        // stays null.
        if (in.readByte() != 0) {
            vedioVo = new VedioVo(in);
        }
    }

    public static final Parcelable.Creator<VedioMessageVo> CREATOR = new Parcelable.Creator<VedioMessageVo>() {
        @Override
        public VedioMessageVo createFromParcel(Parcel source) {
            return new VedioMessageVo(source);
        }

        @Override
        public VedioMessageVo[] newArray(int size) {
            return new VedioMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The byte written here is the flag the Parcel constructor reads with readByte.
        dest.writeByte((byte) (vedioVo != null ? 1 : 0));
        if (vedioVo != null) {
            vedioVo.writeToParcel(dest, flags);
        }
    }
}
