/*
 * Decides whether a click comes too soon after the previous click with the same tag, so callers
 * can ignore repeated taps. A single shared instance keeps a short list of entries pairing a tag
 * with its last click time. The view overload turns the view's hash code into a tag and calls the
 * tag overload, which records the current time and compares the gap with the given duration.
 */
package cn.talbefen.arscan.utils;

import android.text.TextUtils;
import android.view.View;

import cn.talbefen.sdk.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ClickUtils {

    private ClickUtils() {
    }

    private static final ClickUtils mClickUtils = new ClickUtils();

    public static ClickUtils getInstance() {
        return mClickUtils;
    }

    private List<ClickHistory> mClickHistory = new ArrayList<>();

    /**
     * 是否是快速点击
     *
     * @param v        View
     * @param duration 时长
     * @return true-快速点击，false-不是快速点击
     */
    public boolean isInFastClick(View v, long duration) {

        if (null == v) {
            return false;
        }

        int hashCode = v.hashCode();

        // Zero or negative hash codes are never reported as fast clicks.
        if (hashCode > 0) {
            return isInFastClick(String.valueOf(hashCode), duration);
        }

        return false;
    }

    /**
     * 是否是快速点击
     *
     * @param tag      控件tag
     * @param duration 时长
     * @return true-快速点击，false-不是快速点击
     */
    public boolean isInFastClick(String tag, long duration) {

        // Returns before recording, so the history stays unchanged.
        if (TextUtils.isEmpty(tag) || duration <= 0) {
            return false;

        }

        long time = System.currentTimeMillis();
        long lastTime = addClickHistory(tag, time);

        // Zero means the tag had no entry. With a duration of 500, clicks at 1000 and 1300 give a
        // gap of 300, so the result is true; the stored time becomes 1300 either way.
        if (lastTime > 0L) {
            long curduration = time - lastTime;
            LogUtils.d("ClickUtils", "curduration=" + curduration + ";duration="
                    + duration + ";tag=" + tag + ";time=" + time);
            if (curduration < duration) {
                LogUtils.d("ClickUtils", "isInFastClick return true. viewId =" + tag);
                return true;
            }
            LogUtils.d("ClickUtils", "isInFastClick return false. viewId =" + tag);
            return false;
        }

        LogUtils.d("ClickUtils", "isInFastClick return false. viewId =" + tag);
        return false;
    }

    /**
     * 记录点击历史记录
     *
     * @param tag  控件 id
     * @param time 本次点击的时间
     * @return 上次点击时间
     */
    private long addClickHistory(String tag, long time) {

        try {
            for (ClickHistory clickHistory : mClickHistory) {
                if (clickHistory.mLastClickViewId.equals(tag)) {
                    long lastTime = clickHistory.mLastClickTime;
                    clickHistory.mLastClickTime = time;
                    return lastTime;
                }
            }

            ClickHistory history = new ClickHistory(tag, time);
            mClickHistory.add(history);

            // Holds at most five tags. The oldest-added entry is dropped, and that tag's next
            // click counts as a first click.
            if (mClickHistory.size() > 5) {
                mClickHistory.remove(0);
            }

            return 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    class ClickHistory {
        long mLastClickTime;
        String mLastClickViewId;

        public ClickHistory(String viewId, long lastClickTime) {
            this.mLastClickTime = lastClickTime;
            this.mLastClickViewId = viewId;
        }
    }
}
