package cn.talbefen.arscan.demo.ui.dialog;

/**
 * Share destinations. Reordering them changes each constant's ordinal() value.
 */
public enum Platform {
    QQ,//QQ好友
    WeChat,//微信
    SinaWeiBo,//微博
    QZone,//空间
    WechatMoments,//朋友圈
    CIRCLE,//圈子
    FRIEND,//好友
    XIAOCHENGXU;//小程序分享
}
