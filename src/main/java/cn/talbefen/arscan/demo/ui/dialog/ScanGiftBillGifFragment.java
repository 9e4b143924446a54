/*
 * Shows the scan result image card by loading each inherited image view from the gift info the
 * base class holds. The background layer comes from baseImgUrl. The content layer is either a
 * frame with the gift icon on top, or one full image. Every image is fetched by URL through
 * ImageLoader, and a square default drawable is the fallback.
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

public class ScanGiftBillGifFragment extends BaseNewScanGiftFragment implements IScanGiftFragment {

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected int getLayout() {
        return R.layout.patrecord_dialog_ar_scan_gift_bill_gif;
    }


    @Override
    protected void initView() {
        // Without gift info no view is made visible, so the card stays at its layout-defined
        // state.
        if (mPatGiftInfo != null) {
            ivBg.setVisibility(View.VISIBLE);
            ImageLoader.with(ivBg).load(mPatGiftInfo.baseImgUrl).noError(true).noPlacehoder(true).into();
            // Only when both URLs are non-empty is the two-layer form used: imageUrlBg fills the
            // frame and imageUrl is drawn over it with alpha preserved.
            if (!TextUtils.isEmpty(mPatGiftInfo.imageUrlBg) && !TextUtils.isEmpty(mPatGiftInfo.imageUrl)) {
                ivContent.setVisibility(View.VISIBLE);
                ivGiftIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(ivContent).load(mPatGiftInfo.imageUrlBg)
                        .error(R.drawable.pat_ar_scan_default_square).noPlacehoder(true).into();
                ImageLoader.with(ivGiftIcon).load(mPatGiftInfo.imageUrl).noError(true).enableAlpha(true).noPlacehoder(true).into();
            } else {
                // If either URL is missing, imageUrl alone fills the content view and the icon
                // view stays hidden.
                ivContent.setVisibility(View.VISIBLE);
                ImageLoader.with(ivContent).load(mPatGiftInfo.imageUrl).enableAlpha(true).error(R.drawable.pat_ar_scan_default_square).noPlacehoder(true).into();
            }
        }
    }

    @Override
    protected void initComponent(Bundle savedInstanceState) {

    }
}
