/*
 * Describes one scan category. It holds an id, name, images, scan type, tips, reference images and
 * background, plus an activity contact and a point activity. It also holds an AI resource link
 * with its update time, AI threshold settings, two int tuning values and a scan-frame
 * configuration. It is the element type that ScanCatList holds. Parcelling it carries the
 * ScanCatImg and AiLotteryConf lists and the ActiveContactInfo, MgActivityPointInfo and
 * ScanFrameConf objects in one pass, with both parcel methods listing the same sixteen fields in
 * the same order.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScanCat implements Parcelable {
    public int catId;
    public String catName;
    public String imageUrl;
    public int scanType;
    public String tips;
    public List<ScanCatImg> baseImgList;
    public String backgroundImgUrl;
    public ActiveContactInfo activeContact;
    public MgActivityPointInfo mgActivityPointInfo;

    /**
     * AI识别资源地址
     */
    public String aiResourceUrl;
    /**
     * Parcelled as a long right after aiResourceUrl.
     */
    public long aiResourceUrlUpdTimeInMills;

    public int isHaveLight;

    public List<AiLotteryConf> aiLotteryConfList;

    public int staticThreshold;

    public int samplingVal;

    public ScanFrameConf scanFrameConf;

    public ScanCat() {

    }


    /**
     * Protected, so callers outside the package that are not subclasses must go through CREATOR;
     * the nested parcelables are loaded with their own class loaders so readParcelable can find
     * their CREATOR fields.
     */
    protected ScanCat(Parcel in) {
        catId = in.readInt();
        catName = in.readString();
        imageUrl = in.readString();
        scanType = in.readInt();
        tips = in.readString();
        // Typed lists are written without per-element class names, so the element CREATOR is named
        // here; a null list comes back as null.
        baseImgList = in.createTypedArrayList(ScanCatImg.CREATOR);
        backgroundImgUrl = in.readString();
        activeContact = in.readParcelable(ActiveContactInfo.class.getClassLoader());
        mgActivityPointInfo = in.readParcelable(MgActivityPointInfo.class.getClassLoader());
        aiResourceUrl = in.readString();
        aiResourceUrlUpdTimeInMills = in.readLong();
        isHaveLight = in.readInt();
        aiLotteryConfList = in.createTypedArrayList(AiLotteryConf.CREATOR);
        staticThreshold = in.readInt();
        samplingVal = in.readInt();
        // Read last because it is written last; any new field must go in at the same place in both
        // methods.
        scanFrameConf = in.readParcelable(ScanFrameConf.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(catId);
        dest.writeString(catName);
        dest.writeString(imageUrl);
        dest.writeInt(scanType);
        dest.writeString(tips);
        dest.writeTypedList(baseImgList);
        dest.writeString(backgroundImgUrl);
        dest.writeParcelable(activeContact, flags);
        dest.writeParcelable(mgActivityPointInfo, flags);
        dest.writeString(aiResourceUrl);
        dest.writeLong(aiResourceUrlUpdTimeInMills);
        dest.writeInt(isHaveLight);
        dest.writeTypedList(aiLotteryConfList);
        dest.writeInt(staticThreshold);
        dest.writeInt(samplingVal);
        dest.writeParcelable(scanFrameConf, flags);
    }

    public static final Creator<ScanCat> CREATOR = new Creator<ScanCat>() {
        @Override
        public ScanCat createFromParcel(Parcel in) {
            return new ScanCat(in);
        }

        @Override
        public ScanCat[] newArray(int size) {
            return new ScanCat[size];
        }
    };
}
