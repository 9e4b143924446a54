/*
 * Can be passed as Serializable or written to a Parcel; the Parcel holds just the two strings.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A voice recording: its uploaded url, local path and length in seconds.
 */
public class AudioVo implements Serializable, Parcelable {
    private String url;
    private String path;

    public AudioVo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Reads url, then path, in the order writeToParcel writes them; any new field must sit at the
     * same place in both.
     */
    public AudioVo(Parcel in) {
        url = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this CREATOR to rebuild an AudioVo from a Parcel and to make arrays of them.
     */
    public static final Parcelable.Creator<AudioVo> CREATOR = new Parcelable.Creator<AudioVo>() {
        @Override
        public AudioVo createFromParcel(Parcel source) {
            return new AudioVo(source);
        }

        @Override
        public AudioVo[] newArray(int size) {
            return new AudioVo[size];
        }
    };
}
