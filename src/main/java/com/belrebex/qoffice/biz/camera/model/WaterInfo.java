/*
 * Describes a photo watermark that can be passed between Android components as a Parcelable: a
 * position and a list of Item lines. The parcel constructor reads the fields back in the same
 * order that writeToParcel writes them.
 */
package com.belrebex.qoffice.biz.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo's watermark as a page asks for it: its lines, and where it goes (0 top, else bottom).
 */
public class WaterInfo implements Parcelable {
    /**
     * Only the parcel constructor sets this, so a WaterInfo built with the no-argument constructor
     * keeps position 0.
     */
    private int position;
    private List<Item> list;

    public WaterInfo() {
    }

    protected WaterInfo(Parcel in) {
        position = in.readInt();
        list = in.createTypedArrayList(Item.CREATOR);
    }

    public int getPosition() {
        return position;
    }

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        // A null list is written as an empty one, so a WaterInfo read back from a parcel always
        // has a non-null list.
        dest.writeTypedList(list == null ? new ArrayList<Item>() : list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WaterInfo> CREATOR = new Creator<WaterInfo>() {
        @Override
        public WaterInfo createFromParcel(Parcel in) {
            return new WaterInfo(in);
        }

        @Override
        public WaterInfo[] newArray(int size) {
            return new WaterInfo[size];
        }
    };
}
