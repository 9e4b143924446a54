/*
 * Shows a gift box result with up to three action buttons and reports their clicks to a listener.
 * initData(info, listener, bitmap) stores the caller's data, and getLayout picks a box or single
 * layout from it. The no-argument initData fills the backdrop, gift image and buttons. Each server
 * button is routed by its type code into one of three fixed slots, and the content container then
 * fades and slides in.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftButton;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;
import cn.talbefen.sdk.core.ui.BaseNoStatusLazyFragment;

import com.brinevik.core.utils.CollectionUtils;
import com.brinevik.core.utils.DensityUtils;

import java.util.List;

/**
 * ar扫图大图 dialog
 */

public class ScanGiftBoxFragment extends BaseNoStatusLazyFragment
        implements IScanGiftFragment {

    /**
     * Read by getLayout, so it must be set before the layout is chosen; left null, the single
     * layout is used.
     */
    protected PatGiftInfo mPatGiftInfo;
    protected GiftBtnClickListener mListener;
    /**
     * When present it replaces baseImgUrl as the backdrop.
     */
    protected Bitmap mBmGiftBackground;

    // 外层容器
    ConstraintLayout mContentClyout;

    ImageView ivBg;
    TextView tvTips;
    ImageView ivGift;

    /**
     * The three fixed button slots: share, continue and link, in order.
     */
    ImageView ivShare;
    ImageView ivContinue;
    ImageView ivLink;

    @Override
    protected int getLayout() {

        // The two-part layout is chosen only when a sub-gift exists.
        if (mPatGiftInfo != null && mPatGiftInfo.subGiftInfo != null) {
            return R.layout.patrecord_dialog_ar_scan_gift_box;
        }else{
            return R.layout.patrecord_dialog_ar_scan_gift_box_single;
        }

    }

    @Override
    protected void initLayout() {
        // The button slots bind to generic ids first, second and third, which must exist in both
        // layouts.
        ivShare = findViewById(R.id.iv_btn_first);
        mContentClyout = findViewById(R.id.content_clyout);
        ivBg = findViewById(R.id.iv_bg);
        tvTips = findViewById(R.id.tv_tips);
        ivGift = findViewById(R.id.iv_gift);
        ivContinue = findViewById(R.id.iv_btn_second);
        ivLink = findViewById(R.id.iv_btn_third);
    }

    @Override
    public void initData(PatGiftInfo patGiftInfo, GiftBtnClickListener listener,
                         Bitmap bmGiftBackground) {

        mPatGiftInfo = patGiftInfo;
        mListener = listener;
        mBmGiftBackground = bmGiftBackground;
    }

    @Override
    protected void initData() {

        // The backdrop is shown even without gift info; with neither a bitmap nor info it keeps
        // its layout image.
        ivBg.setVisibility(View.VISIBLE);
        if (mBmGiftBackground != null) {
            ivBg.setImageBitmap(mBmGiftBackground);
        } else {
            if (mPatGiftInfo != null) {
                ImageLoader.with(ivBg).load(mPatGiftInfo.baseImgUrl).noPlacehoder(true).noError(true).into();
            }
        }

        if (mPatGiftInfo != null) {
            ivGift.setVisibility(View.VISIBLE);

            // Uses the activity-bound form of the loader, targeting ivGift explicitly.
            ImageLoader.with(getActivity()).load(mPatGiftInfo.imageUrl).noPlacehoder(true).noError(true).into(ivGift);

            PatGiftInfo patGiftInfo = mPatGiftInfo.subGiftInfo;
            List<PatGiftButton> listButton = mPatGiftInfo.buttonList;
            if (!CollectionUtils.isEmpty(listButton)) {

                // Slots are filled by type: 21 or 22 go to share, 10 goes to continue, and 5, 33
                // or 34 go to link; any other type is skipped. Two buttons for the same slot leave
                // the later one's image and action.
                for (final PatGiftButton giftButton : listButton) {
                    if (giftButton.buttonType == 21
                            || giftButton.buttonType == 22) {
                        setButtonView(mPatGiftInfo, giftButton, ivShare);
                    } else if (giftButton.buttonType == 10) {
                        setButtonView(mPatGiftInfo, giftButton, ivContinue);
                    } else if (giftButton.buttonType == 5
                            || giftButton.buttonType == 33
                            || giftButton.buttonType == 34) {
                        setButtonView(mPatGiftInfo, giftButton, ivLink);
                    }
                }
            }
        }

        playAnim(mContentClyout);
    }

    private void setButtonView(final PatGiftInfo patGiftInfo, final PatGiftButton giftButton,
                               final ImageView ivImage) {
        // A slot missing from the inflated layout is skipped without error.
        if (ivImage == null) {
            return;
        }
        ivImage.setVisibility(View.VISIBLE);

        // The slot image comes from the button's own loginImgUrl, so the layout's button art is
        // replaced.
        ImageLoader.with(ivImage).load(giftButton.loginImgUrl).noError(true).noPlacehoder(true).into(ivImage);

        // The click action is chosen again from the same type codes as the routing loop, so both
        // places must change together.
        if (giftButton.buttonType == 21 || giftButton.buttonType == 22) {// 打开按钮\默认按钮
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Share clicks pass false and never carry the button itself.
                        mListener.onShare(patGiftInfo, false);
                    }
                }
            });
        } else if (giftButton.buttonType == 10) {
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passing the button lets the listener know the close came from the
                        // continue action.
                        mListener.onClose(patGiftInfo, giftButton);
                    }
                }
            });
        } else if (giftButton.buttonType == 5
                || giftButton.buttonType == 33
                || giftButton.buttonType == 34) {// 深链/url
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Only the button is passed, since its data drives the link target.
                        mListener.onDeepLink(giftButton);
                    }
                }
            });
        }

    }

    @Override
    protected void initComponent(Bundle savedInstanceState) {

    }

    /**
     * A single-stage version of the entrance effect: 400 ms while rising from 8 dp above and
     * fading from 0 to 1. There is no null check on the view or activity.
     */
    private void playAnim(final View view) {

        view.setVisibility(View.VISIBLE);

        // 外层动画
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator transYAnimator =
                ObjectAnimator
                        .ofFloat(view, "translationY", -DensityUtils.dp2px(getActivity(), 8.0F), 0)
                        .setDuration(400);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                .setDuration(400);
        // Overrides the DecelerateInterpolator set above; the set uses AccelerateDecelerate.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // 需要同时执行属性动画
        animatorSet.playTogether(transYAnimator, alphaAnimator);
        animatorSet.start();

    }

    /**
     * Intentionally empty; a refreshed gift does not redraw this dialog.
     */
    @Override
    public void refreshPatGiftInfo(PatGiftInfo patGiftInfo) {

    }
}
