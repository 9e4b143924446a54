/*
 * Wraps a single image URL so that ScanCat can parcel its reference images as a typed list; the
 * parcel holds only that one string.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanCatImg implements Parcelable {
    public String imageUrl;

    public ScanCatImg() {
    }

    public ScanCatImg(Parcel in) {
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
    }


    /**
     * ScanCat's createTypedArrayList call uses this to rebuild each list element.
     */
    public static final Creator<ScanCatImg> CREATOR = new Creator<ScanCatImg>() {
        @Override
        public ScanCatImg createFromParcel(Parcel in) {
            return new ScanCatImg(in);
        }

        @Override
        public ScanCatImg[] newArray(int size) {
            return new ScanCatImg[size];
        }
    };

}
