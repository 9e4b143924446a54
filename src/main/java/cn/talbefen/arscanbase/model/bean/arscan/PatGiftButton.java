/*
 * Describes one sub-button shown with a gift: its id, name, type, link, the images for logged-in
 * and logged-out users, and a login flag. It is parcelled as an element of PatGiftInfo's button
 * list. The seven parcelled fields travel in the order long, string, string, int, string, string,
 * int.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

public class PatGiftButton implements Parcelable {
    /**
     * Not written to or read from the parcel, so an instance rebuilt from a parcel holds 0 here.
     */
    public int position;
    /**
     * 子按钮标识
     */
    public long buttonId;
    /**
     * 子按钮名称
     */
    public String buttonName;
    /**
     * 子按钮图片
     */
    public String loginImgUrl;

    /**
     * Parcelled as an int between the two string reads of loginImgUrl and linkUrl.
     */
    public int buttonType;

    public String linkUrl;
    public String unLoginImgUrl;

    public int isNeedLogin;

    public PatGiftButton() {
    }

    /**
     * Starts with readLong for buttonId; pairing it with an int read would misalign every later
     * field.
     */
    public PatGiftButton(Parcel in) {
        buttonId = in.readLong();
        buttonName = in.readString();
        loginImgUrl = in.readString();
        buttonType = in.readInt();
        linkUrl = in.readString();
        unLoginImgUrl = in.readString();
        isNeedLogin = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(buttonId);
        dest.writeString(buttonName);
        dest.writeString(loginImgUrl);
        dest.writeInt(buttonType);
        dest.writeString(linkUrl);
        dest.writeString(unLoginImgUrl);
        dest.writeInt(isNeedLogin);
    }

    /**
     * PatGiftInfo passes this to createTypedArrayList to rebuild its button list one element at a
     * time.
     */
    public static final Creator<PatGiftButton> CREATOR = new Creator<PatGiftButton>() {
        @Override
        public PatGiftButton createFromParcel(Parcel in) {
            return new PatGiftButton(in);
        }

        @Override
        public PatGiftButton[] newArray(int size) {
            return new PatGiftButton[size];
        }
    };
}
