package com.belrebex.base.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mail being shared to a chat, handed from the person picker to the chat screens in the
 * intent's "mail" extra.
 */
public class MailShareVO implements Parcelable {

    public MailShareVO() {
    }

    protected MailShareVO(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MailShareVO> CREATOR = new Creator<MailShareVO>() {
        @Override
        public MailShareVO createFromParcel(Parcel in) {
            return new MailShareVO(in);
        }

        @Override
        public MailShareVO[] newArray(int size) {
            return new MailShareVO[size];
        }
    };
}
