/*
 * Shows a small prize image card in the horizontal layout. Its views are looked up in initView,
 * not in initLayout. The backdrop shows the caller's bitmap when one exists and otherwise loads
 * imageUrl, falling back to the square default.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.image.ImageLoader;

/**
 * 小图奖品dialog
 */

public class ScanGiftPrizeFragment extends BaseScanGiftFragment implements IScanGiftFragment {

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected int getLayout() {
        return R.layout.patrecord_dialog_ar_scan_gift_horizontal;
    }

    @Override
    protected void initView() {

        // The views are rebound here by the horizontal layout's ids, replacing whatever the base
        // initLayout bound to these fields.
        ivBg = findViewById(R.id.iv_horizontal_bg);
        ivShare = findViewById(R.id.iv_share);
        ivClose = findViewById(R.id.iv_close);
        ivDetail = findViewById(R.id.iv_detail);
        ivSingle = findViewById(R.id.iv_single);

        ivBg.setVisibility(View.VISIBLE);
        if(mBmGiftBackground != null){
            ivBg.setImageBitmap(mBmGiftBackground);
        }else{

            // This path reads mPatGiftInfo without a check, so gift info must be set whenever no
            // bitmap was supplied.
            ImageLoader.with(ivBg).load(mPatGiftInfo.imageUrl)
                    .error(R.drawable.pat_ar_scan_default_square)
                    .noPlacehoder(true).into();


        }
    }

    @Override
    protected void initComponent(Bundle savedInstanceState) {

    }
}
