/*
 * Shows the 2D card screen. It binds the four button slots and the background itself, draws the
 * background bitmap it was given or else loads the gift's imageUrl with a card error image, and
 * passes share clicks to the listener.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.image.ImageLoader;

/**
 * 2d名片展示界面
 */
public class ScanGift2dCardFragment extends BaseScanGiftFragment {

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected int getLayout() {
        return R.layout.patrecord_dialog_ar_scan_gift_2d_card;
    }

    @Override
    protected void initComponent(Bundle bundle) {
    }

    @Override
    protected void initView() {
        ivBg = (ImageView)findViewById(R.id.iv_bg);
        ivShare = (ImageView)findViewById(R.id.iv_share);
        ivClose = (ImageView)findViewById(R.id.iv_close);
        ivDetail = (ImageView)findViewById(R.id.iv_detail);
        ivSingle = (ImageView)findViewById(R.id.iv_single);

        ivBg.setVisibility(View.VISIBLE);

        // 设置背景图片
        if (mBmGiftBackground != null) {
            ivBg.setImageBitmap(mBmGiftBackground);
        } else {
            // With no bitmap, mPatGiftInfo must be set, since imageUrl is read from it.
            ImageLoader.with(ivBg)
                    .load(mPatGiftInfo.imageUrl)
                    .error(R.drawable.pat_img_ar_2d_err)
                    .noPlacehoder(true)
                    .into();
        }

        // The base class places buttons after initView, so a share-type button bound to slot 4
        // replaces this handler.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onShare(mPatGiftInfo, false);
                }
            }
        });
    }
}
