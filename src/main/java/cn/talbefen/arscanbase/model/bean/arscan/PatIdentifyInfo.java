/*
 * Holds one recognition result: the gift found, how it opens, an identity id, several int flags,
 * points and an interval in milliseconds; unlike its nested types it is not Parcelable.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

/**
 * 识别结果
 */

public class PatIdentifyInfo {
    public PatGiftInfo giftInfo;
    public PatOpenTypeInfo openType;
    public String winIdentityId;
    public int isNeedSwitch;
    public int isForceLogin;
    public int point;
    public long intervalMills;
    public int isExceedLotteryTimes;

    /**
     * 礼品身份标志
     */
    public int identityFlag;
}
