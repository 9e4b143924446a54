/*
 * Holds a schedule message: base message fields plus an ImScheduleVo parsed from the JSON extra of
 * a stored row or of a network message. Each load path runs the base version first and then
 * handleExtra on the extra string. getExtraData turns the schedule back into JSON, falling back to
 * the base class when none is set. writeToParcel and the Parcel constructor share a presence byte
 * followed by the schedule's own fields.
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

public class ScheduleMessageVo extends MessageVo {
    public ImScheduleVo scheduleVo;

    public ScheduleMessageVo() {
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
        if (scheduleVo != null) {
            // appendInGroup only reaches the base version, so a set schedule gives the same JSON
            // for single and group use.
            extra = JsonUtils.toJson(scheduleVo);
        } else {
            extra = super.getExtraData(appendInGroup);
        }
        return extra;
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);

        // A missing extdata skips parsing and keeps any schedule already set.
        if (msg != null && msg.getExtdata() != null) {
            String extra = new String(msg.getExtdata());
            handleExtra(extra);
        }
    }

    @Override
    public void handleExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            // Only non-empty input is parsed; each parse replaces the previous scheduleVo.
            scheduleVo = DensityUtils.fromJson(extra, ImScheduleVo.class);
        }
    }

    public ScheduleMessageVo(Parcel in) {
        super(in);
        // writeToParcel writes a presence flag before the schedule. Without the flag set, the
        // field stays null.
        if (in.readByte() != 0) {
            scheduleVo = new ImScheduleVo(in);
        }
    }

    public static final Parcelable.Creator<ScheduleMessageVo> CREATOR = new Parcelable.Creator<ScheduleMessageVo>() {
        @Override
        public ScheduleMessageVo createFromParcel(Parcel source) {
            return new ScheduleMessageVo(source);
        }

        @Override
        public ScheduleMessageVo[] newArray(int size) {
            return new ScheduleMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The byte written here is the flag the Parcel constructor reads with readByte.
        dest.writeByte((byte) (scheduleVo != null ? 1 : 0));
        if (scheduleVo != null) {
            scheduleVo.writeToParcel(dest, flags);
        }
    }
}
