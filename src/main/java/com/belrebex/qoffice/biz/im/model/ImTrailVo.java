/*
 * Trail payload with no fields: its Parcelable methods write and read nothing, so a parcel round
 * trip yields a fresh empty instance.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * Payload of a trail message.
 */
public class ImTrailVo implements Serializable, Parcelable {

    public ImTrailVo() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    public ImTrailVo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImTrailVo> CREATOR = new Parcelable.Creator<ImTrailVo>() {
        @Override
        public ImTrailVo createFromParcel(Parcel source) {
            return new ImTrailVo(source);
        }

        @Override
        public ImTrailVo[] newArray(int size) {
            return new ImTrailVo[size];
        }
    };
}
