/*
 * Describes how a gift box is opened: a name, an int type, an image and tips, parcelled in the
 * order string, int, string, string. PatGiftInfo and PatIdentifyInfo each hold one of these as
 * their openType field.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

public class PatOpenTypeInfo implements Parcelable {
    public String openName;
    public int openType;
    public String imageUrl;
    public String tips;

    public PatOpenTypeInfo() {
    }

    /**
     * Reads openType as an int between the first two strings, matching writeToParcel.
     */
    public PatOpenTypeInfo(Parcel in) {
        openName = in.readString();
        openType = in.readInt();
        imageUrl = in.readString();
        tips = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openName);
        dest.writeInt(openType);
        dest.writeString(imageUrl);
        dest.writeString(tips);
    }

    /**
     * Six int constants numbered 1 to 6; as interface fields they are implicitly public static
     * final and add nothing to the parcel.
     */
    public interface OpenType {
        /**
         * 摇一摇
         */
        int TYPE_SHAKE = 1;
        /**
         * 指令面板
         */
        int TYPE_PANEL = 2;
        /**
         * 语音
         */
        int TYPE_VOICE = 3;

        /**
         * 自动开盒
         */
        int TYPE_AUTO = 4;

        /**
         * 点击屏幕开盒
         */
        int TYPE_HAND_CLICK = 5;

        /**
         * 手动滑动开盒
         */
        int TYPE_HAND_SLIDE = 6;

    }

    public static final Creator<PatOpenTypeInfo> CREATOR = new Creator<PatOpenTypeInfo>() {
        @Override
        public PatOpenTypeInfo createFromParcel(Parcel in) {
            return new PatOpenTypeInfo(in);
        }

        @Override
        public PatOpenTypeInfo[] newArray(int size) {
            return new PatOpenTypeInfo[size];
        }
    };
}
