/*
 * Builds a gift screen with up to six server-configured image buttons, a tip line and an entry
 * animation. GiftDialogManager first hands over the gift info, listener and background bitmap
 * through initData(PatGiftInfo, ...). When the view is set up, initLayout binds the views, and
 * initData() relies on them: the subclass fills its own views, then the buttons are placed, the
 * tip is shown and the entry animation starts. Each button's image follows the login state, and
 * its click goes to the shared GiftBtnClickListener according to the button type.
 * refreshPatGiftInfo places the buttons again with new info, and onDestroy drops the info and
 * listener.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.arscanbase.init.ARScanSDK;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftButton;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;
import cn.talbefen.sdk.core.ui.BaseNoStatusLazyFragment;

import com.brinevik.core.utils.CollectionUtils;
import com.brinevik.core.utils.DensityUtils;

/**
 * 礼品和活动 基类界面(3D)
 */
public abstract class BaseNewScanGiftFragment extends BaseNoStatusLazyFragment implements IScanGiftFragment {

    // 礼品开关消息
    protected PatGiftInfo mPatGiftInfo;
    // 点击事件监听
    protected GiftBtnClickListener mListener;
    /**
     * These are the content and bottom sections that playAnim fades and slides in, the content
     * section first and the bottom one after it.
     */
    ConstraintLayout mContentCLayout;
    ConstraintLayout mBottomClyout;
    // 布局控件
    protected ImageView ivBg;
    protected ImageView ivContent;
    /**
     * Button slots for PatGiftButton.position 1 to 6; showNewGiftWithButton picks a slot by
     * position, and any other position lands on ivBtnSix.
     */
    protected ImageView ivGiftIcon;
    protected ImageView ivBtnFirst;
    protected ImageView ivBtnSecond;
    protected ImageView ivBtnThird;
    protected ImageView ivBtnFour;
    protected ImageView ivBtnFive;
    protected ImageView ivBtnSix;
    protected TextView mTvTips;

    // 背景图
    protected Bitmap mBmGiftBackground;
    // 动画属性
    private int mTranYoffset;

    @Override
    protected void initLayout() {
        // Slide distance for playAnim, the pixel value DensityUtils gives for 8 dp; animated views
        // start this far above their place (a negative translationY) and move down to 0.
        mTranYoffset = DensityUtils.dip2px(getActivity(), 8.0f);
        // Views have to be bound here because initData() uses the layouts, the button slots and
        // mTvTips; the button and tip code skips any view that is null.
        initViewById();
    }

