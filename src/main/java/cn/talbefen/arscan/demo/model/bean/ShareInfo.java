/*
 * Carries share content and display flags between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. Most fields are public, but the icon and QQ
 * fields are private and reached through accessors. Among those accessors, getShareIconUrl falls
 * back to the local image path. isValid and isPublishNow turn the int valid and the long
 * publishTime into booleans.
 */
package cn.talbefen.arscan.demo.model.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShareInfo implements Parcelable {

    public String shareId;
    public String shareType;
    public String targetId;
    public String targetType;
    public int refType;
    public String shareTitle;
    public String shareText;
    public String shareBackgroundUrl;
    public String shareTextDesc;
    public String shareTip;
    public long publishTime;
    public boolean isOwnTogether;
    public String prizeId; // 分享礼物领取码

    public boolean isShareImage;        //  true 只分享图片   false 不分享图片
    public boolean isShowShareImage;    //  隐藏区分享图片隐藏和显示
    /**
     * This is the one field neither written to nor read from the parcel, so an instance rebuilt
     * from a Parcel always has it false.
     */
    public boolean isCommonShareAndShowTopImage; // ture 所有页面分享时都显示顶部图片，false展示顶部图片由分享配置控制
    public String shareImgLocalPath;
    private String shareIconUrl;       //是分享图片，移动端目前只支持一张图片显示
    private String qqImageUrl;
    public String shareLabel;
    public String weiboShareText;
    public String zoneShareText;

    public String shareWxId;
    public String shareWxUrl;

    private String shareQqId;
    private String shareQqUrl;

    public String hdImageUrl;
    public String materialPicUrl;
    public String sharePrivLetterUrl;
    public String shareLinkUrl;
    /**
     * The bitmap is flattened into the parcel along with the text fields; when it is null,
     * readParcelable gives back null.
     */
    public Bitmap bitmap;
    public boolean loadFinish;

    //点赞跟分享的时候用到
    public String currentUserId;
    public boolean isCollect;
    public boolean isShowVrbt;
    public boolean mmsSupport;
    public boolean isAuditing;//audit 0,1,4 to 是否在审核状态，0=否
    public int permission;
    public boolean mIsRec;
    public String vrbtUrl;

    /**
     * Only the value 1 counts as valid in isValid; 0, the default, and every other value do not.
     */
    public int valid;

    public ShareInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so any mismatch between the two methods shifts every later value into the wrong
     * field, or the wrong type. Booleans come back from single bytes, and any non-zero byte reads
     * as true.
     */
    protected ShareInfo(Parcel in) {
        shareId = in.readString();
        shareType = in.readString();
        shareTitle = in.readString();
        shareText = in.readString();
        shareImgLocalPath = in.readString();
        shareTip = in.readString();
        shareIconUrl = in.readString();
        shareLabel = in.readString();
        weiboShareText = in.readString();
        zoneShareText = in.readString();
        shareWxId = in.readString();
        shareWxUrl = in.readString();
        hdImageUrl = in.readString();
        sharePrivLetterUrl = in.readString();
        shareTextDesc = in.readString();
        materialPicUrl = in.readString();
        shareBackgroundUrl = in.readString();
        shareLinkUrl = in.readString();
        refType = in.readInt();
        targetId = in.readString();
        targetType = in.readString();
        isCollect = in.readByte() != 0;
        isShowVrbt = in.readByte() != 0;
        mmsSupport = in.readByte() != 0;
        isAuditing = in.readByte() != 0;
        currentUserId = in.readString();
        mIsRec = in.readByte() != 0;
        vrbtUrl = in.readString();
        permission = in.readInt();
        valid = in.readInt();
        publishTime = in.readLong();
        shareQqId = in.readString();
        shareQqUrl = in.readString();
        qqImageUrl = in.readString();
        isOwnTogether = in.readByte() != 0;

        isShareImage = in.readByte() != 0;
        isShowShareImage = in.readByte() != 0;
        // The Bitmap class loader is passed so the stored parcelable type can be resolved when it
        // is read back.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        loadFinish = in.readByte() != 0;
        prizeId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareId);
        dest.writeString(shareType);
        dest.writeString(shareTitle);
        dest.writeString(shareText);
        dest.writeString(shareImgLocalPath);
        dest.writeString(shareTip);
        dest.writeString(shareIconUrl);
        dest.writeString(shareLabel);
        dest.writeString(weiboShareText);
        dest.writeString(zoneShareText);
        dest.writeString(shareWxId);
        dest.writeString(shareWxUrl);
        dest.writeString(hdImageUrl);
        dest.writeString(sharePrivLetterUrl);
        dest.writeString(shareTextDesc);
        dest.writeString(materialPicUrl);
        dest.writeString(shareBackgroundUrl);
        dest.writeString(shareLinkUrl);
        dest.writeInt(refType);
        dest.writeString(targetId);
        dest.writeString(targetType);
        // Each boolean is written as one byte, 1 for true and 0 for false, matching the non-zero
        // check on read.
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeByte((byte) (isShowVrbt ? 1 : 0));
        dest.writeByte((byte) (mmsSupport ? 1 : 0));
        dest.writeByte((byte) (isAuditing ? 1 : 0));
        dest.writeString(currentUserId);
        dest.writeByte((byte) (mIsRec ? 1 : 0));
        dest.writeString(vrbtUrl);
        dest.writeInt(permission);
        dest.writeInt(valid);
        dest.writeLong(publishTime);
        dest.writeString(shareQqId);
        dest.writeString(shareQqUrl);
        dest.writeString(qqImageUrl);
        dest.writeByte((byte) (isOwnTogether ? 1 : 0));
        dest.writeByte((byte) (isShareImage ? 1 : 0));
        dest.writeByte((byte) (isShowShareImage ? 1 : 0));
        // The incoming flags are passed on to the bitmap's own flattening.
        dest.writeParcelable(bitmap, flags);
        dest.writeByte((byte) (loadFinish ? 1 : 0));
        dest.writeString(prizeId);
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special objects such as file descriptors in the flattened form.
        return 0;
    }

    /**
     * Android finds this public static CREATOR field to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray makes typed arrays.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    public String getWeiboShareText() {
        return weiboShareText;
    }

    public void setWeiboShareText(String weiboShareText) {
        this.weiboShareText = weiboShareText;
    }

    public String getZoneShareText() {
        return zoneShareText;
    }

    public void setZoneShareText(String zoneShareText) {
        this.zoneShareText = zoneShareText;
    }

    public void setShareWxId(String shareWxId) {
        this.shareWxId = shareWxId;
    }

    public void setShareWxUrl(String shareWxUrl) {
        this.shareWxUrl = shareWxUrl;
    }

    public void setHdImageUrl(String hdImageUrl) {
        this.hdImageUrl = hdImageUrl;
    }

    public String getShareWxId() {
        return shareWxId;
    }

    public String getShareWxUrl() {
        return shareWxUrl;
    }

    public String getHdImageUrl() {
        return hdImageUrl;
    }

    public void setShareLabel(String shareLabel) {
        this.shareLabel = shareLabel;
    }

    public String getShareLabel() {
        return shareLabel;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareTip(String shareTip) {
        this.shareTip = shareTip;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareTip() {
        return shareTip;
    }

    /**
     * When shareIconUrl is null or empty, this returns shareImgLocalPath instead; for example,
     * with shareIconUrl set to "" and a local file path set, the path is returned. No getter
     * returns the raw shareIconUrl.
     */
    public String getShareIconUrl() {
        if (TextUtils.isEmpty(shareIconUrl)) {
            return shareImgLocalPath;
        } else {
            return shareIconUrl;
        }
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public String getShareQqId() {
        return shareQqId;
    }

    public void setShareQqId(String shareQqId) {
        this.shareQqId = shareQqId;
    }

    public String getShareQqUrl() {
        return shareQqUrl;
    }

    public void setShareQqUrl(String shareQqUrl) {
        this.shareQqUrl = shareQqUrl;
    }

    public String getQqImageUrl() {
        return qqImageUrl;
    }

    public void setQqImageUrl(String qqImageUrl) {
        this.qqImageUrl = qqImageUrl;
    }

    public boolean isValid() {
        // True only when valid equals 1, so a freshly constructed instance reads as not valid.
        return valid == 1;
    }

    public boolean isPublishNow() {
        // A publishTime of 0, which is the default for a new instance, means publish now; any
        // other value, including a negative one, does not.
        return publishTime == 0;
    }
}
