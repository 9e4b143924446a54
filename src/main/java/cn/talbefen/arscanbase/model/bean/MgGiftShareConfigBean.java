package cn.talbefen.arscanbase.model.bean;

/**
 * @Description 获取用户中奖确认页的分享信息和引导文本信息
 */
public class MgGiftShareConfigBean {
    //奖品图片
    public String prizeImageUrl;

    //分享图片
    public String shareImageUrl;

    //二维码图片
    public String qrCodeUrl;

    //引导文本
    public String guideText;

    //引导文本颜色
    public String guideTextColor;


    //引导文本背景图
    public String textBackgroundImg;
}
