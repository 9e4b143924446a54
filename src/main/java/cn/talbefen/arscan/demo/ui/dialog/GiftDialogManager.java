/*
 * Picks which gift fragment to show from the gift info and keeps at most one of them in the
 * container R.id.gift_fragment_layout. show builds the new fragment and passes it the info,
 * listener and background through IScanGiftFragment.initData; the old fragment is removed and the
 * new one added in one transaction. close removes the fragment, refreshPatGiftInfo forwards new
 * info to it, and isShow reports whether it is visible. getGiftShowType is static, so the
 * fragments use the same classification to pick default images and button positions.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.talbefen.arscan.R;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;
import cn.talbefen.sdk.core.ui.BaseNoStatusLazyFragment;
import cn.talbefen.sdk.core.utils.LogUtils;

/**
 * 礼品dialog 管理类
 */

public class GiftDialogManager {
    /**
     * 特殊类型显示分类
     * 开屏的开关属性
     */
    // 显示红包
    public final static int SHOW_RED_PACKET = 8;
    // 3D礼品和活动
    public final static int SHOW_3D_MODEL = 2;
    // 横版的开关信息时
    public final static int SHOW_HORIZONTAL_BILL = 4;
    // 竖版的开关信息时
    public final static int SHOW_VERTICAL_BILL = 5;
    // 竖版的大大图Tips信息时
    public final static int SHOW_VERTICAL_BIG_BILL = 6;
    // Gif的开关信息时
    public final static int SHOW_GIF = 7;
    // Tips盲盒的开关开关
    public final static int SHOW_BOX_GIFT = 9;

    /**
     * 常见类型显示分类
     */
    // 显示2D名片
    public final static int SHOW_2D_CARD = 1;
    // 显示礼品和活动
    public final static int SHOW_PRIZE = 3;
    // 绑定出错
    public final static int SHOW_BIND_ERROR = -99;

    // 当前显示的礼品界面
    private BaseNoStatusLazyFragment fragment;

    public GiftDialogManager() {
    }

    /**
     * The old fragment is removed and the new one added in a single commit;
     * commitAllowingStateLoss lets this run even after the activity has saved its state.
     */
    public void show(FragmentManager fragmentManager, PatGiftInfo giftInfo, GiftBtnClickListener listener, Bitmap bmBackground) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
            // The field is cleared first because createOpenAction writes to it directly. For the
            // red-packet type, nothing is built, so the field stays null and only the removal is
            // committed.
            fragment = null;
        }

        fragment = createOpenAction(giftInfo, listener, bmBackground);
        if (fragment != null) {
            transaction.add(R.id.gift_fragment_layout, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing when no fragment is shown, so calling it again is harmless.
     */
    public void close(FragmentManager mFragmentManager) {
        if (fragment != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            fragment = null;
        }
    }

    /**
     * 刷新礼品和按钮信息界面
     *
     * @param giftInfo
     */
    public void refreshPatGiftInfo(PatGiftInfo giftInfo) {
        if (fragment != null) {
            // Fragments that do not implement IScanGiftFragment are not refreshed.
            if (fragment instanceof IScanGiftFragment) {
                ((IScanGiftFragment) fragment).refreshPatGiftInfo(giftInfo);
            }
        }
    }

    /**
     * 创建需要显示的界面
     *
     * @param giftInfo 礼品开关消息
     * @return
     */
    private BaseNoStatusLazyFragment createOpenAction(@NonNull PatGiftInfo giftInfo, GiftBtnClickListener listener, Bitmap bmBackground) {
        LogUtils.e(GiftDialogManager.class.getSimpleName(), "showType:" + giftInfo.showType);
        final int showType = getGiftShowType(giftInfo);
        // The switch is on the classified type, not on the raw showType; SHOW_RED_PACKET assigns
        // nothing, so the field keeps the null that show() set.
        switch (showType) {
            case SHOW_2D_CARD:   // 2d名片显示
                fragment = new ScanGift2dCardFragment();
                break;
            case SHOW_3D_MODEL:  // 3D礼品和活动显示
                fragment = new ScanGift3dModelFragment();
                break;
            case SHOW_RED_PACKET:  // 开奖红包页面显示
                break;
            case SHOW_PRIZE:     // 礼品和活动显示
                fragment = new ScanGiftPrizeFragment();
                break;
            case SHOW_HORIZONTAL_BILL:      // 横版的开关信息时
                fragment = new ScanGiftBillHorizontalFragment();
                break;
            case SHOW_VERTICAL_BILL:        // 竖版的开关信息时
                fragment = new ScanGiftBillVerticalFragment();
                break;
            case SHOW_VERTICAL_BIG_BILL:    // 竖版的大大图Tips信息时
                fragment = new ScanGiftBillVerticalBigFragment();
                break;
            case SHOW_GIF:                   // Gif开关时
                fragment = new ScanGiftBillGifFragment();
                break;
            case SHOW_BOX_GIFT:            // Tips盲盒的开关信息
                fragment = new ScanGiftBoxFragment();
                break;
            case SHOW_BIND_ERROR:
            default:          // 绑定错误界面
                fragment = new ScanGiftBindErrorFragment();
                break;
        }

        // The data is passed in before the fragment is added, so its own initData() finds it
        // already set.
        if (fragment instanceof IScanGiftFragment) {
            ((IScanGiftFragment) fragment).initData(giftInfo, listener, bmBackground);
        }

        return fragment;
    }

    /**
     * 获取礼品开关类型
     *
     * @param giftInfo
     * @return
     */
    public static int getGiftShowType(@NonNull PatGiftInfo giftInfo) {
        // 特殊类型显示分类
        if (giftInfo.isRedPacketType == 1) {
            // isRedPacketType 1 takes priority over any showType.
            return SHOW_RED_PACKET;
        } else if (giftInfo.showType == 2) {
            return SHOW_3D_MODEL;
        } else if (giftInfo.showType == -99) {
            return SHOW_BIND_ERROR;
        } else if (giftInfo.showType == 3) {
            // Raw showType values are not the constants: 3 maps to SHOW_HORIZONTAL_BILL (4) and 8
            // to SHOW_BOX_GIFT (9), while 5, 6 and 7 map to the constants with the same values.
            return SHOW_HORIZONTAL_BILL;
        } else if (giftInfo.showType == 5) {
            return SHOW_VERTICAL_BILL;
        } else if (giftInfo.showType == 6) {
            return SHOW_VERTICAL_BIG_BILL;
        } else if (giftInfo.showType == 7) {
            return SHOW_GIF;
        } else if (giftInfo.showType == 8) {
            return SHOW_BOX_GIFT;
        }

        // 2d名片显示，礼品类型为20、25 或30 则显示2D名片
        if (giftInfo.giftType == 20 || giftInfo.giftType == 25
                || giftInfo.giftType == 30) {
            // This is reached only when showType is none of 2, -99, 3, 5, 6, 7 and 8. For example,
            // showType 1 gives SHOW_2D_CARD with giftType 25 and SHOW_PRIZE with giftType 10.
            return SHOW_2D_CARD;
        }
        // 礼品和活动显示
        return SHOW_PRIZE;
    }

    public boolean isShow() {
        // False when nothing is shown; otherwise it follows the fragment's own visibility flag.
        return fragment != null && fragment.isVisibleToUser();
    }
}
