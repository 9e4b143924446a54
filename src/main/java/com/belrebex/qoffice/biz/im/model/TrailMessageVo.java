/*
 * Holds a trail message: base message fields plus an ImTrailVo in mImTrailVo. The trail is parsed
 * from the JSON extra of a stored row or of a network message's extdata. getExtraData turns the
 * trail back into JSON, or defers to the base class when none is set. writeToParcel and the Parcel
 * constructor share a presence byte followed by the ImTrailVo fields, with each load path running
 * the base version first.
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

public class TrailMessageVo extends MessageVo {
    public ImTrailVo mImTrailVo;

    public TrailMessageVo() {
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
            // Only non-empty extra is parsed; null or empty input keeps the current mImTrailVo.
            mImTrailVo = DensityUtils.fromJson(extra, ImTrailVo.class);
        }

    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        String extra;
        if (mImTrailVo != null) {
            // appendInGroup only reaches the base version, so single and group use get the same
            // JSON.
            extra = JsonUtils.toJson(mImTrailVo);
        } else {
            extra = super.getExtraData(appendInGroup);
        }
        return extra;
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        if (msg.getExtdata() != null) {
            // The extdata bytes are decoded with the platform default charset.
            String extra = new String(msg.getExtdata());
            handleExtra(extra);
        }
    }

    public TrailMessageVo(Parcel in) {
        super(in);
        // A presence flag and the trail fields are read after the base fields, in the order
        // writeToParcel writes them.
        mImTrailVo = in.readByte() != 0 ? new ImTrailVo(in) : null;
    }

    public static final Parcelable.Creator<TrailMessageVo> CREATOR = new Parcelable.Creator<TrailMessageVo>() {
        @Override
        public TrailMessageVo createFromParcel(Parcel source) {
            return new TrailMessageVo(source);
        }

        @Override
        public TrailMessageVo[] newArray(int size) {
            return new TrailMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The byte written here is the flag the Parcel constructor reads with readByte.
        dest.writeByte((byte) (mImTrailVo != null ? 1 : 0));
        if (mImTrailVo != null) {
            mImTrailVo.writeToParcel(dest, flags);
        }
    }
}
