/*
 * Describes the message a text replies to and can be sent between components as a Parcelable; the
 * sender's uid is the only field here, and it is what the parcel carries.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * The message a text replies to: its sender, name, text, id and type.
 */
public class ReplyVo implements Serializable, Parcelable {
    private String uid;

    public ReplyVo() {
    }

    public String getUid() {
        return uid;
    }

    /**
     * Reads back the uid written by writeToParcel; a null uid comes back as null.
     */
    public ReplyVo(Parcel in) {
        uid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReplyVo> CREATOR = new Parcelable.Creator<ReplyVo>() {
        @Override
        public ReplyVo createFromParcel(Parcel source) {
            return new ReplyVo(source);
        }

        @Override
        public ReplyVo[] newArray(int size) {
            return new ReplyVo[size];
        }
    };
}
