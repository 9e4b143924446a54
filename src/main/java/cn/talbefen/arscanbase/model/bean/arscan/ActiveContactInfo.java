/*
 * Carries one active-contact entry: an id, a display name, an image, an int flag and a deep link.
 * It flattens that entry into an Android Parcel so it can travel inside ScanCat. The parcel
 * constructor and writeToParcel must handle the five fields in the same order and with the same
 * types: int, string, string, int, string.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveContactInfo implements Parcelable {
    public int activeId;
    public String activeName;
    public String imageUrl;
    public int showFlag;
    public String deepLink;

    public ActiveContactInfo() {
    }

    /**
     * Rebuilds an instance from a parcel by reading the fields back in writeToParcel's order;
     * strings that were written as null come back as null.
     */
    public ActiveContactInfo(Parcel in) {
        activeId = in.readInt();
        activeName = in.readString();
        imageUrl = in.readString();
        showFlag = in.readInt();
        deepLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activeId);
        dest.writeString(this.activeName);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.showFlag);
        dest.writeString(this.deepLink);
    }

    /**
     * readParcelable finds this by name when ScanCat reads its activeContact field back; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<ActiveContactInfo> CREATOR = new Creator<ActiveContactInfo>() {
        @Override
        public ActiveContactInfo createFromParcel(Parcel in) {
            return new ActiveContactInfo(in);
        }

        @Override
        public ActiveContactInfo[] newArray(int size) {
            return new ActiveContactInfo[size];
        }
    };
}
