/*
 * Shows a section of programs recommended for the content now playing, fetched from a server by
 * the playing item's id and program type. setData sends the request, and the network callbacks
 * post a message through MyHandler, which later calls getDataSuccess or getPreviewFail on the
 * looper thread the handler was built on. getDataSuccess either feeds a horizontal RecyclerView
 * through RecommendAdapter or builds rows of MAX_COUNT_H tiles capped at MAX_COUNT items, and both
 * paths fill each tile with setEpisode. The expand button opens a popup grid that reuses the same
 * adapter, so title, isShowV, isHorizontalScroll and adapter are shared state set before
 * showPopRecommend reads them.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.bean.display.MGSVSearchRecommendBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGSVRecommendSection extends MGSVBaseLinearLayout {

    private Context mContext;

    /**
     * Message codes that MyHandler switches on; a null parse result is also sent as the failure
     * code.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    /**
     * Built once in initWidgets; it holds the view only weakly, so a late network reply does not
     * keep this section alive.
     */
    private MyHandler handler;
    private TextView titleText;
    private ImageView rightExpandButton;
    private LinearLayout recommendView;
    private RecyclerView recommendRecyclerview;

    /**
     * screenWidth is the shorter display side and screenHeight the longer one, whatever the
     * orientation; tile sizes in setEpisode are derived from screenWidth only.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * True when setData received an empty title; setEpisode then shows the update text for every
     * program type and skips the per-type branches, so tiles stay portrait.
     */
    private boolean isShowV = false;
    /**
     * Raw pixel gap, not dp, used as row bottom margin and tile right margin in grid mode.
     */
    private final int ITEM_SPACE = 16;

    /**
     * Caps grid mode at six tiles and is the count above which the expand button becomes visible.
     */
    private final int MAX_COUNT = 6;
    /**
     * Columns per grid row and popup grid; stays 2 unless the columns constructor replaces it.
     */
    private int MAX_COUNT_H = 2;

    /**
     * columns must be positive: it divides the screen width in setEpisode and is the row step of
     * the loop in getDataSuccess.
     */
    public MGSVRecommendSection(Context context, int columns) {
        super(context);
        MAX_COUNT_H = columns;
        initWidgets(context);
    }

    /**
     * Constructors used for layout inflation keep the default column count.
     */
    public MGSVRecommendSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVRecommendSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }


    @Override
    public void onClick(View v) {
        // The expand button opens the popup; a tile click reads the bean that setEpisode stored as
        // the tag and hands it to the router.
        int i = v.getId();
        if (i == R.id.right_expand_button) {
            showPopRecommend();

        } else if (i == R.id.channel_item) {
            MGSVOpenSearchResultBean openSearchResultBean = (MGSVOpenSearchResultBean) v.getTag();
            MGSVRouterUtils.doAction(mContext, openSearchResultBean);

        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_recommend_section;
    }

    private void initWidgets(Context context) {
        mContext = context;
        // Inflating into this view must come first, because the bindView lookups below search the
        // inflated children.
        View.inflate(mContext, getResLayoutId(), this);
        if (handler == null) {
            handler = new MyHandler(this);
        }
        // For a 1080x2340 display this gives screenWidth 1080 and screenHeight 2340 in either
        // orientation.
        screenWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        titleText = (TextView) bindView(R.id.title_text);
        rightExpandButton = (ImageView) bindView(R.id.right_expand_button, this);
        recommendView = (LinearLayout) bindView(R.id.recommend_view);
        recommendRecyclerview = (RecyclerView) bindView(R.id.recommend_recyclerview);
        // Scroll mode uses a horizontal linear list; both containers stay hidden until
        // getDataSuccess picks one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recommendRecyclerview.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecyclerview.setLayoutManager(layoutManager);
        setViewVisibility(recommendRecyclerview, false);
        setViewVisibility(recommendView, false);
    }

    /**
     * contentInfoBean and its playing item must be non-null; the reply arrives asynchronously, and
     * the display mode and title take effect only when it is handled.
     */
    public void setData(MGSVContentInfoBean contentInfoBean, String type, String title, boolean isHorizontal) {

        this.title = TextUtils.isEmpty(title) ? "为你推荐" : title;
        // Tested on the raw argument, so falling back to the default title also turns on isShowV.
        isShowV = TextUtils.isEmpty(title);
        isHorizontalScroll = isHorizontal;
        String programType = contentInfoBean.getProgramType();
        String pid = contentInfoBean.getPlaying().getpID();
        Map<String, String> map = new HashMap<String, String>();
        map.put("programType", programType);
        MGSVServer.getMGSVServer(mContext).searchRecommend(pid, map, new MGSVNetHandler() {
            @Override
            public void onSuccess(String str) {
                // No handler means no way to reach the view, so the reply is dropped.
                if (handler == null) {
                    return;
                }
                MGSVSearchRecommendBean bean = MGSVParseTools.parseSearchRecommen(str);
                Message msg = handler.obtainMessage();
                // A reply that parses to null is treated the same as a network failure and hides
                // the section.
                msg.what = (bean != null) ? HANDLER_FINSIH_SUCCESS : HANDLER_FINSIH_FAIL;
                msg.obj = bean;
                msg.sendToTarget();
            }

            @Override
            public void onFail(String errorStr) {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_FINSIH_FAIL;
                    msg.sendToTarget();
                }
            }
        });
    }


    /*****************************************************************
     * 弹出剧集
     *************************************************************/

    TextView popTitleText;
    /**
     * Chosen in setData; selects scroll list or grid rows in getDataSuccess.
     */
    private boolean isHorizontalScroll;
    /**
     * Title without the count; getDataSuccess appends the item count to it.
     */
    private String title;
    /**
     * Built in getDataSuccess and shared by the scroll list and the popup grid; it is null until
     * data has been handled.
     */
    private RecommendAdapter adapter;

    /**
     * Requires this view to have a parent and a grandparent: the grandparent's visible area sets
     * both the popup's size and its position.
     */
    private void showPopRecommend() {

        View popView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_playdetail_recommend_popup, null);
        popTitleText = popView.findViewById(R.id.title_text);
        // Copies the header text, which already carries the count once data has arrived.
        popTitleText.setText(TextUtils.isEmpty(titleText.getText()) ? "" : titleText.getText());
        RecyclerView recommendRecyclerview = popView.findViewById(R.id.recommend_list);
        recommendRecyclerview.setLayoutManager(new GridLayoutManager(recommendRecyclerview.getContext(), MAX_COUNT_H));

        // Every grid cell gets 8dp below and 2dp on each side.
        recommendRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
                outRect.right = MGSVViewDisplayUtil.dp2px(mAppContext, 2);
                outRect.left = MGSVViewDisplayUtil.dp2px(mAppContext, 2);

            }
        });
        recommendRecyclerview.setAdapter(adapter);
        View parentView = (View) getParent().getParent();
        Rect outRect = new Rect();
        //Retrieve the visible rectangle inside window.
        parentView.getGlobalVisibleRect(outRect);
        // For a visible rect of (0, 600, 1080, 2340) the popup is 1080 by 1740 pixels.
        int window_width = outRect.right - outRect.left;
        int window_height = outRect.bottom - outRect.top;
        popup = new PopupWindow(popView, window_width, window_height);

        // Clearing popup after dismissing means the next expand click builds a fresh window.
        popView.findViewById(R.id.close_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup != null) {
                    popup.dismiss();
                    popup = null;
                }
            }
        });

        // The grandparent's window coordinates are the offsets for the top-gravity placement, so
        // the popup covers that view.
        int[] location = new int[2];
        //Obtain the located window.
        parentView.getLocationInWindow(location);
        //set the animation.
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        //show PopUpWindow
        popup.showAtLocation(parentView, Gravity.TOP, location[0], location[1]);
    }

    /**
     * Binds one recommendation to a tile for all three displays: grid rows, the horizontal list
     * and the popup grid.
     */
    private void setEpisode(View convertView, final MGSVOpenSearchResultBean episode) {
        LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.channel_item);
        // The bean stored as the tag is what onClick routes with.
        itemLayout.setTag(episode);
        itemLayout.setOnClickListener(this);

        ImageView channelImage = (ImageView) convertView.findViewById(R.id.channel_image);
        TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
        TextView videoTypeText = (TextView) convertView.findViewById(R.id.video_type_text);
        titleText.setText(episode.getName());

        MGSVViewTools.setTag(videoTypeText, episode.getTip_code(), episode.getTip_msg());

        TextView infoText = (TextView) convertView.findViewById(R.id.info_text);
        // On first bind the layout's original text colours are cached on the view itself, and are
        // restored below on every bind, so a recycled tile does not keep the colour the MOVIE
        // branch sets.
        if (infoText.getTag(R.id.info_text) == null) {
            infoText.setTag(R.id.info_text, infoText.getTextColors());
        }
        infoText.setTextColor((ColorStateList) infoText.getTag(R.id.info_text));
        // Decides the tile shape and which picture variant is requested; only the OTHER type,
        // outside isShowV mode, switches to landscape.
        boolean isPortrait = true;
        if (isShowV) {

            infoText.setVisibility(View.VISIBLE);
            infoText.setText(TextUtils.isEmpty(episode.getUpdateEP()) ? "" : episode.getUpdateEP());
        } else {

            // getProgramType must be non-null here; MOVIE shows the score in a fixed colour, every
            // other type shows the update text.
            if (episode.getProgramType().equals("VARIETY_SHOW")) {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(TextUtils.isEmpty(episode.getUpdateEP()) ? "" : episode.getUpdateEP());

            } else if (episode.getProgramType().equals("TV_PLAY")) {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(TextUtils.isEmpty(episode.getUpdateEP()) ? "" : episode.getUpdateEP());

            } else if (episode.getProgramType().equals("MOVIE")) {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(TextUtils.isEmpty(episode.getScore()) ? "" : episode.getScore());
                infoText.setTextColor(mContext.getResources().getColor(R.color.mgsv_B99B53));

            } else if (episode.getProgramType().equals("VARIETY_SHOW")) {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(TextUtils.isEmpty(episode.getUpdateEP()) ? "" : episode.getUpdateEP());

            } else if (episode.getProgramType().equals("OTHER")) {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(TextUtils.isEmpty(episode.getUpdateEP()) ? "" : episode.getUpdateEP());
                isPortrait = false;
            } else {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(TextUtils.isEmpty(episode.getUpdateEP()) ? "" : episode.getUpdateEP());
            }
        }

        int width;
        int height;
        if (isPortrait) {
            // Portrait tiles divide the short side into MAX_COUNT_H columns; with two columns,
            // 1080px and 26dp = 78px, (1080 - 78) / 2 = 501 wide and 501 * 348 / 230 = 758 high.
            width = (screenWidth - MGSVViewDisplayUtil.dp2px(mAppContext, MAX_COUNT_H * 4 + 18)) / MAX_COUNT_H;
            height = width * 348 / 230;
        } else {
            // Landscape-shaped tiles split the short side into MAX_COUNT_H columns the same way.
            // For example, with two columns, 1080px and 26dp = 78px, (1080 - 78) / 2 = 501 wide
            // and 501 * 198 / 349 = 284 high.
            width = (screenWidth - MGSVViewDisplayUtil.dp2px(mAppContext, MAX_COUNT_H * 4 + 18)) / MAX_COUNT_H;
            height = width * 198 / 349;

        }
        // These layout params fit a FrameLayout parent of the image in the item layout.
        channelImage.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        MGSVGlideTools.setImageWithGlide(mContext, episode.getPics().getImage(isPortrait, false), channelImage);

        LinearLayout countLayout = (LinearLayout) convertView.findViewById(R.id.count_layout);
        // The count area is hidden on every tile, whatever the bean holds.
        setViewVisibility(countLayout, false);

    }

    private void getDataSuccess(Object obj) {

        MGSVSearchRecommendBean bean = (MGSVSearchRecommendBean) obj;
        // A null bean or an empty list hides the whole section rather than showing an empty
        // header.
        if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
            setVisibility(GONE);
            return;
        }
        List<MGSVOpenSearchResultBean> recommends = bean.getData();
        // With eight items the header reads the title followed by "(8)", even though grid mode
        // shows at most six.
        titleText.setText(title + "(" + recommends.size() + ")");
        if (popTitleText != null) {
            popTitleText.setText(titleText.getText());
        }

        // INVISIBLE rather than GONE keeps the button's space in the header row.
        rightExpandButton.setVisibility(recommends.size() > MAX_COUNT ? View.VISIBLE : View.INVISIBLE);
        adapter = new RecommendAdapter(recommends);
        if (isHorizontalScroll) {
            setViewVisibility(recommendRecyclerview, true);
            setViewVisibility(recommendView, false);
            // A 9-unit spacing decoration is added on each successful reply in scroll mode.
            recommendRecyclerview.addItemDecoration(new MGSVSpacesItemDecoration(9));
            recommendRecyclerview.setAdapter(adapter);
        } else {
            setViewVisibility(recommendView, true);
            setViewVisibility(recommendRecyclerview, false);
            // Rows start at multiples of MAX_COUNT_H below MAX_COUNT; with seven items and two
            // columns rows start at 0, 2 and 4, giving three full rows.
            for (int i = 0; i < recommends.size() && i < MAX_COUNT; i += MAX_COUNT_H) {
                LinearLayout linearLayoutRow = new LinearLayout(mContext);
                linearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.bottomMargin = ITEM_SPACE;
                recommendView.addView(linearLayoutRow,rowParams);
                for (int span = 0; i + span < recommends.size() && span < MAX_COUNT_H; span++) {

                    // Needed when MAX_COUNT_H does not divide MAX_COUNT: with four columns the
                    // second row starts at 4 and stops after items 4 and 5.
                    if(i+span >= MAX_COUNT){
                        break;
                    }

                    MGSVOpenSearchResultBean recommendsBean = recommends.get(i + span);
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_playdetail_item_channel, linearLayoutRow, false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                    // Zero width with weight 1 gives each tile an equal share of the row, so a
                    // short last row stretches its tiles; the last column drops its right margin.
                    params.weight = 1;
                    params.width = 0;
                    params.rightMargin = (span == MAX_COUNT_H -1) ? 0 : ITEM_SPACE;
                    itemView.setLayoutParams(params);
                    linearLayoutRow.addView(itemView);
                    setEpisode(itemView, recommendsBean);

                }
            }
        }

    }

    /**
     * Any failure, network or parse, hides the whole section.
     */
    private void getPreviewFail() {
        setVisibility(GONE);
    }

    /**
     * Static so it holds no implicit outer reference; messages are dropped once the section has
     * been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVRecommendSection> mMGSVRecommendSections;

        private MyHandler(MGSVRecommendSection mgsvRecommendSections) {
            mMGSVRecommendSections = new WeakReference<>(mgsvRecommendSections);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVRecommendSection mgsvRecommendSections = mMGSVRecommendSections.get();
            if (mgsvRecommendSections == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_FINSIH_SUCCESS:
                    mgsvRecommendSections.getDataSuccess(msg.obj);
                    break;

                case HANDLER_FINSIH_FAIL:
                    mgsvRecommendSections.getPreviewFail();
                    break;
            }
        }
    }

    /**
     * Holder with no cached views; setEpisode looks up children on each bind.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows every item in the list, not just MAX_COUNT, and each bind goes through setEpisode.
     */
    class RecommendAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        List<MGSVOpenSearchResultBean> recommends;
        public RecommendAdapter(List<MGSVOpenSearchResultBean> recommends) {
            this.recommends = recommends;


        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the item layout's root params are not applied by the
            // RecyclerView.
            View view = View.inflate(viewGroup.getContext(), R.layout.mgsv_playdetail_item_channel, null);
            SimpleViewHolder holder = new SimpleViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder simpleViewHolder, int i) {
            View itemView = simpleViewHolder.itemView;


            setEpisode(itemView, recommends.get(i));
        }

        @Override
        public int getItemCount() {
            return recommends.size();
        }
    }
}
