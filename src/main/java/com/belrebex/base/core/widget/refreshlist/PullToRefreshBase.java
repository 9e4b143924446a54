package com.belrebex.base.core.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * A view that loads more when pulled down from its top: a header above the refreshable view follows the finger;
 * let go past the header's height, it stays open, shows that it is loading and calls the refresh listener, until
 * onRefreshComplete closes it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final T refreshableView;
    private final LinearLayout header;
    private final TextView indicator;
    private final int headerHeight;
    private final int touchSlop;

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean showIndicator = true;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean needAutoSetSelection = true;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.addView(new ProgressBar(context), new LayoutParams(headerHeight / 2, headerHeight / 2));
        indicator = new TextView(context);
        indicator.setText(R.string.pull_to_refresh_loading);
        header.addView(indicator);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its very top, where a pull starts. */
    protected abstract boolean isReadyForPull();

    /** Scrolls the refreshable view to its top. */
    protected abstract void scrollToTop();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        indicator.setVisibility(showIndicator ? VISIBLE : GONE);
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    public void setNeedAutoSetSelection(boolean needAutoSetSelection) {
        this.needAutoSetSelection = needAutoSetSelection;
    }

    /** The height of the open header, which rows shown under it are offset by. */
    public int getHeaderHeight() {
        return headerHeight;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Closes the header after a load. With needAutoSetSelection the view goes back to its top unless keepPosition
     * (the caller places the rows itself); animate is how the callers ask for it and the header closes at once.
     */
    public void onRefreshComplete() {
        onRefreshComplete(true, false);
    }

    public void onRefreshComplete(boolean animate, boolean keepPosition) {
        refreshing = false;
        setHeaderHeight(0);
        if (needAutoSetSelection && !keepPosition) {
            scrollToTop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return disableScrollingWhileRefreshing;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop && isReadyForPull()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || !pulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight((int) Math.max(0, (event.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if ((event.getY() - downY) / 2 >= headerHeight) {
                    setRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    /** Opens the header and calls the refresh listener. */
    public void setRefreshing() {
        refreshing = true;
        setHeaderHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }
}
