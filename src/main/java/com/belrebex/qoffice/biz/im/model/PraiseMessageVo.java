/*
 * Holds a praise message: base message fields plus a PraiseVo in mPraiseVo. The PraiseVo is parsed
 * from the JSON extra of a stored row or of a network message's extdata bytes. getExtraData turns
 * the praise back into JSON, or defers to the base class when none is set. The Parcel constructor
 * and writeToParcel carry it as an int presence flag followed by the PraiseVo fields, so both
 * sides must keep the same flag width and order.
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

public class PraiseMessageVo extends MessageVo {
    public PraiseVo mPraiseVo;

    public PraiseMessageVo() {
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
            // Runs only for non-empty extra; null or empty input keeps the current mPraiseVo.
            mPraiseVo = DensityUtils.fromJson(extra, PraiseVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        String extra;
        if (mPraiseVo != null) {
            // appendInGroup matters only in the base fallback; single and group use get the same
            // JSON.
            extra = JsonUtils.toJson(mPraiseVo);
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

    public PraiseMessageVo(Parcel in) {
        super(in);

        // A presence flag and the praise fields are read straight after the base fields, in the
        // order writeToParcel writes them.
        if (in.readInt() != 0) {
            mPraiseVo = new PraiseVo(in);
        }
    }

    public static final Parcelable.Creator<PraiseMessageVo> CREATOR = new Parcelable.Creator<PraiseMessageVo>() {
        @Override
        public PraiseMessageVo createFromParcel(Parcel source) {
            return new PraiseMessageVo(source);
        }

        @Override
        public PraiseMessageVo[] newArray(int size) {
            return new PraiseMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // An int, not a byte, is written here, matching readInt in the Parcel constructor.
        dest.writeInt(mPraiseVo != null ? 1 : 0);
        if (mPraiseVo != null) {
            mPraiseVo.writeToParcel(dest, flags);
        }
    }
}
