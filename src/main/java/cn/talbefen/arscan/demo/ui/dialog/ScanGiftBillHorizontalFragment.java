/*
 * Shows the horizontal scan result card: baseImgUrl as the backdrop, then either a frame plus gift
 * icon or a single content image. A bitmap handed in by the caller replaces whichever URL the
 * content view would otherwise load. A failed backdrop or icon load shows nothing. Only the
 * single-image path falls back to the vertical default drawable.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.image.ImageLoader;

/**
 * ar扫图大图 dialog
 */

public class ScanGiftBillHorizontalFragment extends BaseNewScanGiftFragment {
    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected int getLayout() {
        return R.layout.patrecord_dialog_ar_scan_gift_bill_horizontal;
    }


    @Override
    protected void initView() {
        if (mPatGiftInfo != null) {
            ivBg.setVisibility(View.VISIBLE);
            ImageLoader.with(ivBg).load(mPatGiftInfo.baseImgUrl).noPlacehoder(true).noError(true).into();
            if (!TextUtils.isEmpty(mPatGiftInfo.imageUrlBg) && !TextUtils.isEmpty(mPatGiftInfo.imageUrl)) {

                ivContent.setVisibility(View.VISIBLE);
                ivGiftIcon.setVisibility(View.VISIBLE);
                // A preloaded background bitmap is used as is and skips the imageUrlBg request;
                // the icon is still loaded from imageUrl.
                if (mBmGiftBackground != null) {
                    ivContent.setImageBitmap(mBmGiftBackground);
                }else {
                    // With noError set, a failed frame load leaves the content view empty rather
                    // than showing a default.
                    ImageLoader.with(ivContent).load(mPatGiftInfo.imageUrlBg).noError(true).noPlacehoder(true).into();
                }
                ImageLoader.with(ivGiftIcon).load(mPatGiftInfo.imageUrl).noError(true).noPlacehoder(true).into();
            } else {

                // Reached when imageUrlBg or imageUrl is empty, including when both are; the gift
                // icon view stays hidden.
                ivContent.setVisibility(View.VISIBLE);
                if (mBmGiftBackground != null) {
                    ivContent.setImageBitmap(mBmGiftBackground);
                }else {
                    // If imageUrl is also empty and no bitmap was given, the error drawable is
                    // what ends up shown.
                    ImageLoader.with(ivContent).load(mPatGiftInfo.imageUrl).error(R.drawable.pat_ar_scan_default_vertical).noPlacehoder(true).into();
                }
            }
        }
    }

    @Override
    protected void initComponent(Bundle savedInstanceState) {

    }

}
