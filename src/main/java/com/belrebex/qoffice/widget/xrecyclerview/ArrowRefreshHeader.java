/*
 * Pull-to-refresh header whose inner view height tracks the user's drag. The owning list calls
 * onMove with drag deltas, which grow or shrink the inner view and switch between state 0 and 1
 * depending on whether the height passes headerHeight. On finger-up, releaseAction enters state 2
 * if the header was pulled far enough, then animates the height to headerHeight or 0.
 * refreshComplete shows state 3, hides the header after 200 ms, and resets to state 0 after a
 * further 500 ms. The single state field is shared by all of these paths, and setState reads it as
 * the previous state to pick arrow animations.
 */
package com.belrebex.qoffice.widget.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.haxc.R;

import java.util.Date;

/**
 * An arrow header used together with the ListView header.
 * States: 0 normal, 1 release to refresh, 2 refreshing, 3 done.
 */
public class ArrowRefreshHeader extends LinearLayout {

    /**
     * Height measured once in init and not updated anywhere else in this class; pulling past it
     * arms a refresh, and the header is held at this height while refreshing.
     */
    public int headerHeight;

    private TextView statusTextView;
    private Context context;

    private LinearLayout headerView;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    /**
     * Current state 0–3; setState compares the new value against this before overwriting it.
     */
    private int state = 0;
    private final int rotateDuration = 180;
    private SimpleViewSwithcer progressSwitcher;
    private ImageView arrowImageView;
    private TextView lastRefreshTextView;
    /**
     * Picks the alternate hint strings in states 0, 1 and 2; state 3 uses the same text either
     * way.
     */
    private boolean isDownLoad = false;

    public ArrowRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public void setIsdownLoad(boolean status){
        isDownLoad = status;
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;

        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_header, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        // Starts at height 0 so the header is collapsed until dragged; setVisiableHeight later
        // edits this same LayoutParams height.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        arrowImageView = (ImageView)findViewById(R.id.listview_header_arrow);
        statusTextView = (TextView)findViewById(R.id.refresh_status_textview);
        //init the progress view
        progressSwitcher = (SimpleViewSwithcer)findViewById(R.id.listview_header_progressbar);

        // fillAfter keeps the arrow at -180° after the up-rotation, so the down-rotation can start
        // from there and turn it back to 0°.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation( -180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);

        lastRefreshTextView = (TextView)findViewById(R.id.last_refresh_time);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();
    }

    public void setProgressStyle(int style) {
        // Only -1 swaps in a platform spinner; any other value keeps the progress view from the
        // layout.
        if(style == -1) {
            progressSwitcher.setView(new ProgressBar(context, null, android.R.attr.progressBarStyle));
        }
    }
    public void setArrowImageView(int resid) {
        arrowImageView.setImageResource(resid);
    }


    public  void setState(int state) {
        // Repeating the current state is a no-op, so arrow animations are not restarted on every
        // move event.
        if (state == this.state) {
            return;
        }

        // Visibility is set first: 2 shows the progress view only, 3 hides both, and 0, 1 or any
        // other value shows the arrow only.
        if (state == 2) { // 显示进度
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            arrowImageView.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        } else {
            arrowImageView.setVisibility(View.VISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        }

        // Transitions still see the old value in this.state: going 1→0 rotates the arrow back
        // down, 2→0 drops any leftover animation, and entering 1 rotates it up.
        switch (state) {
            case 0:
                if (this.state == 1) {
                    arrowImageView.startAnimation(rotateDownAnimation);
                }
                if (this.state == 2) {
                    arrowImageView.clearAnimation();
                }

                statusTextView.setText(isDownLoad ? R.string.listview_header_hint_normal_2 : R.string.listview_header_hint_normal);
                break;
            case 1:
                if (this.state != 1) {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateUpAnimation);

                    statusTextView.setText(isDownLoad ? R.string.listview_header_hint_release_2 : R.string.listview_header_hint_release);


                }
                break;
            case 2:
                statusTextView.setText(isDownLoad ? R.string.listview_loading : R.string.refreshing);
                break;
            case 3:
                statusTextView.setText(R.string.refresh_done);
                break;
            default:
        }

        // Assigned last so the switch above could branch on the previous state.
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Uses new Handler(), so it must run on a thread with a Looper, normally the UI thread; the
     * 200 ms delay keeps the done text visible before collapsing.
     */
    public   void refreshComplete() {
        lastRefreshTextView.setText(formatTimeAgo(new Date()));
        this.setState(3);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hideHeader();
            }
        }, 200);
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped, e.g. current 30 with delta -50 gives -20, stored as 0.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)(headerView.getLayoutParams());
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)(headerView.getLayoutParams());
        return lp.height;
    }

    /**
     * Upward drags while the header is collapsed are ignored (height 0, delta -5 does nothing).
     * States 2 and 3 only change height, never state.
     */
    public void onMove(float delta) {
        if(getVisiableHeight() > 0 || delta > 0) {
            setVisiableHeight((int) delta + getVisiableHeight());
            if (this.state <= 1) { // 未处于刷新状态，更新箭头
                if(getVisiableHeight() > headerHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }

    /**
     * Returns true only when this release starts a refresh. With headerHeight 100: released at 150
     * in state 1 gives state 2, returns true and animates 150→100; released at 80 returns false
     * and animates to 0; already refreshing and released at 150 returns false but still settles at
     * 100.
     */
    public boolean releaseAction() {
        this.getVisiableHeight();

        int height = getVisiableHeight();
        boolean loadMore = false;
        if (height > headerHeight && state < 2) {
            setState(2);
            loadMore = true;
        }

        int destHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (state == 2) {
            destHeight = headerHeight;
        }
        smoothSetHeight(state == 2 ? headerHeight : 0);

        return loadMore;
    }

    /**
     * The 500 ms reset fires after the 300 ms collapse, so going from state 3 to 0 brings back the
     * arrow and normal hint only once the header is hidden.
     */
    public void hideHeader(){
        smoothSetHeight(0);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setState(0);
            }
        }, 500);
    }


    /**
     * Animates the visible height of the header.
     */
    private void smoothSetHeight(int height ) {
        // Animates from the current height to the target over 300 ms, writing each frame back
        // through setVisiableHeight.
        ValueAnimator animator = ValueAnimator.ofInt((getVisiableHeight()), height);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                setVisiableHeight(h);
            }
        });
        animator.start();
    }


    /**
     * Works in whole elapsed seconds with 30-day months and 360-day years, e.g. 5400 s gives
     * 5400/3600 = 1 with the hour suffix. refreshComplete passes the current time, so it normally
     * gets the ago == 0 text.
     */
    public static String formatTimeAgo(Date date) {
        int ago = (int)((System.currentTimeMillis() - date.getTime()) / 1000);
        if(ago == 0) return "刚刚";
        if(ago > 0 && ago < 60) return ago + "秒前";
        if(ago >= 60 && ago < 60 * 60) return Math.max(ago / 60, 1) + "分钟前";
        if(ago >= 60 * 60 && ago < 60 * 60 * 24) return ago / 3600 + "小时前";
        if(ago >= 60 * 60 * 24 && ago < 60 * 60 * 24 * 30) return ago / (3600 * 24) + "天前";
        if(ago >= 60 * 60 * 24 * 30 && ago < 60 * 60 * 24 * 30 * 12) return ago / (3600 * 24 * 30) + "月前";
        return ago / (3600 * 24 * 30 * 12) + "年前";
    }



}
