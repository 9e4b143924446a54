/*
 * A praise payload with no fields, made Parcelable so it can be passed in Intents and Bundles;
 * writeToParcel writes nothing and the Parcel constructor reads nothing, so the two stay in step.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * Payload of a praise message.
 */
public class PraiseVo implements Serializable, Parcelable {

    public PraiseVo() {
    }

    public PraiseVo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PraiseVo> CREATOR = new Parcelable.Creator<PraiseVo>() {
        @Override
        public PraiseVo createFromParcel(Parcel source) {
            return new PraiseVo(source);
        }

        @Override
        public PraiseVo[] newArray(int size) {
            return new PraiseVo[size];
        }
    };
}
