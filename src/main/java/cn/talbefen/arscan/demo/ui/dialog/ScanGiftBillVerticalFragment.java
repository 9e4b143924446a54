/*
 * Shows the vertical scan result card using the same three-view scheme as the other bill dialogs.
 * The backdrop comes from baseImgUrl. The content view takes the caller's bitmap, or else
 * imageUrlBg or imageUrl. The icon view is filled only when both content URLs are present. Failed
 * content loads show the vertical default drawable.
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

public class ScanGiftBillVerticalFragment extends BaseNewScanGiftFragment {
    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected int getLayout() {
        return R.layout.patrecord_dialog_ar_scan_gift_bill_vertical;
    }

    @Override
    protected void initComponent(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(){
        if (mPatGiftInfo != null){
            // The backdrop has noError set, so a bad baseImgUrl leaves it blank instead of showing
            // a default.
            ivBg.setVisibility(View.VISIBLE);
            ImageLoader.with(ivBg).load(mPatGiftInfo.baseImgUrl).noError(true).noPlacehoder(true).into();
            if (!TextUtils.isEmpty(mPatGiftInfo.imageUrlBg) && !TextUtils.isEmpty(mPatGiftInfo.imageUrl)){
                ivContent.setVisibility(View.VISIBLE);
                ivGiftIcon.setVisibility(View.VISIBLE);
                // A caller-supplied bitmap skips the frame request entirely, and its error
                // fallback then never applies.
                if (mBmGiftBackground != null) {
                    ivContent.setImageBitmap(mBmGiftBackground);
                }else {
                    ImageLoader.with(ivContent).load(mPatGiftInfo.imageUrlBg)
                            .error(R.drawable.pat_ar_scan_default_vertical).noPlacehoder(true).into();
                }
                // A failed icon load shows nothing, so the frame alone remains visible.
                ImageLoader.with(ivGiftIcon).load(mPatGiftInfo.imageUrl).noError(true).noPlacehoder(true).into();
            }else {

                // The same view that would hold the frame here receives the whole gift image, so
                // its layout must suit both uses.
                ivContent.setVisibility(View.VISIBLE);
                if (mBmGiftBackground != null) {
                    ivContent.setImageBitmap(mBmGiftBackground);
                }else {
                    ImageLoader.with(ivContent).load(mPatGiftInfo.imageUrl)
                            .error(R.drawable.pat_ar_scan_default_vertical).noPlacehoder(true).into();
                }
            }
        }

    }
}
