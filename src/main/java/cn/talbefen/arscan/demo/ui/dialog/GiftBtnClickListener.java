package cn.talbefen.arscan.demo.ui.dialog;

import cn.talbefen.arscanbase.model.bean.arscan.PatGiftButton;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;

/**
 * 礼品按钮事件点击处理
 */
public interface GiftBtnClickListener {

    /**
     * button关闭点击接口
     *
     * @param giftInfo
     */
    void onClose(PatGiftInfo giftInfo, PatGiftButton btnInfo);

    /**
     * button分享点击接口
     */
    void onShare(final PatGiftInfo giftInfo, final boolean showSuccessTip);

    /**
     * 保存Gif图片
     *
     * @param giftId
     * @param imgUrl
     */
    void onSaveGif(int giftId, String imgUrl);

    /**
     * 按钮跳转
     *
     * @param btnInfo
     */
    void onDeepLink(PatGiftButton btnInfo);

    /**
     * 下载视频
     *
     * @param giftInfo
     */
    void onDownLoadVideo(PatGiftInfo giftInfo);
}
