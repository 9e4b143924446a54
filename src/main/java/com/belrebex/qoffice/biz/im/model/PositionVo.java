/*
 * A position payload whose map picture url and local path can go through a Parcel, with Java
 * serialisation as a second route; these two strings are the only fields kept.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * Payload of a position message: the map picture url and path, the address and the coordinates.
 */
public class PositionVo implements Serializable, Parcelable {
    private String url;
    private String path;

    public PositionVo() {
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

    /**
     * Reads url then path, the order writeToParcel writes them. Either may be null, since
     * Parcel.writeString and readString carry null through.
     */
    public PositionVo(Parcel in) {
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

    public static final Parcelable.Creator<PositionVo> CREATOR = new Parcelable.Creator<PositionVo>() {
        @Override
        public PositionVo createFromParcel(Parcel source) {
            return new PositionVo(source);
        }

        @Override
        public PositionVo[] newArray(int size) {
            return new PositionVo[size];
        }
    };
}
