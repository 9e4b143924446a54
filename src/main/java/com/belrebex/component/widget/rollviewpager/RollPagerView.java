/*
 * Builds a FrameLayout holding a full-size ViewPager and a 16 dp row of dots along its bottom,
 * kept in step by a page listener. A single Runnable on the main-thread Handler moves to the next
 * page every four seconds and posts itself again. restart clears any pending post and posts anew
 * only while the view is attached and has more than one real page. Touches stop the timer, and
 * release restarts it with a full interval. Data changes arrive through onDataChanged, which
 * LoopPagerAdapter calls from notifyDataSetChanged.
 */
package com.belrebex.component.widget.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;

/**
 * A banner: pages that turn by themselves every few seconds (and go round with a
 * LoopPagerAdapter), with dots telling the page. While a finger is on it, it neither turns nor
 * lets its scrolling parent take the touch.
 */
public class RollPagerView extends FrameLayout {

    private static final long INTERVAL_MS = 4000;

    private final ViewPager viewPager;
    private final CommonHintView hintView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup nestedParent;
    /**
     * Keeps reposting itself even when there is nothing to turn; only removeCallbacks stops it.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Example: a plain adapter of 3 pages on page 2 goes to (2 + 1) % 3 = 0, back to
                // the first page with animation; a looping adapter has so many pages that it
                // simply moves on.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintView = new CommonHintView(context);
        // 16 dp in pixels: at a density of 2 that is 32 px.
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = realCount();
                if (real > 0) {
                    // Maps the pager position to a real page: with 3 real pages, the looping start
                    // of 49998 gives dot 0.
                    hintView.setCurrent(position % real);
                }
            }
        });
    }

    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) adapter).getRealCount();
        }
        // Without a looping adapter, the pager's own page count is the number of dots.
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        onDataChanged(adapter);
    }

    /** Called by LoopPagerAdapter when its pages change. */
    public void onDataChanged(PagerAdapter adapter) {
        // Calls for an adapter that is no longer the one shown are ignored.
        if (viewPager.getAdapter() != adapter) {
            return;
        }
        if (adapter instanceof LoopPagerAdapter) {
            // Jumps without animation to a multiple of the real count, so the page shown and the
            // dot reset below both start at 0.
            viewPager.setCurrentItem(((LoopPagerAdapter) adapter).getStartPosition(), false);
        }
        // The second argument 1 centres the dots.
        hintView.initView(realCount(), 1);
        restart();
    }

    public void setHintViewVisibility(int visibility) {
        hintView.setVisibility(visibility);
    }

    /** The scrolling parent that must not take the touch while the banner is dragged. */
    public void setNestedParent(ViewGroup parent) {
        this.nestedParent = parent;
    }

    private void restart() {
        // Removing first keeps at most one turn pending, however often restart runs.
        handler.removeCallbacks(turn);
        if (realCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turn, INTERVAL_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Down, move and extra-finger events all count as touching; only up and cancel end it.
        boolean touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (nestedParent != null) {
            // Passing false on up or cancel lets the parent scroll again.
            nestedParent.requestDisallowInterceptTouchEvent(touching);
        }
        if (touching) {
            handler.removeCallbacks(turn);
        } else {
            restart();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so nothing keeps turning a pager that is off screen.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
