/*
 * Schedule or meeting payload that travels as a Serializable and as a Parcelable, with setters but
 * no getters. The parcel constructor and writeToParcel handle all eleven fields in one fixed
 * order, so a field added to one must be added at the same position in the other or every later
 * field reads shifted.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * Payload of a schedule or meeting message: a colour and its lines of text, with its sender, time, voice note,
 * business name, action link and title.
 */
public class ImScheduleVo implements Serializable, Parcelable {
    private String color;
    /**
     * Written with writeStringList and read with createStringArrayList, so a null list comes back
     * null and a present one as a new ArrayList.
     */
    private List<String> content;
    private String uid;
    private String name;
    private long time;
    private String audioUrl;
    private int duration;
    private String bizName;
    private String action;
    private String title;
    /** The voice note's wave, its amplitudes joined by commas (CollectionUtils.convertVoiceWave). */
    private String voice;

    public ImScheduleVo() {
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    /**
     * Public, so CREATOR and other callers can rebuild from a parcel; each read mirrors the write
     * at the same position.
     */
    public ImScheduleVo(Parcel in) {
        color = in.readString();
        content = in.createStringArrayList();
        uid = in.readString();
        name = in.readString();
        // The long time and the int duration each take their own typed slot, so the types here
        // must match writeLong and writeInt exactly.
        time = in.readLong();
        audioUrl = in.readString();
        duration = in.readInt();
        bizName = in.readString();
        action = in.readString();
        title = in.readString();
        voice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeStringList(content);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeString(audioUrl);
        dest.writeInt(duration);
        dest.writeString(bizName);
        dest.writeString(action);
        dest.writeString(title);
        dest.writeString(voice);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances; newArray only allocates, leaving
     * every slot null.
     */
    public static final Parcelable.Creator<ImScheduleVo> CREATOR = new Parcelable.Creator<ImScheduleVo>() {
        @Override
        public ImScheduleVo createFromParcel(Parcel source) {
            return new ImScheduleVo(source);
        }

        @Override
        public ImScheduleVo[] newArray(int size) {
            return new ImScheduleVo[size];
        }
    };
}
