package cn.talbefen.arscan.demo.ui.dialog;

import android.graphics.Bitmap;

import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;

/**
 * 礼品活动界面
 */
public interface IScanGiftFragment {
    /**
     * 初始化数据
     *
     * @param listener
     * @param bmBackground
     */
    void initData(PatGiftInfo giftInfo, GiftBtnClickListener listener, Bitmap bmBackground);

    /**
     * 更新礼品和按钮信息
     *
     * @param giftInfo
     */
    void refreshPatGiftInfo(PatGiftInfo giftInfo);
}
