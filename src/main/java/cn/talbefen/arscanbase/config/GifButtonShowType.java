package cn.talbefen.arscanbase.config;

/**
 * Button layouts; each value fixes which one or two buttons appear.
 */
public interface GifButtonShowType {
    int TYPE_SINGLE = 1;//单个按钮（占满宽）就一个关闭按钮
    int TYPE_CLOSE = 2;//关闭按钮 + 查看详情
    int TYPE_DETAIL = 3;//查看详情 + 分享
    int TYPE_SHARE = 4;//关闭按钮 + 分享图片
}
