/*
 * Holds one threshold setting per AI category: a category id, an English name, a double threshold
 * and an int flag, behind plain getters and setters. It is parcelled so ScanCat can carry a list
 * of these settings. The fields travel in the order int, string, double, int; changing the order
 * or the type on only one side would shift every later read.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

public class AiLotteryConf implements Parcelable {
    private int aiCatId;
    private String englishName;
    /**
     * Kept as a double and parcelled with writeDouble and readDouble, so its full precision
     * survives a round trip.
     */
    private double threshold;
    private int isLottery;

    public int getAiCatId() {
        return aiCatId;
    }

    public String getEnglishName() {
        return englishName;
    }

    public int getIsLottery() {
        return isLottery;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setAiCatId(int aiCatId) {
        this.aiCatId = aiCatId;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setIsLottery(int isLottery) {
        this.isLottery = isLottery;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public AiLotteryConf() {
    }

    /**
     * Reads the four fields back in exactly the order writeToParcel wrote them.
     */
    public AiLotteryConf(Parcel in) {
        aiCatId = in.readInt();
        englishName = in.readString();
        threshold = in.readDouble();
        isLottery = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.aiCatId);
        dest.writeString(this.englishName);
        dest.writeDouble(this.threshold);
        dest.writeInt(this.isLottery);
    }

    /**
     * ScanCat passes this to createTypedArrayList, which calls createFromParcel once for each list
     * element.
     */
    public static final Creator<AiLotteryConf> CREATOR = new Creator<AiLotteryConf>() {
        @Override
        public AiLotteryConf createFromParcel(Parcel in) {
            return new AiLotteryConf(in);
        }

        @Override
        public AiLotteryConf[] newArray(int size) {
            return new AiLotteryConf[size];
        }
    };
}
