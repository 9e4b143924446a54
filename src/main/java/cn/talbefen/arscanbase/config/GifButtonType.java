package cn.talbefen.arscanbase.config;

/**
 * Button action codes; values are sparse and unordered, so compare constants, not ranges.
 */
public  interface GifButtonType {
    int TYPE_CLOSE = 10;//关闭gif
    int TYPE_LINK = 5;//礼品详情
    int TYPE_SHARE_LINK = 21;//分享链接
    int TYPE_SHARE_PIC = 22;//分享图片
    int TYPE_SET_VRBT = 30;//设置彩铃
    int TYPE_SAVE_GIF = 31;//保存gif
    int TYPE_DOWNLOAD_VIDEO = 32;//下载视频
    int TYPE_GOLDEN_MOUSE = 33;//添加金手指
    int TYPE_FOR_LUCK = 34;//添加福运兔
}
