/*
 * Holds a picture's locations and dimensions and passes them between Android components as a
 * Parcelable, besides being Java-serialisable. The Parcel constructor and writeToParcel form a
 * pair that must stay in step: each reads back exactly the fields the other writes, in the same
 * order. CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A picture: its uploaded url, local path, original path, size in pixels and bytes, whether it is animated and whether the original is sent.
 */
public class PictureVo implements Serializable, Parcelable {
    private String url;
    private String path;
    private String originPath;
    private int width;
    private int height;
    private long size;

    public PictureVo() {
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

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Reads in the order writeToParcel writes: three strings, two ints, a long, then the two
     * flags. Adding or moving a field on one side only shifts every later read.
     */
    public PictureVo(Parcel in) {
        url = in.readString();
        path = in.readString();
        originPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        // Flags travel as ints, with 1 for true, so any other value reads back as false.
        isGif = in.readInt() == 1;
        isOrigin = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(originPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeInt(isGif ? 1 : 0);
        dest.writeInt(isOrigin ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PictureVo> CREATOR = new Parcelable.Creator<PictureVo>() {
        @Override
        public PictureVo createFromParcel(Parcel source) {
            return new PictureVo(source);
        }

        @Override
        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };
    /**
     * These two are declared after CREATOR but are parceled like the other fields, as the last two
     * ints.
     */
    private boolean isGif;
    private boolean isOrigin;

    public boolean isGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
    }

}
