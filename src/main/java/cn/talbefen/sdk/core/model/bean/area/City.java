/*
 * A city's id and name, carried between components as a Parcelable or through Java serialization.
 */
package cn.talbefen.sdk.core.model.bean.area;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class City implements Parcelable, Serializable {

    private String cityId;
    private String cityName;

    public City() {}

    /**
     * Reads the fields in the same order writeToParcel writes them, id then name. Changing one
     * order without the other swaps the two values.
     */
    protected City(Parcel in) {
        cityId = in.readString();
        cityName = in.readString();
    }

    public City(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        // The name is quoted and the id is not.
        return "City{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(cityName);
    }

    /**
     * Lets Android rebuild City objects, and arrays of them, from a Parcel.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
