/*
 * Shows a horizontal row of cast members and, when one is tapped, searches for that name and opens
 * a popup with the person's details and the films and TV series linked to them. setData fills the
 * row. A tap goes through onClick, showStar and getSearchData, and the network callbacks post
 * MyHandler messages that lead to getDataSuccess or getDataFail; getDataFail posts the search
 * again until RETRY_TIME retries have run. The last search result stays in mMGSVOpenSearchBean and
 * is reused when the same name is tapped again. Any open popup is dismissed and cleared before a
 * new one is built.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.shareDish.tools.MGSVBlurUtil;
import com.zendarel.video.components.widgets.bean.MGSVStarSectionBean;
import com.zendarel.video.components.widgets.bean.MGSVStarSectionItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGSVStarSection extends MGSVBaseLinearLayout implements View.OnClickListener {
    private RecyclerView starList;
    private StarAdapter adapter;
    private MGSVStarSectionBean mMGSVStarSectionBean;
    /**
     * Message codes that MyHandler switches on: result parsed, request or parse failed, and run
     * the search again for the keyword carried in msg.obj.
     */
    private static final int HANDLER_GET_DATA_SUCCESS = 0;
    private static final int HANDLER_GET_DATA_FIAL = 1;
    private static final int HANDLER_RETRY = 2;
    private MGSVOpenSearchBean mMGSVOpenSearchBean;
    private MyHandler mMyHandler;
    /**
     * Shorter and longer sides of the display, taken with min and max so they do not change with
     * orientation; only screenWidth sizes the related-title cards.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Counts retries for the current name; showStar sets it to 0 before a new search and
     * getDataFail stops retrying once it reaches RETRY_TIME.
     */
    private int retryGetPlayTime;
    private final int RETRY_TIME = 3;
    private Context mContext;

    public MGSVStarSection(Context context) {
        super(context);
        initWidgets(context);
    }

    public MGSVStarSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVStarSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_star_section;
    }

    /**
     * Builds the Handler here, so search results are handled on the thread that created the view,
     * which must be the UI thread because the handlers touch views.
     */
    private void initWidgets(Context context) {
        mContext = context;
        View.inflate(mContext, getResLayoutId(), this);
        // For a 1080x1920 display in either orientation, screenWidth is 1080 and screenHeight is
        // 1920.
        screenWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        mMyHandler = new MyHandler(this);
        starList = (RecyclerView) bindView(R.id.star_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(starList.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        starList.setLayoutManager(linearLayoutManager);
        // Sets the star list to scroll horizontally, with a spacing decoration of 25 between
        // items.
        starList.addItemDecoration(new MGSVSpacesItemDecoration(25));

    }

    /**
     * Replaces the adapter on each call, so the row always shows exactly the stars of the given
     * bean; a null bean or a null star list fails here or on the first layout.
     */
    public void setData(MGSVStarSectionBean baseBean) {
        mMGSVStarSectionBean = baseBean;
        adapter = new StarAdapter(mMGSVStarSectionBean.getStars());
        starList.setAdapter(adapter);
    }

    /**
     * Binds one star cell: a round avatar with a default drawable while loading or on failure,
     * then the name. The role text is filled but hidden. The bean is stored as the view tag so
     * onClick can read it back.
     */
    private void setStar(View root, MGSVStarSectionItemBean mgsvStarSectionItemBean) {
        ImageView image = (ImageView) root.findViewById(R.id.star_icon);
        MGSVGlideTools.setCircleImage(mContext
                , mgsvStarSectionItemBean.getImageUrl()
                , R.drawable.icon_avatar_default
                , image
        );
        TextView name = (TextView) root.findViewById(R.id.star_name);
        name.setText(mgsvStarSectionItemBean.getName());
        TextView role = (TextView) root.findViewById(R.id.star_role);
        role.setText(mgsvStarSectionItemBean.getRole());
        role.setVisibility(View.GONE);
        root.setTag(mgsvStarSectionItemBean);
        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only views whose id is star_item_layout are handled, so the root of the star item layout
        // must carry that id or taps on cells do nothing.
        if (view.getId() == R.id.star_item_layout) {
            MGSVStarSectionItemBean mgsvStarSectionItemBean = (MGSVStarSectionItemBean) view.getTag();
            if (mgsvStarSectionItemBean != null) {
                showStar(mgsvStarSectionItemBean.getName());
            }
        }
    }

    private void showStar(String name) {
        // Searches again when nothing is cached, or when the cached result has star info for a
        // different name. A cached result with the same name is shown without a request. A cached
        // result with no star info also goes straight to getDataSuccess, which shows the error
        // toast and clears the cache, so the next tap searches.
        if (mMGSVOpenSearchBean == null || (mMGSVOpenSearchBean.getStarInfo() != null && !mMGSVOpenSearchBean.getStarInfo().getStarName().equals(name))) {
            retryGetPlayTime = 0;
            getSearchData(name);
        } else {
            getDataSuccess();
        }
    }

    /**
     * Builds and shows the popup from mMGSVOpenSearchBean. A bean without star info shows an error
     * toast and clears the cache instead.
     */
    private void getDataSuccess() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        if (mMGSVOpenSearchBean != null && mMGSVOpenSearchBean.getStarInfo() != null) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            final View view = inflater.inflate(R.layout.mgsv_video_star_popup, null);
            final ImageView blureImage = (ImageView) view.findViewById(R.id.blur_image);
            // The blurred background and the sharp portrait both come from the same star image
            // URL; the portrait is loaded at 100x140 dp and only when the URL is not empty.
            MGSVBlurUtil.setBlurImage(mAppContext, mMGSVOpenSearchBean.getStarInfo().getStarImg(), blureImage);
            if (!TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getStarImg())) {
                final ImageView image = (ImageView) view.findViewById(R.id.star_image);
                MGSVGlideTools.setImageWithGlide(mContext, mMGSVOpenSearchBean.getStarInfo().getStarImg(), MGSVViewDisplayUtil.dp2px(mAppContext, 100), MGSVViewDisplayUtil.dp2px(mAppContext, 140), image);
            }
            ((TextView) view.findViewById(R.id.name_text)).setText(mMGSVOpenSearchBean.getStarInfo() != null ? mMGSVOpenSearchBean.getStarInfo().getStarName() : "");
            ((TextView) view.findViewById(R.id.birth_place_text)).setText("出生地：" + (TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getStarBirthPlace()) ? "" : mMGSVOpenSearchBean.getStarInfo().getStarBirthPlace()));
            ((TextView) view.findViewById(R.id.class_text)).setText("类型：" + (TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getStarVocation()) ? "" : mMGSVOpenSearchBean.getStarInfo().getStarVocation()));
            ((TextView) view.findViewById(R.id.birthday_text)).setText("出生年月：" + (TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getStarBirthday()) ? "" : mMGSVOpenSearchBean.getStarInfo().getStarBirthday()));
            ((TextView) view.findViewById(R.id.introduction_text)).setText((TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getBrief()) ? "" : mMGSVOpenSearchBean.getStarInfo().getBrief()));
            final LinearLayout introPanel = (LinearLayout) view.findViewById(R.id.introduction_panel);
            final TextView introductionArrow = (TextView) view.findViewById(R.id.introduction_button);
            // Sets the arrow to match the panel's starting visibility from the layout; the
            // listener below then toggles the panel and swaps the arrow between down (hidden) and
            // up (shown).
            if (introPanel.getVisibility() == View.GONE) {
                introductionArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropmenu_gray), null);
            } else {
                introductionArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_upmenu_gray), null);
            }
            introductionArrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (introPanel.getVisibility() == View.GONE) {
                        introPanel.setVisibility(View.VISIBLE);
                        introductionArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_upmenu_gray), null);
                    } else {
                        introPanel.setVisibility(View.GONE);
                        introductionArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropmenu_gray), null);
                    }
                }
            });
            final int LINK_TYPE_COUNT = 2;
            // Splits the search results by program type. Only TV_PLAY and MOVIE are kept, in their
            // original order; any other type is dropped.
            List<MGSVOpenSearchResultBean> movieList = new ArrayList<MGSVOpenSearchResultBean>(), tvList = new ArrayList<MGSVOpenSearchResultBean>();
            if (mMGSVOpenSearchBean.getCharacterResult() != null) {
                int characterResultSize = mMGSVOpenSearchBean.getCharacterResult().size();
                for (int i = 0; i < characterResultSize; i++) {
                    MGSVOpenSearchResultBean bean = (MGSVOpenSearchResultBean) mMGSVOpenSearchBean.getCharacterResult().get(i);
                    if (bean.getProgramType().equals("TV_PLAY")) {
                        tvList.add(bean);
                    } else if (bean.getProgramType().equals("MOVIE")) {
                        movieList.add(bean);
                    }
                }
            }
            // Pass 0 fills the movie row and pass 1 the TV row; a row with no entries has its
            // whole panel hidden.
            for (int i = 0; i < LINK_TYPE_COUNT; i++) {
                LinearLayout layout = (LinearLayout) view.findViewById(i == 0 ? R.id.related_movie_list : R.id.related_tv_list);
                int length = (i == 0) ? movieList.size() : tvList.size();
                if (length == 0) {
                    view.findViewById(i == 0 ? R.id.related_movie_panel : R.id.related_tv_panel).setVisibility(View.GONE);
                    continue;
                }
                int deviderWidth = MGSVViewDisplayUtil.dp2px(mAppContext, 20), gap = MGSVViewDisplayUtil.dp2px(mAppContext, 10);
                // Three cards fit across the short screen side after the divider width, with a
                // 330:220 cover. At density 3 with a 1080 width: divider 60, width (1080-60)/3 =
                // 340, height 340*330/220 = 510.
                int width = (screenWidth - deviderWidth) / 3;
                int height = width * 330 / 220;
                for (int j = 0; j < length; j++) {
                    MGSVOpenSearchResultBean resultBean = (i == 0) ? movieList.get(j) : tvList.get(j);

                    // Inflated against the row so the LinearLayout.LayoutParams cast below works;
                    // attachToRoot is false because addView attaches it with the changed params.
                    View contentView = inflater.inflate(R.layout.mgsv_item_channel, layout, false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    params.width = width;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.rightMargin = gap;

                    layout.addView(contentView, params);
                    TextView textView = (TextView) contentView.findViewById(R.id.title_text);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(resultBean.getName());
                    ImageView image = (ImageView) contentView.findViewById(R.id.cover_image);
                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    image.setLayoutParams(layoutParams);
                    // Covers are loaded only when the pics bean returns a non-empty URL; otherwise
                    // the image view keeps its layout default.
                    String url = resultBean.getPics().getImage(true, false);
                    if (!TextUtils.isEmpty(url)) {
                        MGSVGlideTools.setImageWithGlide(mContext, url, image);
                    }
                    contentView.setTag(resultBean);
                    // Tapping a card routes to that program through MGSVRouterUtils and then
                    // closes the popup.
                    contentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MGSVOpenSearchResultBean resultBean = (MGSVOpenSearchResultBean) v.getTag();
                            MGSVRouterUtils.doAction(mContext, resultBean);
                            if (popup != null) {
                                popup.dismiss();
                                popup = null;
                            }
                        }
                    });
                }
            }

            try {
                // The popup covers the visible area of this view's grandparent and is placed at
                // that view's position in the window. If the view is not attached two levels deep,
                // the exception is caught, logged, and no popup is shown.
                View rootView = (View) getParent().getParent();
                Rect rect = new Rect();
                rootView.getGlobalVisibleRect(rect);
                int windowWidth = rect.right - rect.left;
                int windowHeight = rect.bottom - rect.top;
                popup = new PopupWindow(view, windowWidth, windowHeight);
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
                rootView.getLocationInWindow(location);
                popup.setAnimationStyle(R.style.mypopwindow_anim_style);
                popup.showAtLocation(rootView, Gravity.TOP, location[0], location[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.getting_star_info_error), false);
            mMGSVOpenSearchBean = null;
        }
    }

    /**
     * Each failure increments the counter and posts HANDLER_RETRY with the same keyword, which
     * calls getSearchData again. With RETRY_TIME 3 that is at most 4 requests for one tap, and
     * then a toast suggesting the user try again.
     */
    private void getDataFail(String keyword) {
        if (retryGetPlayTime < RETRY_TIME) {
            retryGetPlayTime++;
            Message msg = mMyHandler.obtainMessage();
            msg.what = HANDLER_RETRY;
            msg.obj = keyword;
            msg.sendToTarget();
        } else {
            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.getting_star_info_error_and_retry), false);
        }
    }

    /**
     * An empty keyword returns without posting any message, so the tap produces neither a popup
     * nor a toast.
     */
    private void getSearchData(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        final Map<String, String> params = new HashMap<String, String>();
        // The request is sent with pageSize 0.
        params.put("pageSize", String.valueOf(0));
        String encodedKeyword;
        try {
            // The keyword is percent-encoded as UTF-8; if the encoding is unavailable the raw
            // keyword is sent.
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedKeyword = keyword;
        }
        MGSVServer.getMGSVServer(mAppContext).openSearch(encodedKeyword, params, new MGSVNetHandler() {
            @Override
            public void onSuccess(String responseInfo) {
                // The parsed result is stored before the message is posted, so getDataSuccess
                // reads it from the field. A null parse is treated the same as a network failure.
                mMGSVOpenSearchBean = MGSVParseTools.parseMGSVOpenSearchBean(responseInfo);
                Message msg = mMyHandler.obtainMessage();
                msg.what = mMGSVOpenSearchBean == null ? HANDLER_GET_DATA_FIAL : HANDLER_GET_DATA_SUCCESS;
                msg.obj = keyword;
                msg.sendToTarget();
            }

            @Override
            public void onFail(String info) {
                Message msg = mMyHandler.obtainMessage();
                msg.what = HANDLER_GET_DATA_FIAL;
                msg.obj = keyword;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Holds the view only weakly, so messages still in the queue do not keep a detached view
     * alive; once the view is collected, those messages are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVStarSection> mMGSVStarSections;

        private MyHandler(MGSVStarSection MGSVStarSection) {
            mMGSVStarSections = new WeakReference<MGSVStarSection>(MGSVStarSection);
        }

        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            MGSVStarSection MGSVStarSection = mMGSVStarSections.get();
            if (MGSVStarSection != null) {
                switch (msg.what) {
                    case HANDLER_GET_DATA_SUCCESS:
                        MGSVStarSection.getDataSuccess();
                        break;
                    case HANDLER_GET_DATA_FIAL:
                        // msg.obj always holds the keyword for the failure and retry codes, so it
                        // can be passed on as a string to continue the retry chain.
                        MGSVStarSection.getDataFail(msg.obj.toString());
                        break;
                    case HANDLER_RETRY:
                        MGSVStarSection.getSearchData(msg.obj.toString());
                        break;
                }
            }
        }
    }


    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View view) {
            super(view);
        }
    }

    class StarAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        List<MGSVStarSectionItemBean> episodes;

        /**
         * Takes a raw List and stores it as the typed item list, so every element must be an
         * MGSVStarSectionItemBean or onBindViewHolder fails with a class cast error.
         */
        public StarAdapter(List list) {
            episodes = list;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's layout_width and layout_height from XML are
            // not applied and the RecyclerView supplies default layout params.
            View mTextView = View.inflate(parent.getContext(), R.layout.mgsv_playdetail_star_item, null);
            SimpleViewHolder simpleViewHolder = new SimpleViewHolder(mTextView);
            return simpleViewHolder;
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            // All binding, including the click listener, is done by the outer setStar, so recycled
            // cells are fully rebound to their new position.
            setStar(holder.itemView, episodes.get(position));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }

}
