/*
 * Carries one recognised gift: images, package and download links, object ids, sub-buttons, open
 * method, red-packet details, points, category and box ids, and an optional nested sub-gift. It
 * nests PatGiftButton as a typed list, and PatOpenTypeInfo, PatArRedPacketInfo and another
 * PatGiftInfo as parcelables. Flattening one gift therefore walks that whole tree. The parcel
 * constructor and writeToParcel must keep the same thirty-one fields in the same order; isBind is
 * the only instance field left out.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PatGiftInfo implements Parcelable {


    public int giftId;
    /**
     * 子Id
     */
    public int subId;

    public String giftName;
    public String imageUrl;
    public int giftType;

    public String pkgUrl;

    public long updateTimeInMills;
    public int showType;
    public String imageUrlBg;
    public String baseImgUrl;
    public String shareImgUrl;
    public String objectId;

    public String objectType;

    /**
     * isNeedBind and isNeedLogin are strings here, unlike the int isNeedLogin in PatGiftButton,
     * and are parcelled with writeString and readString.
     */
    public String isNeedBind;
    public String isNeedLogin;
    public List<PatGiftButton> buttonList;
    /**
     * 礼品资产分类
     */
    public int assetCatType;
    public String tipImg;

    public String winIdentityId;
    /**
     * Written with writeParcelable, which records the class name before the fields, so a null
     * value round-trips as null.
     */
    public PatOpenTypeInfo openType;

    public String tipText;

    public String downloadUrl;
    /**
     * Nested the same way as openType, and is null after reading if it was null when written.
     */
    public PatArRedPacketInfo arRedPacketInfo;

    public int isRedPacketType;

    public int isRedPacketShareUpgrade;


    public String hwOpusId;
    /**
     * 积分
     */
    public int point;
    /**
     * 此礼品识别的小分类id
     */
    public int scanCatId;
    /**
     * 主礼品对应的盲盒id
     */
    public int boxId = -1;
    public int worthType;
    /**
     * A gift of this same class nested inside this one; writeToParcel recurses into it, and a null
     * value ends the chain.
     */
    public PatGiftInfo subGiftInfo;
    /**
     * Not part of the parcel, so an instance rebuilt from a parcel starts with false; getIsBind
     * and setIsBind read and write it.
     */
    public boolean isBind;

    public boolean getIsBind() {
        return this.isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public PatGiftInfo() {

    }


    /**
     * Reads every field in writeToParcel's order. Each nested parcelable is loaded with its own
     * class's class loader, which readParcelable uses to find that class's CREATOR.
     */
    public PatGiftInfo(Parcel in) {
        giftId = in.readInt();
        subId = in.readInt();
        giftName = in.readString();
        imageUrl = in.readString();
        giftType = in.readInt();
        pkgUrl = in.readString();
        updateTimeInMills = in.readLong();
        showType = in.readInt();
        imageUrlBg = in.readString();
        baseImgUrl = in.readString();
        shareImgUrl = in.readString();
        objectId = in.readString();
        objectType = in.readString();
        isNeedBind = in.readString();
        isNeedLogin = in.readString();
        // Returns null if a null list was written and an empty list if an empty one was.
        buttonList = in.createTypedArrayList(PatGiftButton.CREATOR);
        assetCatType = in.readInt();
        tipImg = in.readString();
        winIdentityId = in.readString();
        openType = in.readParcelable(PatOpenTypeInfo.class.getClassLoader());
        tipText = in.readString();
        downloadUrl = in.readString();
        arRedPacketInfo = in.readParcelable(PatArRedPacketInfo.class.getClassLoader());
        isRedPacketType = in.readInt();
        isRedPacketShareUpgrade = in.readInt();
        hwOpusId = in.readString();
        point = in.readInt();
        scanCatId = in.readInt();
        // Replaces the -1 initializer with whatever value was written, so -1 is seen here only if
        // the sender still held it.
        boxId = in.readInt();
        worthType = in.readInt();
        // A recursive read: for a chain of gift, sub-gift and sub-sub-gift, it goes down one level
        // per call until it meets a null.
        subGiftInfo = in.readParcelable(PatGiftInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(giftId);
        dest.writeInt(subId);
        dest.writeString(giftName);
        dest.writeString(imageUrl);
        dest.writeInt(giftType);
        dest.writeString(pkgUrl);
        dest.writeLong(updateTimeInMills);
        dest.writeInt(showType);
        dest.writeString(imageUrlBg);
        dest.writeString(baseImgUrl);
        dest.writeString(shareImgUrl);
        dest.writeString(objectId);
        dest.writeString(objectType);
        dest.writeString(isNeedBind);
        dest.writeString(isNeedLogin);
        dest.writeTypedList(buttonList);
        dest.writeInt(assetCatType);
        dest.writeString(tipImg);
        dest.writeString(winIdentityId);
        // flags is passed down so the nested objects are written with the same flags as this one.
        dest.writeParcelable(openType, flags);
        dest.writeString(tipText);
        dest.writeString(downloadUrl);
        dest.writeParcelable(arRedPacketInfo, flags);
        dest.writeInt(isRedPacketType);
        dest.writeInt(isRedPacketShareUpgrade);
        dest.writeString(hwOpusId);
        dest.writeInt(point);
        dest.writeInt(scanCatId);
        dest.writeInt(boxId);
        dest.writeInt(worthType);
        dest.writeParcelable(subGiftInfo, flags);
    }

    public static final Creator<PatGiftInfo> CREATOR = new Creator<PatGiftInfo>() {
        @Override
        public PatGiftInfo createFromParcel(Parcel in) {
            return new PatGiftInfo(in);
        }

        @Override
        public PatGiftInfo[] newArray(int size) {
            return new PatGiftInfo[size];
        }
    };


}
