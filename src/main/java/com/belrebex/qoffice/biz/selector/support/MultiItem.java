/*
 * Holds one picture or video entry: its id, path, size, times and flags. It moves between screens
 * as a Parcelable, as ShowAlbumImageFragment does through its arguments, so writeToParcel and the
 * Parcel constructor must keep the same field order. Two items are equal when their image paths
 * match, and hashCode uses the same path. compareTo sorts newest first and puts unset ids or times
 * last.
 */
package com.belrebex.qoffice.biz.selector.support;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiItem implements Parcelable, Comparable<MultiItem>{

    private long imageId;
    private String imagePath;
    private long duration;
    private long size;
    private long createTime;
    public int width;
    public int height;
    public boolean isGif;
    public boolean isVedio;//是否是视频
    public String path;
    /**
     * An int rather than a flag, read through isSelect() and written through setSelect. It is
     * carried through the parcel.
     */
    public int isSelect;
    public boolean isOrigin;//是否是原图

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int isSelect() {
        return isSelect;
    }

    public void setSelect(int select) {
        isSelect = select;
    }

    public MultiItem() {
    }

    public MultiItem(long imageId, String imagePath) {
        this.imageId = imageId;
        this.imagePath = imagePath;
    }

    public MultiItem(long imageId, String imagePath, long createTime, long size) {
        this.imageId = imageId;
        this.imagePath = imagePath;
        this.createTime = createTime;
        this.size = size;
    }

    /**
     * Reads in the exact order writeToParcel writes: a long, a string, three longs, an int, then
     * the video flag as an int. Fields not written there (width, height, isGif, path, isOrigin)
     * come back at their defaults.
     */
    protected MultiItem(Parcel in) {
        imageId = in.readLong();
        imagePath = in.readString();
        duration = in.readLong();
        size = in.readLong();
        createTime = in.readLong();
        isSelect = in.readInt();
        isVedio = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imageId);
        dest.writeString(imagePath);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeLong(createTime);
        dest.writeInt(isSelect);
        // The flag travels as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(isVedio ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiItem> CREATOR = new Creator<MultiItem>() {
        @Override
        public MultiItem createFromParcel(Parcel in) {
            return new MultiItem(in);
        }

        @Override
        public MultiItem[] newArray(int size) {
            return new MultiItem[size];
        }
    };

    /**
     * Items whose imageId is 0 go after all others, then items whose createTime is 0, then the
     * rest by createTime, descending. Example: with times 200 and 100, the 200 item gets -1 and
     * sorts first. Two items with id 0 compare equal whatever their times.
     */
    @Override
    public int compareTo(MultiItem another) {
        if(imageId == 0){
            return another.imageId == 0 ? 0 : 1;
        }
        if(another.imageId == 0){
            return -1;
        }
        if(createTime == 0){
            return another.createTime == 0 ? 0 : 1;
        }
        if(another.createTime == 0){
            return -1;
        }

        if(createTime > another.createTime){
            return -1;
        }else if(createTime < another.createTime){
            return 1;
        }
        return 0;
    }


    @Override
    public boolean equals(Object o) {
        if(o instanceof MultiItem){
            MultiItem item = (MultiItem) o;
            // Matching paths make two items equal whatever their ids. Otherwise it falls back to
            // identity through Object.equals.
            if(imagePath.equals(item.getImagePath())){
                return true;
            }

        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Uses only imagePath, matching equals, so items with the same path hash alike. A null
        // path hashes to 0.
        return imagePath == null ? 0 : imagePath.hashCode();
    }
}
