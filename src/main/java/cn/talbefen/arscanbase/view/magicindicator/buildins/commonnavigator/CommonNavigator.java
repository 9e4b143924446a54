/*
 * Builds a sideways-scrolling strip from its adapter: a HorizontalScrollView holds a frame in
 * which the title row and the indicator share the same coordinates. onAttachToMagicIndicator
 * rebuilds everything from the adapter, so the adapter has to be set before it runs.
 * onPageSelected calls onSelected on the chosen title and onDeselected on every other one, then
 * hands the indicator the chosen title's left and right edges. After each layout the last
 * selection is replayed, so the indicator follows where the titles actually land.
 */
package cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its adapter's titles out in a row that scrolls sideways, with the indicator over them, and
 * marks the selected page's title.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    /**
     * Holds every title the adapter gave, in index order, including titles that are not Views and
     * so are never shown. Its indices match the container's children only while every title is a
     * View.
     */
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    /**
     * -1 means nothing has been selected yet, which keeps onLayout from replaying a selection.
     */
    private int mSelected = -1;
    private boolean mReselectWhenLayout = true;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Whether the selected title is marked again after each layout (so the indicator follows the
     * titles' final places).
     */
    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        mReselectWhenLayout = reselectWhenLayout;
    }

    public void onAttachToMagicIndicator() {
        // Old views and titles are cleared first, so attaching a second time does not duplicate
        // them.
        removeAllViews();
        mTitles.clear();
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        mTitleContainer = new LinearLayout(getContext());
        FrameLayout scrollContent = new FrameLayout(getContext());
        // The indicator is later added to this same frame after the title row, so it draws above
        // the titles and its coordinates match their getLeft and getRight.
        scrollContent.addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(scrollContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            mTitles.add(title);
            if (title instanceof View) {
                mTitleContainer.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            scrollContent.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTitles.size(); i++) {
            if (i == position) {
                mTitles.get(i).onSelected(i, mTitles.size());
            } else {
                mTitles.get(i).onDeselected(i, mTitles.size());
            }
        }
        // A position outside the row, such as -1 or the title count, still updates every title but
        // leaves the indicator where it was. Before the first layout, a title's getLeft and
        // getRight are both 0.
        if (mIndicator != null && position >= 0 && position < mTitleContainer.getChildCount()) {
            View title = mTitleContainer.getChildAt(position);
            mIndicator.onPageSelected(title.getLeft(), title.getRight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: onPageSelected(2) before the first layout gives the indicator 0 and 0; the
        // layout pass that follows replays 2 with the real edges.
        if (mReselectWhenLayout && mSelected >= 0) {
            onPageSelected(mSelected);
        }
    }
}
