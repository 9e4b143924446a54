/*
 * Passes a video's description between Android components as a Parcelable, and it can also be
 * Java-serialised. The Parcel constructor and writeToParcel must list the same eight fields in the
 * same order. CREATOR is what Android calls to rebuild an instance or to allocate an array of
 * them.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A video: its uploaded and local video and thumbnail, length, size and dimensions.
 */
public class VedioVo implements Serializable, Parcelable {
    private String vedioUrl;
    private String vedioPath;
    private String pictureUrl;
    private String picturePath;
    private long duration;
    private long size;
    private int width;
    private int height;

    public VedioVo() {
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Reads four strings (video url, video path, picture url, picture path), then two longs
     * (duration, size), then two ints (width, height), mirroring writeToParcel. A field added to
     * one side only would misalign every read after it.
     */
    public VedioVo(Parcel in) {
        vedioUrl = in.readString();
        vedioPath = in.readString();
        pictureUrl = in.readString();
        picturePath = in.readString();
        duration = in.readLong();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Null strings are kept, because Parcel.writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vedioUrl);
        dest.writeString(vedioPath);
        dest.writeString(pictureUrl);
        dest.writeString(picturePath);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VedioVo> CREATOR = new Parcelable.Creator<VedioVo>() {
        @Override
        public VedioVo createFromParcel(Parcel source) {
            return new VedioVo(source);
        }

        @Override
        public VedioVo[] newArray(int size) {
            return new VedioVo[size];
        }
    };
}
