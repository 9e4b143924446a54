/*
 * Holds a text message: base message fields plus a TextVo with reply, mention and remind details.
 * The TextVo is parsed from the JSON extra of a stored row or of a network message's extdata.
 * Unlike its siblings, handleExtra swallows any parse failure. getExtraData turns the TextVo back
 * into JSON or defers to the base class. The Parcel constructor and writeToParcel carry it as an
 * int presence flag and then TextVo's own field sequence.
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

public class TextMessageVo extends MessageVo {
    public TextVo textVo;

    public TextMessageVo() {
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        // Runs after the base load; a null or empty extra keeps the current textVo.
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
        if (textVo != null) {
            // appendInGroup only reaches the base version, so single and group use get the same
            // JSON.
            extra = JsonUtils.toJson(textVo);
        } else {
            extra = super.getExtraData(appendInGroup);
        }
        return extra;
    }

    @Override
    public void handleExtra(String extra) {
        try {
            if (!TextUtils.isEmpty(extra)) {
                // When fromJson throws, the catch below leaves textVo with its earlier value.
                textVo = DensityUtils.fromJson(extra, TextVo.class);
            }
        } catch (Throwable e) {
            // malformed extra data is ignored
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

    public TextMessageVo(Parcel in) {
        super(in);
        // A presence flag, then the TextVo when set, is read after the base fields.
        if (in.readInt() != 0) {
            textVo = new TextVo(in);
        }
    }

    public static final Parcelable.Creator<TextMessageVo> CREATOR = new Parcelable.Creator<TextMessageVo>() {
        @Override
        public TextMessageVo createFromParcel(Parcel source) {
            return new TextMessageVo(source);
        }

        @Override
        public TextMessageVo[] newArray(int size) {
            return new TextMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A presence flag is written after the base fields; a null textVo writes nothing more.
        dest.writeInt(textVo != null ? 1 : 0);
        if (textVo != null) {
            textVo.writeToParcel(dest, flags);
        }
    }
}
