/*
 * Builds a gift screen with four fixed button slots: single, close, detail and share.
 * initData(PatGiftInfo, ...) stores the gift info, listener and background. initData() lets the
 * subclass bind its views in initView, then maps each configured button to a slot by the button
 * count and the button types. setGiftBtnButton loads the button image by login state, raises close
 * and interact buttons on screens other than the 2D card, and sends clicks to the shared listener,
 * which onDestroy clears.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.PatRecordParamUtils;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.arscanbase.init.ARScanSDK;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftButton;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;
import cn.talbefen.sdk.core.ui.BaseNoStatusLazyFragment;

import com.brinevik.core.utils.CollectionUtils;

/**
 * 礼品和活动 基类界面
 */
public abstract class BaseScanGiftFragment extends BaseNoStatusLazyFragment implements IScanGiftFragment {

    // 礼品开关消息
    protected PatGiftInfo mPatGiftInfo;
    // 点击事件监听
    protected GiftBtnClickListener mListener;

    /**
     * setGiftBtnButton numbers these slots 1 single, 2 close, 3 detail and 4 share; subclasses
     * assign them in initView, and a slot left unassigned is skipped.
     */
    protected ImageView ivBg;
    protected ImageView ivClose;
    protected ImageView ivDetail;
    protected ImageView ivShare;
    protected ImageView ivSingle;

