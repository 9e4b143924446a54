/*
 * Shows the 3D gift screen on the six-slot base class: the base initLayout binds the views, and
 * initView only fills the background, from the bitmap it was given or else from the gift's
 * baseImgUrl.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.os.Bundle;
import android.view.View;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.image.ImageLoader;

/**
 * 3d礼品
 */
public class ScanGift3dModelFragment extends BaseNewScanGiftFragment {

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected int getLayout() {
        return R.layout.patrecord_dialog_ar_scan_gift_3d_card;
    }

    @Override
    protected void initComponent(Bundle bundle) {
    }

    @Override
    protected void initView() {
        ivBg.setVisibility(View.VISIBLE);

        // 设置背景图片
        if (mBmGiftBackground != null) {
            ivBg.setImageBitmap(mBmGiftBackground);
        } else {
            // With no bitmap, mPatGiftInfo must be set; the image loads with the placeholder and
            // the error image both turned off.
            ImageLoader.with(ivBg)
                    .load(mPatGiftInfo.baseImgUrl)
                    .noPlacehoder(true)
                    .noError(true)
                    .into();
        }
    }
}
