package cn.talbefen.arscanbase.model.bean;

/**
 * @Description 奖品信息
 */
public class MgUserPrizeInfoBean {
    //中奖记录id
    public String prizeId;

    /**
     * Every field starts null, including Integer flags such as receiveStatus, so check for null
     * before unboxing them.
     */
    public String prizeName;

    //奖品描述
    public String prizeDesc;

    //中奖时间
    public String createTime;

    //有效期
    public String validity;

    //领取状态
    //是否需要弹框展示
    public String showBgPicUrl;
    //0未领取，1以领取  领不到无法展示展示
    public Integer receiveStatus;
    //奖品领取属性 1待机码 2验证码 3实体/红包 4流量包 5积分 6流量红包 7拥抱卡 8虚拟卡券 9虚拟卡6位数字密码 10代金券
    public Integer prizeFetchProperty;

    //用户是否必须绑定满足以下条件：
    // 1.使用大区的虚拟卡。 2.中奖流程为第一大次。
    // 3.绑定手机次数>0 4.尚未绑定手机 则需要绑定，并且再绑手机多次后不展示绑定手机页面
    public Integer applyMobile;

    //是否去UEM检测，1-是，0-否（第三流程优化）
    public String needCheckForJump;

    //展示页面背景图
    public String fetchBgPicUrl;

    //拥抱卡跳转链接
    public String deepLink;

    //领取按钮文案
    public String buttonTxt;

    /**
     * Campaign fields are plain strings; this class checks no format.
     */
    public String campaignId;
    public String campaignName;
    //奖品类型 POSTER海报 VEDIO魔法视频  EXPRESION表情包  CARD拥抱卡 VOUCHERS红包
    public String prizeType;

    //奖品图片
    public String prizePicUrl;

    //中奖记录更新时间
    public String updateTime;

    //奖品提示文案(拥抱卡)
    public String prizeTips;

}
