/*
 * Holds an expression message: base message fields plus a SmileVo parsed from the JSON extra of a
 * stored row or a network message. After each parse, handleExtra forces the smile's isAnimate flag
 * off. getExtraData turns the smile back into JSON, or defers to the base class when none is set.
 * The Parcel constructor and writeToParcel carry it as a presence byte followed by the SmileVo
 * fields.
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

public class SmileMessageVo extends MessageVo {
    public SmileVo smileVo;

    public SmileMessageVo() {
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
        if (smileVo != null) {
            // appendInGroup only reaches the base version, so single and group use get the same
            // JSON.
            extra = JsonUtils.toJson(smileVo);
        } else {
            extra = super.getExtraData(appendInGroup);
        }
        return extra;
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);

        if (msg != null && msg.getExtdata() != null) {
            // The extdata bytes are decoded with the platform default charset.
            String extra = new String(msg.getExtdata());
            handleExtra(extra);
        }
    }

    @Override
    public void handleExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            // A null or empty extra skips this block and keeps any earlier smileVo.
            smileVo = DensityUtils.fromJson(extra, SmileVo.class);

            if (smileVo != null) {
                // Each smile parsed from stored or received extra gets isAnimate false, whatever
                // the JSON held; a null parse result is skipped.
                smileVo.isAnimate = false;
            }
        }
    }

    public SmileMessageVo(Parcel in) {
        super(in);
        // This mirrors writeToParcel, which writes a presence flag before smileVo: a cleared flag
        // leaves smileVo null.
        if (in.readByte() != 0) {
            smileVo = new SmileVo(in);
        }
    }

    public static final Parcelable.Creator<SmileMessageVo> CREATOR = new Parcelable.Creator<SmileMessageVo>() {
        @Override
        public SmileMessageVo createFromParcel(Parcel source) {
            return new SmileMessageVo(source);
        }

        @Override
        public SmileMessageVo[] newArray(int size) {
            return new SmileMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The byte written here is the flag the Parcel constructor reads with readByte.
        dest.writeByte((byte) (smileVo != null ? 1 : 0));
        if (smileVo != null) {
            smileVo.writeToParcel(dest, flags);
        }
    }
}
