/*
 * Holds a scan-frame configuration: an id, a package link, a font colour string, a loading image
 * and an update time. ScanCat carries it as a nested field, and it is parcelled in the order int,
 * string, string, string, long.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanFrameConf implements Parcelable {
    public int confId;
    public String pkgUrl;
    public String fontColor;
    public String loadingImageUrl;
    public long updateTimeInMills;

    public ScanFrameConf() {
    }

    /**
     * Protected like ScanCat's constructor, so readParcelable reaches it through CREATOR; the long
     * is read last to match writeToParcel.
     */
    protected ScanFrameConf(Parcel in) {
        confId = in.readInt();
        pkgUrl = in.readString();
        fontColor = in.readString();
        loadingImageUrl = in.readString();
        updateTimeInMills = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(confId);
        dest.writeString(pkgUrl);
        dest.writeString(fontColor);
        dest.writeString(loadingImageUrl);
        dest.writeLong(updateTimeInMills);
    }

    public static final Creator<ScanFrameConf> CREATOR = new Creator<ScanFrameConf>() {
        @Override
        public ScanFrameConf createFromParcel(Parcel in) {
            return new ScanFrameConf(in);
        }

        @Override
        public ScanFrameConf[] newArray(int size) {
            return new ScanFrameConf[size];
        }
    };
}
