/*
 * Shows a horizontal strip of episode buttons with the current episode highlighted, and a popup
 * grid that lists all of them. setData stores the episode list, current episode ID and click
 * callback, builds one EpisodeAdapter that the strip and the grid share, and scrolls the strip
 * near the current episode. Tapping another episode reports it to the callback, closes the popup,
 * and highlights and scrolls again; setCurrentPlay does the same highlighting and scrolling when
 * the episode changes from outside. currentEpisode is the shared state that setEpisode reads on
 * every bind to choose the highlight.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVEpisodeSectionBean;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGSVEpisodeSection extends MGSVBaseLinearLayout implements View.OnClickListener {
    // context
    private Context mContext;
    // view
    private TextView titleText;
    private ImageView moreIndicator;
    private RecyclerView episodeList;
    private EpisodeAdapter adapter;
    // data
    private MGSVEpisodeSectionBean mMGSVEpisodeSectionBean;
    /**
     * pID of the highlighted episode; null means no cell is highlighted.
     */
    private String currentEpisode;
    /**
     * May be null; a tap then only moves the highlight.
     */
    private IMGSVUserAndSDKCallback mMGSVClickEventsCallback;

    public MGSVEpisodeSection(Context context) {
        super(context);
        initWidgets(context);
    }

    public MGSVEpisodeSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVEpisodeSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_episode_section;
    }

    /**
     * The strip scrolls horizontally; only moreIndicator gets this view as its click listener.
     */
    private void initWidgets(Context context) {
        mContext = context;
        View.inflate(mContext, getResLayoutId(), this);
        titleText = (TextView) bindView(R.id.title_text);
        moreIndicator = (ImageView) bindView(R.id.more_indicator, this);
        episodeList = (RecyclerView) bindView(R.id.item_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(episodeList.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        episodeList.setLayoutManager(linearLayoutManager);
    }

    /**
     * Must run before setCurrentPlay or showPopEpisode, which read the bean and the adapter that
     * stay null until this call.
     */
    public void setData(final MGSVEpisodeSectionBean mMGSVEpisodeSectionBean, String currentEpisode, String title, IMGSVUserAndSDKCallback callback) {
        mMGSVClickEventsCallback = callback;
        this.currentEpisode = currentEpisode;
        this.mMGSVEpisodeSectionBean = mMGSVEpisodeSectionBean;
        titleText.setText(title);
        adapter = new EpisodeAdapter(mMGSVEpisodeSectionBean.getEpisodes());
        // The indicator appears only for more than six episodes; INVISIBLE keeps its place in the
        // layout.
        moreIndicator.setVisibility(mMGSVEpisodeSectionBean.getEpisodes().size() > 6 ? View.VISIBLE : View.INVISIBLE);
        episodeList.setAdapter(adapter);
        for (int i = 0; i < mMGSVEpisodeSectionBean.getEpisodes().size(); i++) {
            if (this.currentEpisode != null && this.currentEpisode.equals(((MGSVContentInfoDataBean) mMGSVEpisodeSectionBean.getEpisodes().get(i)).getpID())) {
                // Scrolls to two before the match so earlier episodes stay in view, for example a
                // match at index 5 scrolls to position 3.
                episodeList.scrollToPosition(i - 2);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_indicator) {
            showPopEpisode();
        }
    }

    /**
     * The grid has five columns and reuses the strip's adapter, so its cells bind through
     * setEpisode with the same highlight and tap handling.
     */
    private void showPopEpisode() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_playdetail_episode_popup, null);
        ((TextView) view.findViewById(R.id.title_status)).setText(mMGSVEpisodeSectionBean.getStatusTime());
        ((TextView) view.findViewById(R.id.title_text)).setText(titleText.getText());
        final RecyclerView popupEpisodeList = (RecyclerView) view.findViewById(R.id.episode_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(popupEpisodeList.getContext(), 5);
        popupEpisodeList.setLayoutManager(gridLayoutManager);
        popupEpisodeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts an 8dp gap below every grid cell.
                outRect.bottom = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
            }
        });
        // Attaches the shared adapter, so a notifyDataSetChanged after a tap refreshes the grid
        // too while it is open.
        popupEpisodeList.setAdapter(adapter);
        try {
            View formwork = (View) ((View) this.getParent()).getParent();
            Rect outRect0 = new Rect();
            formwork.getGlobalVisibleRect(outRect0);
            int popupWidth = outRect0.right - outRect0.left;
            int popupHeight = outRect0.bottom - outRect0.top;
            popup = new PopupWindow(view, popupWidth, popupHeight);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Detaching on dismiss makes the closed grid stop observing the shared
                    // adapter.
                    popupEpisodeList.setAdapter(null);
                }
            });
            view.findViewById(R.id.close_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup != null) {
                        popup.dismiss();
                        popup = null;
                    }
                }
            });
            int[] location = new int[2];
            formwork.getLocationInWindow(location);
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);    //设置加载动画
            // Covers the grandparent view from the top, sized by its visible rect as set above.
            popup.showAtLocation(formwork, Gravity.TOP, location[0], location[1]);//显示在formwork的location位置
            popup.showAtLocation(formwork, Gravity.TOP, location[0], 724);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every cell gets a fixed 55dp square with an 8dp right margin; the number shown is
     * position+1, so index 0 reads "1".
     */
    private void setEpisode(final View view, int position, final MGSVContentInfoDataBean data) {
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, 0);
        itemLayoutParams.width = MGSVViewDisplayUtil.dp2px(mAppContext, 55);
        itemLayoutParams.height = MGSVViewDisplayUtil.dp2px(mAppContext, 55);
        itemLayoutParams.rightMargin = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
        view.setLayoutParams(itemLayoutParams);

        //数字
        TextView episodeText = (TextView) view.findViewById(R.id.episode_text);
        episodeText.setText(String.valueOf(position + 1));

        //标签
        TextView tagText = (TextView) view.findViewById(R.id.tag_text);
        // The tag text comes from the episode's tip code and message.
        MGSVViewTools.setEpisodeTag(tagText, data.getTip_code(), data.getTip_msg());

        //选中
        final String contentId = data.getpID();
        // Highlights only when the pID equals currentEpisode; a null pID is never highlighted.
        if (contentId != null && contentId.equals(currentEpisode)) {
            episodeText.setBackground(mContext.getResources().getDrawable(R.drawable.background_current_episode));
        } else {
            // Setting a transparent background clears a highlight that a recycled view may still
            // show from its last bind.
            episodeText.setBackgroundColor(0x00FFFFFF);
        }

        //点击事件
        episodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the current episode or on a cell without an ID do nothing, so the
                // callback fires only on a real change.
                if (contentId == null || contentId.equals(currentEpisode)) {
                    return;
                }
                currentEpisode = contentId;

                if (mMGSVClickEventsCallback != null) {
                    Map<String, Object> data2 = new HashMap<String, Object>();
                    // The callback gets the tapped bean in the map under the key
                    // "MGSVContentInfoDataBean".
                    data2.put("MGSVContentInfoDataBean", (MGSVContentInfoDataBean) data);
                    mMGSVClickEventsCallback.onClickEventToUser(MGSVViewClickEvents.MSGV_EPISODE_ITEM_CLICK_LIST, data2);
                }

                if (popup != null) {
                    popup.dismiss();
                    popup = null;
                }

                currentEpisode = contentId;
                // Setting the adapter again on the strip rebinds its cells before the scroll;
                // currentEpisode is non-null here because contentId was checked above.
                episodeList.setAdapter(adapter);
                for (int i = 0; i < mMGSVEpisodeSectionBean.getEpisodes().size(); i++) {
                    if (currentEpisode.equals(((MGSVContentInfoDataBean) mMGSVEpisodeSectionBean.getEpisodes().get(i)).getpID())) {
                        episodeList.scrollToPosition(i - 2);
                        break;
                    }
                }
                // Rebinds all cells in every list still attached, so the old highlight goes and
                // the new one shows.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the current episode without firing the callback or closing the popup; a null contentID
     * clears the highlight and skips the scroll.
     */
    public void setCurrentPlay(String contentID) {
        currentEpisode = contentID;
        episodeList.setAdapter(adapter);
        for (int i = 0; i < mMGSVEpisodeSectionBean.getEpisodes().size(); i++) {
            if (currentEpisode != null && currentEpisode.equals(((MGSVContentInfoDataBean) mMGSVEpisodeSectionBean.getEpisodes().get(i)).getpID())) {
                episodeList.scrollToPosition(i - 2);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        try {
            // 第一个可见位置
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            // 最后一个可见位置
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            if (position < firstItem) {
                // 第一种可能:跳转位置在第一个可见位置之前
                mRecyclerView.smoothScrollToPosition(position < 0 ? 0 : position);
            } else if (position <= lastItem) {
                // 第二种可能:跳转位置在第一个可见位置之后
                int movePosition = position - firstItem;
                if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                    int top = mRecyclerView.getChildAt(movePosition).getTop();
                    mRecyclerView.smoothScrollBy(0, top);
                }
            } else {
                // 第三种可能:跳转位置在最后可见项之后
                mRecyclerView.smoothScrollToPosition(position);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps a reference to the list passed in, so later changes to that list show after
     * notifyDataSetChanged.
     */
    class EpisodeAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        List<MGSVContentInfoDataBean> episodes;

        public EpisodeAdapter(List episodes) {
            this.episodes = episodes;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout params of the XML root, which is why
            // setEpisode sets width, height and margin itself.
            View view = View.inflate(parent.getContext(), R.layout.mgsv_playdetail_episode_item, null);
            SimpleViewHolder viewHolder = new SimpleViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            setEpisode(holder.itemView, position, episodes.get(position));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }

    /**
     * Holds only the item view; setEpisode finds the child views with findViewById on each bind.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
