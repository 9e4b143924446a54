/*
 * Builds the episode-picker popup. initPopView splits the episode list into pages of 25 and
 * creates one five-column RecyclerView grid per page inside a ViewPager, plus one range tab such
 * as "1-25" per page in a horizontal strip. Tab taps and pager swipes both go through
 * updateTabText and getWidth, which keep one tab highlighted and scroll the strip so that tab sits
 * at its left edge. Episode taps from the grid adapters and tab taps both arrive in onClick and
 * are forwarded to the callback set by setDataCallBackInterface. initPopView must run before any
 * click or page change, because those paths read the views and arrays it fills.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVEpisodeAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVEpisodePageAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

public class MGSVEpisodePopView extends MGSVBaseLinearLayout implements View.OnClickListener{
    /**
     * Every tab TextView gets this id, which is how onClick tells a tab tap apart from an episode
     * tap coming from a grid adapter.
     */
    public static final int ITEM_TEXT_ID = 0x10000001;
    private IMGSVViewClickCallbackInterface mEpisodePopViewInterface;
    private ViewPager mViewPager;
    private List<RecyclerView> mViews;
    /**选集弹框tab*/
    private LinearLayout mTabLayout;
    private List<MGSVVideoEpisodeBean> mDataList;//选集值的集合
    /**
     * Holds one tab per page, in page order, so indexes match ViewPager positions; updateTabText
     * and getWidth both rely on that match.
     */
    private TextView[] mTextViews;
    private HorizontalScrollView scrollView;
    private String mCurrentPid;
    /**总页数*/
    private int TOTAL_COUNT;
    /**
     * With the five-column grid, a full page is five rows. The title loop uses the literal 25, so
     * the two values must change together.
     */
    private static final int SPAN_COUNT = 25;// 1页25条数据
    private Context mContext;
    public MGSVEpisodePopView(Context context) {
        super(context);
        this.mContext = context;
    }

    public MGSVEpisodePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public MGSVEpisodePopView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_episode_popup;
    }


    /**
     * 初始化popupView
     * */
    public void initPopView(final List<MGSVVideoEpisodeBean> dataList){
        if (dataList == null) return;
        // Inflates the layout only on the first call; later calls reuse the inflated views and
        // rebuild the tabs and pages.
        if (mViewPager == null) {
            inflate(mContext, getResLayoutId(), this);
        }
        mViewPager = (ViewPager) bindView(R.id.episode_page,this);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView = (HorizontalScrollView) bindView(R.id.scroll_view);
        mTabLayout = (LinearLayout) bindView(R.id.tab_layout, this);
        mDataList = dataList;
        int dataSize = mDataList.size();// 总数
        // The page count is size / 25 rounded up, or 0 for an empty list. For example, 53 episodes
        // give 53 % 25 = 3 > 0, so 53/25 + 1 = 3 pages, while 50 episodes give exactly 2.
        mTextViews = new TextView[dataSize > 0 ? dataSize % SPAN_COUNT > 0 ?
                TOTAL_COUNT = dataSize / SPAN_COUNT + 1 : (TOTAL_COUNT = dataSize / SPAN_COUNT) : 0];
        if (mTabLayout != null) {
            // Clears the tabs from a previous call so that repeated initialisation does not
            // duplicate them.
            mTabLayout.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(MGSVViewDisplayUtil.dp2px(mAppContext, 10), MGSVViewDisplayUtil.dp2px(mContext, 5),
                MGSVViewDisplayUtil.dp2px(mContext, 10), MGSVViewDisplayUtil.dp2px(mContext, 5));
        String[] titles = new String[mTextViews.length];
        int start = 1;
        // Full pages get "start-(start+24)" and the last page gets "start-size", with start moved
        // past the range each time; for 53 episodes this yields "1-25", "26-50" and "51-53".
        for (int i = 0; i < titles.length; i++) {
            if (i < TOTAL_COUNT - 1) {
                titles[i] = start + "-" + (start = start + 25 - 1);
            } else {
                titles[i] = start + "-" + mDataList.size();
            }
            start++;
        }
        mViews = new ArrayList<>();
        int currSelectPosition = 0;
        for (int j = 0; j < titles.length; j++) {
            List<MGSVVideoEpisodeBean> list = new ArrayList<>();
            boolean isSelect = false;
            // Takes episodes from j*25 up to the next multiple of 25 or the end of the list, so
            // the last page may be short.
            for (int m = j * SPAN_COUNT; m < SPAN_COUNT * (j + 1) && m < dataSize; m++) {
                MGSVVideoEpisodeBean bean = dataList.get(m);
                if (bean.isSelected()) {
                    bean.setSelected(true);
                    // If several episodes are flagged selected, the page of the last one becomes
                    // the initial page.
                    currSelectPosition = j;
                    isSelect = true;
                }else {
                    bean.setSelected(false);
                }
                list.add(bean);
            }
            // Passing this view as the listener routes episode taps to the non-tab branch of
            // onClick.
            MGSVEpisodeAdapter itemAdapter = new MGSVEpisodeAdapter(mContext, this);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(itemAdapter);
            // Page numbers given to the adapter are 1-based.
            itemAdapter.updateItems(list, j + 1);
            mViews.add(recyclerView);
            TextView titleView = new TextView(mContext);
            if (!TextUtils.isEmpty(titles[j])) {
                titleView.setLayoutParams(layoutParams);
                titleView.setText(titles[j]);
                // The tag holds the page index, which onClick parses back to switch pages.
                titleView.setTag(j);
                titleView.setTextSize(12);
                titleView.setPadding(10, 10, 0, 10);
                titleView.setSelected(isSelect);
                titleView.setMaxLines(1);
                titleView.setId(ITEM_TEXT_ID);
                titleView.setOnClickListener(this);
                titleView.setTextColor(isSelect ? mContext.getResources().getColor(R.color.mgsv_DBC18C) :
                        mContext.getResources().getColor(R.color.mgsv_FFFFFF));
            }
            if (mTextViews != null) {
                mTextViews[j] = titleView;
            }
            if (mTabLayout != null) {
                mTabLayout.addView(mTextViews[j]);
            }
        }
        //适配器
        MGSVEpisodePageAdapter pagerAdapter = new MGSVEpisodePageAdapter(mViews);
        if (mViewPager != null) {
            // Removing old listeners first keeps repeated initPopView calls from stacking
            // callbacks.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (mEpisodePopViewInterface != null) {
                        // Every scroll callback reports to the listener with null data and a null
                        // view, so the listener hears of swipes as well as taps.
                        mEpisodePopViewInterface.onItemClick(null, null);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Highlighting follows the pager, so swipes and tab taps end in the same tab
                    // state.
                    updateTabText(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager.setAdapter(pagerAdapter);
            /** 自动定位选中的那一页*/
            mViewPager.setCurrentItem(currSelectPosition, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ITEM_TEXT_ID) {
            try {
                // The tag is the page index set in initPopView. Any exception here, including a
                // parse failure, is swallowed and the click has no effect.
                int pos = Integer.parseInt(v.getTag().toString());
                mViewPager.setCurrentItem(pos);
                if (mEpisodePopViewInterface != null) {
                    // Tab taps report a null tag, unlike episode taps, so the listener can tell
                    // the two apart.
                    mEpisodePopViewInterface.onItemClick(null, v);
                }
                scrollView.scrollTo(getWidth(pos), 0);
            } catch (Exception e) {

            }
        }else{
            if (mEpisodePopViewInterface != null) {
                // For episode taps, the tag that the adapter set on the item view is passed as the
                // data.
                mEpisodePopViewInterface.onItemClick(v.getTag(), v);
            }
        }
    }

    /** 更新TabText的状态*/
    private void updateTabText(int position) {
        // 更新Tab
        for (int i = 0; i < mTextViews.length; i++) {
            boolean isSelect = i == position;
            int barColor = isSelect ? mContext.getResources().getColor(R.color.mgsv_DBC18C) :
                    mContext.getResources().getColor(R.color.mgsv_FFFFFF);
            mTextViews[i].setSelected(isSelect);
            if (isSelect) {
                // Scrolls the strip so the selected tab's left edge lines up with the start of the
                // strip.
                scrollView.scrollTo(getWidth(i), 0);
            }
            mTextViews[i].setTextColor(barColor);
        }
    }
    /**
     * 弹框页面布局view点击监听
     * */
    public void setDataCallBackInterface(IMGSVViewClickCallbackInterface mEpisodePopViewInterface){
        this.mEpisodePopViewInterface = mEpisodePopViewInterface;
    }

    /**
     * 根据下标计算textView宽度
     */
    private int getWidth(int i) {
        int result = 0;
        try {
            // Sums the widths of all tabs before index i; with tabs 80 and 90 px wide, getWidth(2)
            // is 170. Before layout, every width is 0. On an exception, the sum reached so far is
            // returned.
            for (int y = 0; y < i; y++) {
                result += mTextViews[y].getWidth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
