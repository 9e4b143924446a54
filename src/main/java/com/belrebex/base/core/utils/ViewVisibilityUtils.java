/*
 * Shows or hides a view according to a boolean stored in the signed-in user's preferences through
 * PreferenceUtils, and records the hidden state when hiding. A key that was never saved counts as
 * visible.
 */
package com.belrebex.base.core.utils;

import android.view.View;

/**
 * 负责View控件显示状态的恢复和保存。
 * 使用合适的key来保存View的显示状态
 */

public class ViewVisibilityUtils {


    /**
     * 恢复View的显示状态
     * 如果存储数据为空，则默认显示
     *
     * @param targetView      需要控制
     * @param saveVisibleKey  存储的key
     */
    public static void restoreVisibility(View targetView, String saveVisibleKey) {
        if (targetView == null) {
            return;
        }
        // With no signed-in user, PreferenceUtils returns the default true, so the view is shown.
        if (PreferenceUtils.getInstance().getBooleanOrDefault(saveVisibleKey, true)) {
            //如果可见则显示
            targetView.setVisibility(View.VISIBLE);
        } else {
            targetView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏控件时，并且保存其View的隐藏状态。此处只针对{@link View#VISIBLE}状态的控件进行隐藏
     *
     * @param targetView     需要控制
     * @param saveHiddenKey  存储的key
     */
    public static void hideAndSaveState(View targetView, String saveHiddenKey) {
        if (targetView == null) {
            return;
        }

        // INVISIBLE or GONE views are left as they are and nothing is stored; with no signed-in
        // user the view is still hidden but nothing is saved.
        if (targetView.getVisibility() == View.VISIBLE) {
            PreferenceUtils.getInstance().putBoolean2(saveHiddenKey, false);
            targetView.setVisibility(View.GONE);
        }
    }

}
