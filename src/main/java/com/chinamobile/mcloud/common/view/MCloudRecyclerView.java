/*
 * Extends RecyclerView with a pull-down header that grows as the user drags at the top of the
 * list, and with a footer. Both come from addHeaderAndFooter and are handed to an
 * MCloudRecyclerViewAdapter in setAdapter, so addHeaderAndFooter must be called first. On release,
 * a header pulled past its full height starts a refresh through OnRefreshListener. One Scroller
 * then animates the header height or footer margin back, and computeScroll applies it to the view
 * picked by scrollBack. When scrolling settles near the end, onLoadMore fires once until
 * stopLoadMore clears isLoadingMore; every position check casts the layout manager to
 * GridLayoutManager.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.chinamobile.mcloud.common.util.log.LogUtil;

public class MCloudRecyclerView extends RecyclerView {
    private static final String TAG = "MCloudRecyclerView";

    public static final int ANIMATE_TIME = 1000;

    /**
     * Drag damping for the header: a finger move of 30 px grows the header by 30 / 1.5 = 20 px.
     */
    private static final float OFFSET_RADIO = 1.5f;
    private MCloudRecyclerHeader headerView;
    private MCloudRecyclerFooter footerView;

    private RecyclerView.Adapter adapter;

    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked, so the next event
     * reseeds it instead of producing a large delta.
     */
    private float lastY = -1;

    /**
     * One Scroller drives both snap-back animations; scrollBack tells computeScroll whether its
     * values go to the header height or the footer margin.
     */
    private Scroller scroller;
    private int scrollBack;

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    public static final int SCROLL_DURATION = 300; // scroll back duration
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private OnRefreshListener mOnRefreshListener;

    private boolean enableAutoLoading = false;
    private boolean enablePullLoad = true;
    private boolean enablePullRefresh = true;
    private boolean isLoadingMore = false;
    /**
     * is refreshing.
     */
    private boolean isRefreshing = false;

    /**
     * Delay in milliseconds before isLoadingMore is cleared after stopLoadMore with state 4 or 7.
     */
    public int STATE_DELAY = 1000;

    /**
     * Read lazily by isSlideToBottom together with adapter; both are cached on the first call and
     * not re-read afterwards.
     */
    private GridLayoutManager manager;

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public interface OnRefreshListener {
        void onLoadMore();

        void onRefresh();
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public MCloudRecyclerView(Context context) {
        this(context, null);
    }

    public MCloudRecyclerView(Context context,
                              @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCloudRecyclerView(Context context,
                              @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setEnablePullLoad(boolean enablePullLoad) {
        this.enablePullLoad = enablePullLoad;
    }

    public void setEnablePullRefresh(boolean enablePullRefresh) {
        this.enablePullRefresh = enablePullRefresh;
    }

    private void init(Context context) {
        // DecelerateInterpolator makes snap-backs start fast and ease to a stop; the handler runs
        // the delayed work of stopRefresh and stopLoadMore on the main thread.
        scroller = new Scroller(context, new DecelerateInterpolator());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The header and footer fields must already be set by addHeaderAndFooter, since their current
     * values, null by default, are what gets passed to the adapter; other adapter types get
     * neither.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if(adapter!=null&&adapter instanceof MCloudRecyclerViewAdapter){
            MCloudRecyclerViewAdapter maAdapter = (MCloudRecyclerViewAdapter) adapter;
            maAdapter.addFooter(footerView);
            maAdapter.addHeader(headerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * A null argument leaves the matching field unchanged, so one view can be replaced alone; each
     * given view gets full-width, wrap-content LinearLayout params.
     */
    public void addHeaderAndFooter(MCloudRecyclerHeader headerView, MCloudRecyclerFooter footerView){
        if(null != headerView){
            this.headerView = headerView;
            headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if(null != footerView){
            this.footerView = footerView;
            footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Resizes the header during a drag near the top, and on release decides whether to start a
     * refresh and animates the header and footer back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Seeds lastY for gestures whose ACTION_DOWN this view did not receive, so the first move
        // gives a delta of zero rather than a jump from -1.
        if (lastY == -1) {
            lastY = e.getRawY();
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down; lastY is updated on each move, so
                // deltas are per event rather than per gesture.
                final float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 || ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() ==1) {
                    // A downward drag opens the header, and once it is partly open upward drags
                    // shrink it too; during a refresh the header is left alone.
                    if ((headerView.getVisibleHeight() > 0 || deltaY > 0) && !isRefreshing()) {
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                    }
                }
                break;
            default:
                // Any action other than down or move ends the gesture, including ACTION_UP and
                // ACTION_CANCEL.
                lastY = -1; // reset
                if (((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 || ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() ==1) {
                    // Released past its full height: mark refreshing, set header state 5 and
                    // notify the listener. The following resetHeaderHeight then settles the header
                    // at its full height rather than closing it.
                    if (enablePullRefresh && headerView.getVisibleHeight() > headerView.getRealityHeight()) {
                        isRefreshing = true;
                        enablePullLoad=true;
                        headerView.setState(5);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else {
                    resetFooterHeight();
                    resetHeaderHeight();
                }
                break;
        }
        // The event is always forwarded, so normal scrolling and flinging keep working alongside
        // the header handling.
        return super.onTouchEvent(e);
    }

    private Handler mainHandler;


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more fires only when a scroll comes to rest, isFull is false, the last visible item
        // is within two of the end, no load is pending and a listener exists. isLoadingMore then
        // blocks repeats until stopLoadMore.
        if(state == RecyclerView.SCROLL_STATE_IDLE) {
            if (!isFull() && isSlideToBottom() && !isLoadingMore && mOnRefreshListener != null) {
                mOnRefreshListener.onLoadMore();
                isLoadingMore = true;
            }
        }
    }

    private void updateFooterHeight(float delta) {
        int height = (int) (footerView.getBottomMargin() + delta);
        footerView.setBottomMargin(height);
    }

    /**
     * The delta is truncated to int before adding, so damped moves under 1 px leave the height
     * unchanged. When not refreshing, the header state is 1 while it is open past its full height
     * and 0 otherwise.
     */
    private void updateHeaderHeight(float delta) {
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        if (enablePullRefresh && !isRefreshing) {
            if (headerView.getVisibleHeight() > headerView.getRealityHeight()) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        smoothScrollBy(0, 0);
    }

    /**
     * Animates from the visible height to 0, or to the full height if a refresh is running and the
     * header is pulled further. Example: refreshing at 180 px with full height 120 scrolls by -60
     * over 300 ms.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisibleHeight();
        if (height == 0) // not visible.
        {
            return;
        }

        // refreshing and header isn't shown fully. do nothing.
        if (isRefreshing && height <= headerView.getRealityHeight()) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (isRefreshing && height > headerView.getRealityHeight()) {
            finalHeight = headerView.getRealityHeight();
        }
        // Must be set before startScroll so computeScroll writes the animated values to the
        // header, not the footer.
        scrollBack = SCROLLBACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    /**
     * Only a positive bottom margin is animated, back to zero, over SCROLL_DURATION.
     */
    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * Shows the given state on the header at once. After ANIMATE_TIME (1000 ms) it clears
     * isRefreshing and collapses the header from the height read now down to 0. The footer gets
     * the same state whether or not a refresh was running.
     */
    public void stopRefresh(int state) {
        scrollBack = SCROLLBACK_HEADER;
        if (headerView != null) {
            // Captured before the delay, so the collapse starts from this height even if the
            // header changes in between.
            final int height=headerView.getVisibleHeight();
            if (isRefreshing) {
                headerView.setState(state);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefreshing = false;
                        scroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
                        invalidate();
                    }
                }, ANIMATE_TIME);

            }
        }
        if(footerView != null){
            footerView.setFooterState(state,null);
        }
    }
    /**
     * Returns true when the last visible position is at least itemCount - 2. With 20 items,
     * position 18 or 19 must be on screen.
     */
    private boolean isSlideToBottom() {
        if(null == manager){
            manager=(GridLayoutManager)getLayoutManager();
            adapter=getAdapter();
        }
        int offset=computeVerticalScrollExtent()+computeVerticalScrollOffset();
        int range=computeVerticalScrollRange();
        int lastVisibleposition=manager.findLastVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        LogUtil.i(TAG, "lastVisibleposition: "+lastVisibleposition+"  itemCount: "+itemCount+" isslidetibot: "+(lastVisibleposition >= itemCount - 2));//倒数第二个就开始加载
        return lastVisibleposition >= itemCount - 2;
    }

    /**
     * Does nothing unless a load is pending. State 3 clears the flag at once. States 4 and 7 set
     * the footer's end text, turn off enablePullLoad and clear the flag only after STATE_DELAY;
     * any other state leaves the flag set.
     */
    public void stopLoadMore(int state) {
        if (footerView != null && isLoadingMore) {
            switch (state){
                case 3:
                    isLoadingMore = false;
                    break;
                case 4:
                case 7:
                    footerView.setFooterState(state,"已经到底啦");
                    enablePullLoad = false;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadingMore = false;
                        }
                    }, STATE_DELAY);
                    break;
            }

        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame writes its current Y to the target chosen by
        // scrollBack, and postInvalidate schedules the next frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    /**
     * Counts visible positions as last minus first. With first 0 and last 9 that is 9, so an
     * adapter with 11 or fewer items counts as full; the footer text is then set and true is
     * returned.
     */
    public boolean isFull(){
        int firstItemPosition = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int lastItemPosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int total = lastItemPosition-firstItemPosition;
        if(total>=getAdapter().getItemCount()-2){
            footerView.setTextValue("没有更多了");
            return true;
        }
        return false;
    }
}
