/*
 * Holds a province id and name. It can be passed between components as a Parcelable or through
 * Java serialization.
 */
package cn.talbefen.sdk.core.model.bean.area;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Province implements Parcelable, Serializable {

    private String provinceId;
    private String provinceName;

    public Province() {}

    /**
     * Reads the id and then the name, the same order writeToParcel writes them. Any new field must
     * be added at the same position in both methods, or values shift into the wrong fields.
     */
    protected Province(Parcel in) {
        provinceId = in.readString();
        provinceName = in.readString();
    }

    public Province(String provinceId, String provinceName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String toString() {
        // Only the name is wrapped in single quotes, for example Province{provinceId=11,
        // provinceName='X'}. Null fields print as null.
        return "Province{" +
                "provinceId=" + provinceId +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents bitmask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provinceId);
        dest.writeString(provinceName);
    }

    /**
     * readParcelable looks up this CREATOR to rebuild a Province; it delegates to the protected
     * Parcel constructor. newArray only allocates, leaving every slot null.
     */
    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel in) {
            return new Province(in);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
}
