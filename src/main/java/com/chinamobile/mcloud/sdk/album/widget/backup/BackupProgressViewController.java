/*
 * Inflates the auto-backup card and exposes chainable setters for its tips, switch label and
 * progress bar. It remembers the last state set, which decides whether the bottom tip's colour
 * changes and whether tapping the bottom tip asks the listener to retry. Taps on the switch always
 * go to the listener.
 */
package com.chinamobile.mcloud.sdk.album.widget.backup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.widget.AlbumProgressBar;

public class BackupProgressViewController
        implements View.OnClickListener {
    private final String logTag = "BAKProgressViewController";

    /**
     * These values are passed straight to AlbumProgressBar.setState as well as stored in state.
     */
    public static final int STATE_WAIT = 0; // 等待状态
    public static final int STATE_BACKUP = 1; // 备份状态
    public static final int STATE_RESUME = 2; // 暂停状态，等待WiFi继续
    public static final int STATE_FINISH = 3; // 成功完成备份
    public static final int STATE_FINISH_FAIL = 4; // 备份失败

    private Context context;

    private View rootView;
    private TextView topTips;
    private TextView topTipsRight;
    private TextView bottomTips;
    private TextView switchButton;
    private AlbumProgressBar progressBar;

    /**
     * Starts at 0, which equals STATE_WAIT, so a first setState(STATE_WAIT) keeps the bottom tip
     * colour from the layout.
     */
    private int state;

    /**
     * 视图监听
     */
    private ViewListener listener;

    public BackupProgressViewController(Context context, ViewListener listener) {
        this.context = context;
        this.listener = listener;

        initViews();
        bindListeners();
    }

    private void bindListeners() {
        switchButton.setOnClickListener(this);
        bottomTips.setOnClickListener(this);
    }

    private void initViews() {
        // Inflated with no parent; the caller places the returned view obtained through getView.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.mcloud_sdk_album_auto_backup_progress, null);

        progressBar = (AlbumProgressBar) ViewHelper.findView(rootView, R.id.apb_ic);
        topTips = (TextView) ViewHelper.findView(rootView, R.id.tv_top_tips);
        topTipsRight = (TextView) ViewHelper.findView(rootView, R.id.tv_top_tips_right);
        bottomTips = (TextView) ViewHelper.findView(rootView, R.id.tv_bottom_tips);
        switchButton = (TextView) ViewHelper.findView(rootView, R.id.tv_btn_setting);
    }

    /**
     * 设置切换文本
     */
    public void setSwitchText(boolean switchOn) {
        // true shows "开启" and false shows "关闭"; the presenter passes true when auto-backup is off.
        String text = switchOn ? "开启" : "关闭";
        switchButton.setText(text);
    }

    /**
     * 设置顶部提示
     *
     * @param left  左侧文字
     * @param right 右侧文字，为null时不显示右侧
     */
    public BackupProgressViewController setTopTips(String left, String right) {
        topTips.setText(left);
        if (right == null) {
            topTipsRight.setVisibility(View.GONE);
        } else {
            topTipsRight.setVisibility(View.VISIBLE);
            topTipsRight.setText(right);
        }
        return this;
    }

    /**
     * 开始设置底部提示
     */
    public BackupProgressViewController setBottomTips(String tips) {
        bottomTips.setText(tips);
        return this;
    }

    private void updateBottomTipColor(int state) {
        // Compared against the stored state, so callers must call this before overwriting it; the
        // colour changes only on a state transition.
        if (this.state == state) {
            return;
        }

        StringBuffer colorString = new StringBuffer();
        // The failed state gets its own colour, and it is the only state in which tapping the tip
        // retries; every other state shares one colour.
        if (STATE_FINISH_FAIL == state) {
            // 备份失败
            colorString.append("#5e88ff");
        } else {
            colorString.append("#a8abb2");
        }
        bottomTips.setTextColor(Color.parseColor(colorString.toString()));
    }

    /**
     * 设置进度动画状态
     */
    public BackupProgressViewController setState(int state) {
        updateBottomTipColor(state);
        this.state = state;
        progressBar.setState(state);
        return this;
    }

    /**
     * 手动设置进度动画的状态，只控制左侧进度条，不处理数据更新
     */
    public BackupProgressViewController setProgress(int state, String imgPath, float percent) {
        // Any state other than STATE_BACKUP is ignored and the controller is returned unchanged,
        // so this cannot set a finished or paused bar.
        if (STATE_BACKUP == state) {
            updateBottomTipColor(state);
            this.state = state;
            progressBar.setState(state).setImageUrl(imgPath).setProgress(percent);
        }
        return this;
    }


    View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_btn_setting == id) {
            if (listener != null) {
                listener.onSwitchClick();
            }
        } else if (R.id.tv_bottom_tips == id) {
            // The bottom tip is clickable in every state but reports a retry only while the last
            // state set is STATE_FINISH_FAIL.
            if (listener != null && STATE_FINISH_FAIL == state) {
                // 备份失败时点击重新备份
                listener.onResumeClick();
            }
        }
    }

    interface ViewListener {
        void onSwitchClick();

        void onResumeClick();
    }

}
