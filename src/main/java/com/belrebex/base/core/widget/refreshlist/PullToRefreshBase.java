package com.belrebex.base.core.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A container holding one refreshable view under a header: pulling down at the top (or calling
 * {@link #setRefreshing()}) asks the listener to load more, and {@link #onRefreshComplete()} ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    protected final T refreshableView;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean showIndicator = true;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean needAutoSetSelection = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item, where a pull starts a refresh. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    public void setNeedAutoSetSelection(boolean needAutoSetSelection) {
        this.needAutoSetSelection = needAutoSetSelection;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The height of the header above the list (no header view is drawn here). */
    public int getHeaderHeight() {
        return 0;
    }

    /** Starts a refresh as a pull at the top would; nothing happens while one runs or away from the top. */
    public void setRefreshing() {
        if (refreshing || !isReadyForPull()) {
            return;
        }
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private float downY = -1;

    /** A downward pull longer than the touch slop, begun at the top, starts a refresh. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPull() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    downY = -1;
                    setRefreshing();
                }
                break;
            default:
                downY = -1;
        }
        return refreshing && disableScrollingWhileRefreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /**
     * Ends a refresh; with keepPosition the list stays where it is, else it goes back to its
     * first item.
     */
    public void finishRefresh(boolean toTop, boolean keepPosition) {
        refreshing = false;
        if (toTop && !keepPosition && needAutoSetSelection) {
            refreshableView.scrollTo(0, 0);
        }
    }
}
