package com.belrebex.component.widget.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.widget.rollviewpager.RollPagerView;

/**
 * A pager adapter that goes round: after the last page comes the first again. Subclasses give
 * the real pages (getRealCount, getView); with one page there is no looping.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private static final int LOOP_PAGES = 100000;

    protected final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : LOOP_PAGES;
    }

    /** The page to start on so that the user can go both ways. */
    public int getStartPosition() {
        int real = getRealCount();
        return real <= 1 ? 0 : LOOP_PAGES / 2 - (LOOP_PAGES / 2) % real;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        rollPagerView.onDataChanged(this);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
