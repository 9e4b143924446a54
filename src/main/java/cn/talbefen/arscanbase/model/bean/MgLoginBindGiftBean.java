package cn.talbefen.arscanbase.model.bean;

/**
 * @Description 用户完善信息的接口和绑定赠送流量或赠送积分的接口数据对象
 */
public class MgLoginBindGiftBean {
    /*领取状态 1-发码中，2-发码失败 3-发码成功*/
    public Integer bindFlag;
    //领取失败提示
    public String failImgUrl;
    //中奖记录ID
    public Long giftId;
}