    // 背景图
    protected Bitmap mBmGiftBackground;


    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData() {
        // initView must bind the slot views before any button is placed; with null gift info, only
        // the subclass setup runs.
        initView();

        if (mPatGiftInfo != null) {
            showGiftWithButton(mPatGiftInfo);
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
        mPatGiftInfo = patGiftInfo;
        mListener = listener;
        mBmGiftBackground = background;
    }

    @Override
    public void refreshPatGiftInfo(PatGiftInfo patGiftInfo) {
        // A null argument keeps the current info and places its buttons again; slots already shown
        // are not hidden.
        if (patGiftInfo != null) {
            mPatGiftInfo = patGiftInfo;
        }
        showGiftWithButton(mPatGiftInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPatGiftInfo = null;
        mListener = null;
    }

    /**
     * 显示动态按钮
     *
     * @param patGiftInfo
     */
    protected void showGiftWithButton(PatGiftInfo patGiftInfo) {
        if (patGiftInfo == null || CollectionUtils.isEmpty(patGiftInfo.buttonList)) {
            return;
        }
        for (PatGiftButton btnInfo : patGiftInfo.buttonList) {
            // Share types 21 and 22 stay in slot 4, as does a lone share button, and a lone
            // non-share button goes to slot 1. With several buttons, types 5, 33 and 34 go to slot
            // 3, close type 10 to slot 2 and other types to slot 1; for example, types [10, 5, 21]
            // fill slots 2, 3 and 4.
            int buttonIndex = 4;
            if (patGiftInfo.buttonList.size() == 1) {
                if (!isIncludeShareBtn(patGiftInfo)) {
                    buttonIndex = 1;
                }
            } else if (btnInfo.buttonType != 21
                    && btnInfo.buttonType != 22) {
                if (btnInfo.buttonType == 5
                        || btnInfo.buttonType == 33
                        || btnInfo.buttonType == 34) {
                    buttonIndex = 3;
                } else if (btnInfo.buttonType == 10) {
                    buttonIndex = 2;
                } else {
                    buttonIndex = 1;
                }

                // 两个按钮且包含分享按钮时，另一个按钮单独显示
                if (patGiftInfo.buttonList.size() == 2 && isIncludeShareBtn(patGiftInfo)) {
                    // For example, types [5, 21] put the interact button in slot 1 instead of 3,
                    // with share in slot 4.
                    buttonIndex = 1;
                }
            }
            setGiftBtnButton(patGiftInfo, buttonIndex, btnInfo);
        }
    }

    /**
     * 设置按钮的点击事件
     */
    protected void setGiftBtnButton(final PatGiftInfo giftInfo, int position, final PatGiftButton btnInfo) {
        // Slot 1 and any unknown position use ivSingle.
        ImageView curBtn = ivSingle;
        if (position == 2) {
            curBtn = ivClose;
        } else if (position == 3) {
            curBtn = ivDetail;
        } else if (position == 4) {
            curBtn = ivShare;
        }
        if (curBtn == null) return;
        // On every screen type except the 2D card, close buttons and interact buttons (type 5) get
        // a higher vertical bias.
        if (GiftDialogManager.getGiftShowType(giftInfo) != GiftDialogManager.SHOW_2D_CARD) {
            // 主要是处理第一屏时，关闭 或 打开互动的按钮比 分享按钮要高
            if (btnInfo.buttonType == 10 || btnInfo.buttonType == 5) {
                adjustPrizeBtn(curBtn);
            }
        }
        curBtn.setVisibility(View.VISIBLE);
        String mUrl = ARScanSDK.isMiguUserLogin() ? btnInfo.loginImgUrl : btnInfo.unLoginImgUrl;
        ImageLoader.with(curBtn)
                .load(mUrl)
                .error(getErrorImg(giftInfo, position))
                .noPlacehoder(true)
                .into();
        // 关闭按钮
        if (btnInfo.buttonType == 10) {
            // Only types 10, 5, 21 and 22 get handlers here; types 33 and 34 get slot 3 and their
            // image but keep whatever listener the view already had.
            curBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClose(giftInfo, btnInfo);
                    }
                }
            });
        }
        // 互动按钮
        if (btnInfo.buttonType == 5) {
            curBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 这里无论是否登录都可以点击
                    if (mListener != null) {
                        mListener.onDeepLink(btnInfo);
                    }
                }
            });
        }
        // 分享按钮
        if (btnInfo.buttonType == 21 || btnInfo.buttonType == 22) {
            curBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onShare(giftInfo, false);
                    }
                }
            });
        }
    }

    /**
     * 处理第一屏时，关闭 或 打开互动的按钮比 分享按钮要高, 偏差常数
     * @param btn
     */
    protected void adjustPrizeBtn(ImageView btn){
        // The cast needs the button to be a direct child of a ConstraintLayout. Screens for which
        // PatRecordParamUtils.isMaxAspect is true get a bias of 0.69, others 0.73; a smaller bias
        // places the view higher within its constraints.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)btn.getLayoutParams();
        if( PatRecordParamUtils.isMaxAspect()){
            params.verticalBias = 0.69f;
        }else{
            params.verticalBias = 0.73f;
        }
        // Setting the params back makes the layout pick up the changed bias.
        btn.setLayoutParams(params);
    }

    /**
     * 默认图片错误信息
     *
     * @return
     */
    protected int getErrorImg(@NonNull PatGiftInfo giftInfo, int position) {
        // 2D cards use the card drawables, and other screens use the AR ones, where slot 3 falls
        // back to a login image when the user is not logged in.
        if (GiftDialogManager.getGiftShowType(giftInfo) == GiftDialogManager.SHOW_2D_CARD) {
            if (position == 2) {
                return R.drawable.pat_btn_ar_card_close;
            } else if (position == 3) {
                return R.drawable.pat_btn_ar_card_detail;
            } else if (position == 4) {
                return R.drawable.pat_btn_ar_card_share;
            } else {
                return R.drawable.pat_btn_ar_card_single;
            }
        } else {
            if (position == 2) {
                return R.drawable.pat_btn_ar_close;
            } else if (position == 3) {
                return ARScanSDK.isMiguUserLogin()? R.drawable.pat_btn_ar_detail : R.drawable.pat_btn_ar_login;
            } else if (position == 4) {
                return R.drawable.pat_btn_ar_share;
            } else {
                return R.drawable.pat_btn_ar_single;
            }
        }
    }

    private boolean isIncludeShareBtn(@NonNull PatGiftInfo patGiftInfo) {
        if (patGiftInfo.buttonList == null) return false;
        // Returns true at the first button whose type is 21 or 22.
        for (PatGiftButton btnInfo : patGiftInfo.buttonList) {
            if (btnInfo.buttonType == 21
                    || btnInfo.buttonType == 22) {
                return true;
            }
        }
        return false;
    }
}
