/*
 * A Parcelable pair of strings, so watermark lines can travel inside a WaterInfo through intents
 * and fragment arguments.
 */
package com.belrebex.qoffice.biz.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a photo's watermark: an icon (a Base64 picture, may be empty) and its text.
 */
public class Item implements Parcelable {
    private String icon;
    private String data;

    public Item(String icon, String data) {
        this.icon = icon;
        this.data = data;
    }

    /**
     * Reads icon, then data, the order writeToParcel writes them in; changing one side needs the
     * other changed too. Null strings survive the round trip.
     */
    protected Item(Parcel in) {
        icon = in.readString();
        data = in.readString();
    }

    public String getIcon() {
        return icon;
    }

    public String getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Items, and arrays of them, from a Parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
