/*
 * Vote payload passed as a Serializable and as a Parcelable. The parcel constructor reads voteId,
 * timestamp, time and sendName in exactly the order writeToParcel writes them. Only voteId has a
 * getter; the other fields are set through their setters.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * Payload of a vote message: the vote's id, its end (timestamp and as shown) and who sent it.
 */
public class ImVoteVo implements Serializable, Parcelable {
    private String voteId;
    /**
     * Set independently of time; nothing here keeps the two consistent.
     */
    private long timestamp;
    private String time;
    private String sendName;

    public ImVoteVo() {
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public ImVoteVo(Parcel in) {
        voteId = in.readString();
        // The long is read between the two strings, matching writeLong's position in
        // writeToParcel.
        timestamp = in.readLong();
        time = in.readString();
        sendName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voteId);
        dest.writeLong(timestamp);
        dest.writeString(time);
        dest.writeString(sendName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this field by name to recreate votes from a parcel; newArray leaves elements
     * null.
     */
    public static final Parcelable.Creator<ImVoteVo> CREATOR = new Parcelable.Creator<ImVoteVo>() {
        @Override
        public ImVoteVo createFromParcel(Parcel source) {
            return new ImVoteVo(source);
        }

        @Override
        public ImVoteVo[] newArray(int size) {
            return new ImVoteVo[size];
        }
    };
}
