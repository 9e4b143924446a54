/*
 * Shows the card for a failed code-card binding, with one close button. The caller stores the gift
 * info and listener through initData(info, listener, bitmap). initLayout then binds the views, and
 * the no-argument initData loads the image and starts the entrance animation. The animation runs
 * in two stages: the content container slides down and fades in, then the bottom area does the
 * same.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;
import cn.talbefen.sdk.core.ui.BaseNoStatusLazyFragment;

import com.brinevik.core.utils.DensityUtils;

/**
 * ar扫图绑定用户码卡
 */

public class ScanGiftBindErrorFragment extends BaseNoStatusLazyFragment
        implements IScanGiftFragment {

    /**
     * Set only through initData(info, listener, bitmap); may be null, in which case no image is
     * requested.
     */
    protected PatGiftInfo mPatGiftInfo;
    /**
     * Receives the close event; clicks are ignored while it is null.
     */
    protected GiftBtnClickListener mListener;
    /**
     * Stored to satisfy the interface, but this dialog shows its image from imageUrl instead.
     */
    protected Bitmap mBmGiftBackground;

    // 外层容器
    ConstraintLayout mContentCLayout;

    /**
     * Second animation stage; it appears only after the container's animation ends.
     */
    ConstraintLayout mBottomClyout;

    /**
     * Despite its field name, it binds to the view with id iv_horizontal_bg.
     */
    ImageView ivContent;

    /**
     * The only interactive control; it closes the dialog.
     */
    protected ImageView ivBtnSix;


    @Override
    protected int getLayout() {
        return R.layout.patrecord_dialog_ar_scan_gift_binder_error;

    }

    @Override
    protected void initLayout() {
        mContentCLayout = findViewById(R.id.content_clyout);
        mBottomClyout = findViewById(R.id.bottom_clayout);
        ivContent = findViewById(R.id.iv_horizontal_bg);
        ivBtnSix = findViewById(R.id.iv_btn_six);
        // The listener is read at click time, so setting it after layout still takes effect.
        ivBtnSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    // A null button argument tells the listener the close did not come from a gift
                    // button.
                    mListener.onClose(mPatGiftInfo, null);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // With no gift info the image view keeps its layout content, but the animation still runs.
        if (mPatGiftInfo != null) {
            ImageLoader.with(ivContent).load(mPatGiftInfo.imageUrl).error(R.drawable.pat_ar_scan_bind_error).noPlacehoder(true).into();
        }

        playAnim(mContentCLayout, mBottomClyout);
    }

    @Override
    protected void initComponent(Bundle savedInstanceState) {

    }



    /**
     * Only stores its arguments; it must run before the lifecycle calls initData() for the image
     * to be requested.
     */
    @Override
    public void initData(PatGiftInfo patGiftInfo, GiftBtnClickListener listener,
                         Bitmap bmGiftBackground) {

        mPatGiftInfo = patGiftInfo;
        mListener = listener;
        mBmGiftBackground = bmGiftBackground;
    }

    /**
     * A no-op, so later gift updates do not change this card.
     */
    @Override
    public void refreshPatGiftInfo(PatGiftInfo patGiftInfo) {

    }


    /**
     * Animates one view and, when it finishes, calls itself for secondView with null, which ends
     * the chain after two stages.
     */
    private void playAnim(final View view, final View secondView) {

        // A missing container means neither stage plays.
        if (view == null) {
            return;
        }

        // A detached fragment has no context for the dp conversion, so nothing animates.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);

        // 外层动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The view starts 8 dp above its laid-out spot and settles at translation 0.
        ObjectAnimator transYAnimator =
                ObjectAnimator.ofFloat(view, "translationY", -DensityUtils.dp2px(activity, 8.0F), 0)
                        .setDuration(400);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(400);
        // This replaces the interpolator set two lines above, so the set runs with
        // AccelerateDecelerateInterpolator.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // 需要同时执行属性动画
        animatorSet.playTogether(transYAnimator, alphaAnimator);
        // With 400 ms per stage the container finishes first, then the bottom area takes another
        // 400 ms, 800 ms in all.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // 外层动画结束后再播放第二个视图的动画
                if (secondView != null) {
                    playAnim(secondView, null);
                }
            }
        });
        animatorSet.start();

    } 
}
