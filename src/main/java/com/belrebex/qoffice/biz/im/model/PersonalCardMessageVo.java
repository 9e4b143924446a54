/*
 * Holds a personal card message: the base message fields plus a PersonalCardVo kept in cardVo. The
 * card arrives as a JSON extra string, either from a stored single or group row or from the
 * extdata bytes of a network message. handleExtra parses it only after the base class has loaded
 * its own fields. getExtraData turns the card back into JSON, and the Parcel constructor and
 * writeToParcel carry it as a presence byte followed by the card's own fields.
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

public class PersonalCardMessageVo extends MessageVo {
    public PersonalCardVo cardVo;

    public PersonalCardMessageVo() {
    }

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        // Runs after the base load; a null or empty extra skips parsing and keeps whatever cardVo
        // already holds.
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
        if (cardVo != null) {
            // appendInGroup only reaches the base version, so a set card gives the same JSON for
            // single and group use.
            extra = JsonUtils.toJson(cardVo);
        } else {
            extra = super.getExtraData(appendInGroup);
        }
        return extra;
    }

    @Override
    public void handleExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            // Each non-empty extra replaces any earlier card with the parse result.
            cardVo = DensityUtils.fromJson(extra, PersonalCardVo.class);
        }
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        if (msg.getExtdata() != null) {
            // The extdata bytes are decoded with the platform default charset before parsing.
            String extra = new String(msg.getExtdata());
            handleExtra(extra);
        }
    }

    public PersonalCardMessageVo(Parcel in) {
        super(in);
        // A presence flag and the card fields follow the base fields in the parcel, so this read
        // order must match writeToParcel.
        cardVo = in.readByte() != 0 ? new PersonalCardVo(in) : null;
    }

    public static final Parcelable.Creator<PersonalCardMessageVo> CREATOR = new Parcelable.Creator<PersonalCardMessageVo>() {
        @Override
        public PersonalCardMessageVo createFromParcel(Parcel source) {
            return new PersonalCardMessageVo(source);
        }

        @Override
        public PersonalCardMessageVo[] newArray(int size) {
            return new PersonalCardMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (cardVo != null ? 1 : 0));
        if (cardVo != null) {
            cardVo.writeToParcel(dest, flags);
        }
    }
}
