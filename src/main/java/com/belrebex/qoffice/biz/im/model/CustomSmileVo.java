/*
 * One custom smiley, moved between components as a Parcelable. The parcel constructor and
 * writeToParcel must handle the same six fields in the same order: id, url, path, width, height
 * and the animated flag. Adding a field means adding it at the same position in both.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A custom smiley: its id, url, local path, size and whether it is animated. It travels to its detail
 * screen (SmileDetailActivity) as a Parcelable extra.
 */
public class CustomSmileVo implements Parcelable {
    /**
     * Boxed so it can be absent; writeValue and readValue carry a null through the parcel intact.
     */
    private Long iconId;
    private String url;
    /**
     * Within this class only the parcel constructor assigns it; there is a getter but no setter.
     */
    private String path;
    private int width;
    private int height;
    private boolean gif;

    public CustomSmileVo() {
    }

    public Long getIconId() {
        return iconId;
    }

    public void setIconId(Long iconId) {
        this.iconId = iconId;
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

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    protected CustomSmileVo(Parcel in) {
        // readValue restores the boxed Long, or null, that writeValue stored, and the cast
        // recovers the type.
        iconId = (Long) in.readValue(Long.class.getClassLoader());
        url = in.readString();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        // The flag travels as an int: true is written as 1 and false as 0, and any non-zero int
        // reads back as true.
        gif = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(iconId);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(gif ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this field to rebuild instances from a parcel; newArray only allocates,
     * leaving every element null.
     */
    public static final Creator<CustomSmileVo> CREATOR = new Creator<CustomSmileVo>() {
        @Override
        public CustomSmileVo createFromParcel(Parcel in) {
            return new CustomSmileVo(in);
        }

        @Override
        public CustomSmileVo[] newArray(int size) {
            return new CustomSmileVo[size];
        }
    };
}
