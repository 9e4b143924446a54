/*
 * A smiley's playing state that can be passed through a Parcel. isAnimate is public, so callers
 * switch it directly while the smiley plays.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A built-in smiley: its name and index; isAnimate while it plays.
 */
public class SmileVo implements Serializable, Parcelable {
    public boolean isAnimate;

    public SmileVo() {
    }

    public SmileVo(Parcel in) {
        // The flag is stored as an int, with 1 for true, so any other value reads back as false.
        isAnimate = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt((isAnimate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SmileVo> CREATOR = new Parcelable.Creator<SmileVo>() {
        @Override
        public SmileVo createFromParcel(Parcel source) {
            return new SmileVo(source);
        }

        @Override
        public SmileVo[] newArray(int size) {
            return new SmileVo[size];
        }
    };
}