    private void initViewById() {
        mContentCLayout = (ConstraintLayout) findViewById(R.id.content_clyout);
        mBottomClyout = (ConstraintLayout) findViewById(R.id.bottom_clayout);

        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivContent = (ImageView) findViewById(R.id.iv_horizontal_bg);
        ivGiftIcon = (ImageView) findViewById(R.id.iv_gift_icon);
        ivBtnFirst = (ImageView) findViewById(R.id.iv_btn_first);
        ivBtnSecond = (ImageView) findViewById(R.id.iv_btn_second);
        ivBtnThird = (ImageView) findViewById(R.id.iv_btn_third);
        ivBtnFour = (ImageView) findViewById(R.id.iv_btn_four);
        ivBtnFive = (ImageView) findViewById(R.id.iv_btn_five);
        ivBtnSix = (ImageView) findViewById(R.id.iv_btn_six);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    protected void initData() {
        // The subclass fills its own views first, so the background is in place before buttons and
        // tips are added; with null gift info, only this step runs.
        initView();

        if (mPatGiftInfo != null) {
            // 加载下载按钮
            showNewGiftWithButton(mPatGiftInfo);
            // 礼品下面文字提示
            showGiftTips(mPatGiftInfo);
            // 开启开屏动画
            if (mPatGiftInfo != null && mPatGiftInfo.showType == 2) {
                // With showType 2, only the bottom section animates. Any other value fades in the
                // content section first and the bottom section when it ends, because playAnim
                // chains its second argument.
                playAnim(mBottomClyout, null);
            } else {
                playAnim(mContentCLayout, mBottomClyout);
            }
        }
    }

    // 子类可以实现自由定制化的界面
    protected abstract void initView();

    /**
     * 初始化数据源
     *
     * @param patGiftInfo 礼品开关消息
     * @param listener    按钮监听
     * @param background  扫一圈背景
     */
    @Override
    public void initData(PatGiftInfo patGiftInfo, GiftBtnClickListener listener, Bitmap background) {
        // This only stores the values and draws nothing until initData() runs, so it must come
        // before the view is set up; GiftDialogManager calls it right after it constructs the
        // fragment.
        mPatGiftInfo = patGiftInfo;
        mListener = listener;
        mBmGiftBackground = background;
    }

    @Override
    public void refreshPatGiftInfo(PatGiftInfo patGiftInfo) {
        // A null argument keeps the previous info and just places the buttons again with it.
        if (patGiftInfo != null) {
            mPatGiftInfo = patGiftInfo;
        }
        // Only the buttons are placed again; the tip text and the entry animation are not
        // repeated.
        showNewGiftWithButton(mPatGiftInfo);
    }

    /**
     * 显示礼品的提示文字
     *
     * @param giftInfo
     */
    private void showGiftTips(PatGiftInfo giftInfo) {
        String tips = giftInfo.tipText;
        if (!TextUtils.isEmpty(tips)) {
            if (mTvTips != null) {
                // The tip is parsed as HTML, so markup shows as styling; null or empty text hides
                // the view instead.
                mTvTips.setText(Html.fromHtml(tips));
                mTvTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvTips != null) mTvTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each click handler reads mListener when it is clicked, so clearing it here turns clicks
        // on buttons still on screen into no-ops.
        mPatGiftInfo = null;
        mListener = null;
    }

    /**
     * 显示动态按钮
     *
     * @param patGiftInfo
     */
    protected void showNewGiftWithButton(@NonNull PatGiftInfo patGiftInfo) {
        // A null or empty list leaves every slot as the layout had it. Slots are only ever made
        // visible here, never hidden, so a refresh with fewer buttons keeps the old ones showing.
        if (CollectionUtils.isEmpty(patGiftInfo.buttonList)) {
            return;
        }
        for (PatGiftButton btnInfo : patGiftInfo.buttonList) {
            // Null entries are skipped instead of stopping the loop.
            if (btnInfo == null) continue;
            // Positions outside 1 to 6, such as 0 or 7, fall back to the sixth slot. Two entries
            // with the same position bind the same view, and the later one wins for both image and
            // click.
            ImageView curBtn = ivBtnSix;
            if (btnInfo.position == 1) {
                curBtn = ivBtnFirst;
            } else if (btnInfo.position == 2) {
                curBtn = ivBtnSecond;
            } else if (btnInfo.position == 3) {
                curBtn = ivBtnThird;
            } else if (btnInfo.position == 4) {
                curBtn = ivBtnFour;
            } else if (btnInfo.position == 5) {
                curBtn = ivBtnFive;
            } else if (btnInfo.position == 6) {
                curBtn = ivBtnSix;
            }
            setGiftBtnButton(patGiftInfo, curBtn, btnInfo);
        }
    }

    /**
     * 设置按钮的点击事件
     */
    private void setGiftBtnButton(final PatGiftInfo giftInfo, ImageView btn, final PatGiftButton btnInfo) {
        // Slots the subclass layout does not provide are skipped.
        if (btn == null) return;
        btn.setVisibility(View.VISIBLE);
        // Logged-in users see loginImgUrl and others see unLoginImgUrl; no placeholder is shown
        // while loading, and a failed load shows the default for the slot from getErrorImg.
        String mUrl = ARScanSDK.isMiguUserLogin() ? btnInfo.loginImgUrl : btnInfo.unLoginImgUrl;
        ImageLoader.with(btn)
                .load(mUrl)
                .noPlacehoder(true)
                .error(getErrorImg(btnInfo.position))
                .into();
        // 关闭按钮
        if (btnInfo.buttonType == 10) {
            // The type checks are separate ifs, but their values are distinct, so at most one
            // handler is set. A type that matches none of them, such as 1, keeps whatever click
            // listener the view already had.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClose(giftInfo, btnInfo);
                    }
                }
            });
        }
        // 跳转按钮 跳转地址是报文中自带的
        if (btnInfo.buttonType == 5
                || btnInfo.buttonType == 33
                || btnInfo.buttonType == 34) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onDeepLink(btnInfo);
                    }
                }
            });
        }
        // 分享按钮
        if (btnInfo.buttonType == 21
                || btnInfo.buttonType == 22) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Share clicks always pass false for showSuccessTip.
                        mListener.onShare(giftInfo, false);
                    }
                }
            });
        }
        // 下载按钮 现在没使用，点击不做处理
        if (btnInfo.buttonType == 30) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        // 保存Gif按钮
        if (btnInfo.buttonType == 31) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Save-GIF passes the gift's own giftId and imageUrl, not the button's
                        // image.
                        mListener.onSaveGif(giftInfo.giftId, giftInfo.imageUrl);
                    }
                }
            });
        }
        // 下载视频按钮
        if (btnInfo.buttonType == 32) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onDownLoadVideo(giftInfo);
                    }
                }
            });
        }
    }

    /**
     * 默认图片错误信息
     *
     * @return
     */
    protected int getErrorImg(int position) {
        // Maps a slot to its fallback drawable: positions 4 and 5 share the make-video image, and
        // 6 or any unknown position uses the single-button image.
        if (position == 1) {
            return R.drawable.pat_btn_ar_share;
        } else if (position == 2) {
            return R.drawable.pat_btn_ar_close;
        } else if (position == 3) {
            return R.drawable.pat_btn_ar_detail;
        } else if (position == 4) {
            return R.drawable.pat_btn_ar_make_video;
        } else if (position == 5) {
            return R.drawable.pat_btn_ar_make_video;
        } else if (position == 6) {
            return R.drawable.pat_btn_ar_single;
        }
        return R.drawable.pat_btn_ar_single;
    }

    /**
     * 开屏动画
     *
     * @param view
     */
    private void playAnim(final View view, final View view2) {
        // Makes the view visible, then plays two 400 ms animations together: alpha from 0 to 1,
        // and translationY from -mTranYoffset to 0.
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        float start = -mTranYoffset;
        float end = 0;
        AnimatorSet animatorSet = new AnimatorSet();
        //y轴的移动动画
        ObjectAnimator translate = ObjectAnimator
                .ofFloat(view, "translationY", start, end)
                .setDuration(400);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        //透明度动画
        ObjectAnimator alpaAnim = ObjectAnimator
                .ofFloat(view, "alpha", 0, 1)
                .setDuration(400);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(translate, alpaAnim);
        // When the pair ends, view2 is animated the same way with no follower, so at most two
        // views run one after the other.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view2 != null) {
                    playAnim(view2, null);
                }
            }
        });
        animatorSet.start();
    }
}
