/*
 * Holds a step message: base message fields plus a StepVo in mStepVo, parsed from the JSON extra
 * of a stored row or of a network message's extdata. The step is both written and read by
 * DensityUtils, toJson in getExtraData and fromJson in handleExtra. writeToParcel and the Parcel
 * constructor carry it as a presence byte followed by the StepVo fields.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

public class StepMessageVo extends MessageVo {
    public StepVo mStepVo;

    public StepMessageVo() {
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
        if (mStepVo != null) {
            // appendInGroup only reaches the base version; a set step gives the same output for
            // single and group use.
            extra = DensityUtils.toJson(mStepVo);
        } else {
            extra = super.getExtraData(appendInGroup);
        }
        return extra;
    }

    @Override
    public void handleExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            // Only non-empty extra is parsed; null or empty input keeps the current mStepVo.
            mStepVo = DensityUtils.fromJson(extra, StepVo.class);
        }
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

    public StepMessageVo(Parcel in) {
        super(in);

        // A StepVo is read after the base fields when the presence flag written by
        // writeToParcel says one follows.
        mStepVo = in.readByte() != 0 ? new StepVo(in) : null;
    }

    public static final Parcelable.Creator<StepMessageVo> CREATOR = new Parcelable.Creator<StepMessageVo>() {
        @Override
        public StepMessageVo createFromParcel(Parcel source) {
            return new StepMessageVo(source);
        }

        @Override
        public StepMessageVo[] newArray(int size) {
            return new StepMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The byte written here is the flag the Parcel constructor reads with readByte.
        dest.writeByte((byte) (mStepVo != null ? 1 : 0));
        if (mStepVo != null) {
            mStepVo.writeToParcel(dest, flags);
        }
    }
}
