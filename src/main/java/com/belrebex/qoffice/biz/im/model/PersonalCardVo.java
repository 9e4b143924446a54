/*
 * A personal card payload that can travel in an Intent or Bundle as a Parcelable and can also be
 * Java-serialised; it carries no fields of its own.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * Payload of a personal card message.
 */
public class PersonalCardVo implements Serializable, Parcelable {

    public PersonalCardVo() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing, so the parcel holds no bytes
     * for this object.
     */
    public PersonalCardVo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PersonalCardVo> CREATOR = new Parcelable.Creator<PersonalCardVo>() {
        @Override
        public PersonalCardVo createFromParcel(Parcel source) {
            return new PersonalCardVo(source);
        }

        @Override
        public PersonalCardVo[] newArray(int size) {
            return new PersonalCardVo[size];
        }
    };
}
