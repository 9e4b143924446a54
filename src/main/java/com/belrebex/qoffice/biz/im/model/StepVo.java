/*
 * A step count payload with no fields of its own, both Parcelable and Serializable. Its parcel is
 * empty, because writeToParcel writes nothing and the Parcel constructor reads nothing.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * Payload of a step count message.
 */
public class StepVo implements Serializable, Parcelable {

    public StepVo() {
    }

    public StepVo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild an instance from a parcel and create typed arrays of it.
     */
    public static final Parcelable.Creator<StepVo> CREATOR = new Parcelable.Creator<StepVo>() {
        @Override
        public StepVo createFromParcel(Parcel source) {
            return new StepVo(source);
        }

        @Override
        public StepVo[] newArray(int size) {
            return new StepVo[size];
        }
    };
}
