/*
 * Holds the red-packet details attached to a gift. These are a packet id, title and tip, the gift
 * coupon's id, text, remark and icon, an image, an int style and a prize-center deep link. It is
 * parcelled as a nested field of PatGiftInfo. The twelve fields travel in a fixed order: eight
 * strings, an int, a string, an int, then a string.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

public class PatArRedPacketInfo implements Parcelable {
    public String packetId;
    public String packetTitle;
    public String attachPrefix;
    public String packetTipMsg;
    public String giftId;
    public String giftText;
    public String giftRemark;
    public String giftIcon;
    /**
     * PatGiftInfo has its own field with this name; the two are parcelled separately and nothing
     * here keeps them equal.
     */
    public int isRedPacketShareUpgrade;
    public String imageUrl;
    public int packetStyle;
    public String prizeCenterDeepLink;

    public PatArRedPacketInfo() {
    }

    /**
     * Reads the twelve fields back in writeToParcel's order, with an int right after giftIcon and
     * another right after imageUrl.
     */
    public PatArRedPacketInfo(Parcel in) {
        packetId = in.readString();
        packetTitle = in.readString();
        attachPrefix = in.readString();
        packetTipMsg = in.readString();
        giftId = in.readString();
        giftText = in.readString();
        giftRemark = in.readString();
        giftIcon = in.readString();
        isRedPacketShareUpgrade = in.readInt();
        imageUrl = in.readString();
        packetStyle = in.readInt();
        prizeCenterDeepLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packetId);
        dest.writeString(packetTitle);
        dest.writeString(attachPrefix);
        dest.writeString(packetTipMsg);
        dest.writeString(giftId);
        dest.writeString(giftText);
        dest.writeString(giftRemark);
        dest.writeString(giftIcon);
        dest.writeInt(isRedPacketShareUpgrade);
        dest.writeString(imageUrl);
        dest.writeInt(packetStyle);
        dest.writeString(prizeCenterDeepLink);
    }


    /**
     * Fields of an interface are implicitly public static final, so these are compile-time int
     * constants that add no state and nothing to the parcel.
     */
    public interface RedPackGiftStyle {
        /**
         * 文本礼券类型
         */
        int STYLE_TEXT = 1;
        /**
         * 图片礼券类型
         */
        int STYLE_PICTURE = 2;
    }

    public static final Creator<PatArRedPacketInfo> CREATOR = new Creator<PatArRedPacketInfo>() {
        @Override
        public PatArRedPacketInfo createFromParcel(Parcel in) {
            return new PatArRedPacketInfo(in);
        }

        @Override
        public PatArRedPacketInfo[] newArray(int size) {
            return new PatArRedPacketInfo[size];
        }
    };
}
