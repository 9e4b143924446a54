/*
 * Shows a section listing trailer or recommended items for the playing program. The list comes
 * either from an open search keyed on the program name (setData) or from a recommend query keyed
 * on the playing pID (setDataRecommend). Each network callback parses the response and posts a
 * message to MyHandler, which calls the matching success or fail method. Success builds up to
 * MAX_COUNT inline rows plus a TrailerAdapter over the full list, while failure or an empty list
 * hides the whole section. The expand button and the show-more row open a PopupWindow whose
 * RecyclerView uses that adapter, and every row fetches its own play count separately through
 * setCount.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Canvas;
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
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.bean.display.MGSVSearchRecommendBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有的  预告
 */
public class MGSVTrailerSection extends MGSVBaseLinearLayout implements View.OnClickListener {
    /**
     * Message codes sent from the network callbacks to MyHandler: SUCCESS and FAIL belong to the
     * open-search request, and the two RECOMMEND codes belong to the recommend request.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    private static final int HANDLER_FINSIH_SUCCESS_RECOMMEND = 3;
    private static final int HANDLER_FINSIH_FAIL_RECOMMEND = 4;
    /**
     * Caps the inline rows and also sets when the show-more row and line appear: 3 results give 3
     * rows and no show-more, while 8 results give 5 rows with show-more, and the popup lists all
     * 8.
     */
    private final int MAX_COUNT = 5;// 至多显示5个
    private ImageView rightExpandButton;
    private LinearLayout line;
    private TextView titleText;
    private LinearLayout trailerView;

    /**
     * Set in initWidgets and used for inflating, loading images, reading resources and routing
     * clicks.
     */
    private Context mContext;


    /**
     * Title view of the most recently built popup; it is null until the popup is first opened, and
     * a response that arrives later copies the new title into it.
     */
    private TextView popTitleText;
    private LinearLayout showMore;
    /**
     * Rebuilt on each successful response over the full result list and null before then; the
     * popup's list takes whatever is here at the moment it opens.
     */
    private TrailerAdapter adapter;

    /**
     * The shorter display side, so the row width worked out in setTrailer does not depend on
     * orientation at construction time.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Created once in initWidgets; the network callbacks drop their result if it is null.
     */
    private MyHandler handler;

    /**
     * All three constructors finish in initWidgets, so the layout and child views are ready
     * whichever one the inflater calls.
     */
    public MGSVTrailerSection(Context context) {
        super(context);
        initWidgets(context);
    }

    public MGSVTrailerSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVTrailerSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_trailer_section;
    }

    @Override
    public void onClick(View view) {
        // The expand button and the show-more row both open the popup; a view with the
        // trailer_item id carries its result bean as its tag, and that bean is handed to the
        // router.
        int vId = view.getId();
        if (vId == R.id.right_expand_button || vId == R.id.show_more) {
            showPopTrailer();
        } else if (vId == R.id.trailer_item) {
            MGSVOpenSearchResultBean bean = (MGSVOpenSearchResultBean) view.getTag();
            MGSVRouterUtils.doAction(mContext,bean);
        }
    }

    /**
     * 设置所有的 预告
     */
    public void setData(MGSVContentInfoBean data, String mediaShape, String title) {
        // Stored so the success handler can later build the heading as title plus the result
        // count.
        this.title = title;
        String name = data.getName();
        String curId = data.getPlaying().getpID();
        // Name and mediaShape are URL-encoded as query values; the UTF-8 charset is always present
        // on the platform, so the catch exists only because the checked exception must be handled.
        try {
            name = URLEncoder.encode(name, "UTF-8");
            mediaShape = URLEncoder.encode(mediaShape, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("mediaShape", mediaShape);
        params.put("curPID", curId);
        // Asks for up to 100 results in a single page; all of them go to the popup adapter, and
        // only MAX_COUNT appear inline.
        params.put("pageSize", String.valueOf(100));
        // The callback only parses the response and posts a message, so every view change happens
        // in handleMessage and not inside the network callback.
        MGSVServer.getMGSVServer(mContext).openSearch(name, params, new MGSVNetHandler() {
            @Override
            public void onSuccess(String content) {
                if (handler == null) {
                    return;
                }
                MGSVOpenSearchBean openSearchBean = MGSVParseTools.parseMGSVOpenSearchBean(content);
                Message message = handler.obtainMessage();
                // A response that does not parse takes the fail code, which hides the section just
                // like a network failure.
                message.what = openSearchBean != null ? HANDLER_FINSIH_SUCCESS : HANDLER_FINSIH_FAIL;
                message.obj = openSearchBean;
                message.sendToTarget();
            }

            @Override
            public void onFail(String errorCode) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = HANDLER_FINSIH_FAIL;
                message.sendToTarget();
            }
        });
    }

    /**
     * Shared by both loaders and both success handlers to build the heading.
     */
    private String title;

    public void setDataRecommend(MGSVContentInfoBean data, String MI, String titleSearch) {
        // MI takes precedence when it is non-empty: an MI of "" with a titleSearch of "Trailers"
        // gives "Trailers".
        title = TextUtils.isEmpty(MI) ? titleSearch : MI;
        String programType = data.getProgramType();
        String curId = data.getPlaying().getpID();
        Map<String, String> params = new HashMap<>();
        params.put("programType", programType);
        // Recommendations are queried by the playing pID and filtered by programType.
        MGSVServer.getMGSVServer(mContext).searchRecommend(curId, params, new MGSVNetHandler() {
            @Override
            public void onSuccess(String content) {
                if (handler == null) {
                    return;
                }
                MGSVSearchRecommendBean openSearchRecommendBean = MGSVParseTools.parseSearchRecommen(content);
                Message message = handler.obtainMessage();
                message.what = openSearchRecommendBean != null ? HANDLER_FINSIH_SUCCESS_RECOMMEND : HANDLER_FINSIH_FAIL_RECOMMEND;
                message.obj = openSearchRecommendBean;
                message.sendToTarget();
            }

            @Override
            public void onFail(String errorCode) {
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = HANDLER_FINSIH_FAIL_RECOMMEND;
                    message.sendToTarget();
                }
            }
        });
    }

    private void initWidgets(Context mContext) {
        this.mContext = mContext;
        // Inflation must come before the bindView calls below, which look up children of the
        // inflated layout.
        View.inflate(this.mContext, getResLayoutId(), this);
        if (handler == null) {
            handler = new MyHandler(this);
        }
        // min and max of the two display sides give portrait-style width and height whatever the
        // orientation at construction.
        screenWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        titleText = (TextView) bindView(R.id.title_text);
        rightExpandButton = (ImageView) bindView(R.id.right_expand_button, this);
        showMore = (LinearLayout) bindView(R.id.show_more, this);
        line = (LinearLayout) bindView(R.id.line);
        trailerView = (LinearLayout) bindView(R.id.trailer_view);
    }

    /**
     * 点击展开按钮，弹窗展示所有的预告
     */
    private void showPopTrailer() {
        // Dismisses any popup still showing so only one exists; its content is rebuilt on every
        // open.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        View popContentView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_playdetail_trailer_popup, null);
        popTitleText = (TextView) popContentView.findViewById(R.id.title_text);
        popTitleText.setText(TextUtils.isEmpty(titleText.getText()) ? "" : titleText.getText());
        RecyclerView listView = (RecyclerView) popContentView.findViewById(R.id.trailer_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(listView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // If no response has arrived yet, adapter is null and the list is empty; the adapter is
        // shared with no other list, so clicks in the popup reuse onClick.
        listView.setAdapter(adapter);
        // Adds a 6dp gap below every row; onDraw only calls super.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = MGSVViewDisplayUtil.dp2px(mAppContext, 6);
            }
        });
        View topView = null;
        try {
            // The popup covers the visible area of this view's grandparent: a visible rect of
            // (0,600)-(1080,1800) gives a 1080x1200 window placed at that view's window location.
            // Any exception, such as a parent chain without two View levels, is printed, and no
            // popup appears.
            topView = (View) getParent().getParent();
            Rect rect = new Rect();
            topView.getGlobalVisibleRect(rect);
            int itemWidth = rect.right - rect.left;
            int itemHeight = rect.bottom - rect.top;
            popup = new PopupWindow(popContentView, itemWidth, itemHeight);
            popContentView.findViewById(R.id.close_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the field after dismiss means the next showPopTrailer does not
                    // dismiss it again.
                    if (popup != null) {
                        popup.dismiss();
                        popup = null;
                    }
                }
            });
            int[] location = new int[2];
            topView.getLocationInWindow(location);
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);
            // Gravity.TOP with the grandparent's window coordinates lines the popup up with that
            // view's top-left corner.
            popup.showAtLocation(topView, Gravity.TOP, location[0], location[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置预告
     */
    private void setTrailer(View pTrailer, MGSVOpenSearchResultBean trailerBean) {
        LinearLayout trailerItem = (LinearLayout) pTrailer.findViewById(R.id.trailer_item);
        // Row width is the shorter screen side minus 14dp: 1080px at density 3 gives 1080 - 42 =
        // 1038px.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(screenWidth - MGSVViewDisplayUtil.dp2px(mAppContext, 14), LinearLayout.LayoutParams.WRAP_CONTENT);
        trailerItem.setLayoutParams(linearLayoutParams);
        ImageView coverImageView = (ImageView) pTrailer.findViewById(R.id.cover_image);
        MGSVGlideTools.setImageWithGlide(mContext, trailerBean.getPics().getImage(false, false), coverImageView);
        TextView descriptionText = (TextView) pTrailer.findViewById(R.id.description_text);
        // Falls back to the detail text when the name is empty.
        descriptionText.setText(TextUtils.isEmpty(trailerBean.getName()) ? trailerBean.getDetail() : trailerBean.getName());
        TextView viewCountText = (TextView) pTrailer.findViewById(R.id.view_count_text);
        // The count stays hidden until setCount gets a non-empty play time, so rows whose request
        // fails keep an invisible count.
        viewCountText.setVisibility(View.INVISIBLE);
        setCount(trailerBean.getpID(), viewCountText);
        TextView durationText = (TextView) pTrailer.findViewById(R.id.duration_text);
        durationText.setText(TextUtils.isEmpty(trailerBean.getDuration()) ? "" : trailerBean.getDuration());
        // Tag and listener let onClick route the tapped row's bean.
        pTrailer.setTag(trailerBean);
        pTrailer.setOnClickListener(this);
    }

    private int getTrailerLayoutId() {
        return R.layout.mgsv_playdetail_trailer_left_item;
    }

    /**
     * Returns at once for a null pID or view; otherwise it requests the play time, parses the
     * reply into a map keyed by pID, and looks up this row's pID.
     */
    private void setCount(String pId, TextView viewCountText) {
        if (pId == null || viewCountText == null) {
            return;
        }

        MGSVServer.getMGSVServer(mAppContext).getPlayTime(pId, new MGSVNetHandler() {
            @Override
            public void onSuccess(String content) {
                Map<String, String> playTimeMap = MGSVParseTools.parsePlayTime(content);
                final String psTime = playTimeMap.get(pId);
                if (!TextUtils.isEmpty(psTime)) {
                    // post runs the text and visibility change on the view's UI thread, whichever
                    // thread delivered the reply.
                    viewCountText.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the play time followed by the trailer_time string resource.
                            viewCountText.setText(String.valueOf(psTime + mContext.getResources().getString(R.string.trailer_time)));
                            viewCountText.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }

            // On failure the count view is left as it is.
            @Override
            public void onFail(String errorCode) {

            }
        });
    }

    /**
     * Backs the popup list with the full result list it is given; each row is inflated from the
     * same layout as the inline rows and filled by setTrailer.
     */
    class TrailerAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        List<MGSVOpenSearchResultBean> trailers;

        public TrailerAdapter(List<MGSVOpenSearchResultBean> trailers) {
            this.trailers = trailers;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the item's own layout params are set by setTrailer.
            View root = View.inflate(viewGroup.getContext(), getTrailerLayoutId(), null);
            return new SimpleViewHolder(root);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder viewHolder, int i) {
            setTrailer(viewHolder.itemView, trailers.get(i));
        }

        @Override
        public int getItemCount() {
            return trailers.size();
        }
    }

    /**
     * Carries no cached views; setTrailer looks its children up again on each bind.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A static class holding the section through a WeakReference, so queued messages do not keep a
     * discarded section alive; once the section is collected, its messages are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVTrailerSection> mMGSVTrailerSections;

        private MyHandler(MGSVTrailerSection mgsvTrailerSection) {
            mMGSVTrailerSections = new WeakReference<>(mgsvTrailerSection);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVTrailerSection mgsvTrailerSection = mMGSVTrailerSections.get();
            if (mgsvTrailerSection != null) {
                switch (msg.what) {
                    case HANDLER_FINSIH_SUCCESS:
                        mgsvTrailerSection.getDataSuccess(msg.obj);
                        break;
                    case HANDLER_FINSIH_SUCCESS_RECOMMEND:
                        mgsvTrailerSection.getRecommenSuccess(msg.obj);
                        break;
                    case HANDLER_FINSIH_FAIL_RECOMMEND:
                        mgsvTrailerSection.getRecommenFail();
                        break;
                    case HANDLER_FINSIH_FAIL:
                        mgsvTrailerSection.getPreviewFail();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * A null bean or an empty or missing result list hides the section. trailerView is not cleared
     * first, so every successful response appends its rows after any rows already there.
     */
    private void getDataSuccess(Object object) {
        MGSVOpenSearchBean openSearchBean = (MGSVOpenSearchBean) object;
        if (openSearchBean == null || openSearchBean.getSearchResult() == null || openSearchBean.getSearchResult().size() <= 0) {
            MGSVTrailerSection.this.setVisibility(View.GONE);
            return;
        }
        if (openSearchBean.getSearchResult() == null) {
            return;
        }
        int size = openSearchBean.getSearchResult().size();
        adapter = new TrailerAdapter(openSearchBean.getSearchResult());
        // The heading becomes the title plus the count, for example "Trailers(8)", and an open
        // popup's title is updated to match.
        titleText.setText(String.valueOf(title + "(" + size + ")"));
        if (popTitleText != null) {
            popTitleText.setText(titleText.getText());
        }
        // The expand button is hidden, so with MAX_COUNT or more results the show-more row is the
        // way into the popup.
        rightExpandButton.setVisibility(View.INVISIBLE);
        showMore.setVisibility(size >= MAX_COUNT ? View.VISIBLE : View.GONE);
        line.setVisibility(size >= MAX_COUNT ? View.VISIBLE : View.GONE);

        for (int i = 0; i < size && i < MAX_COUNT; i++) {
            // Inflated against trailerView so its layout params apply, but attached by the
            // explicit addView below.
            View trailerView = LayoutInflater.from(mContext).inflate(getTrailerLayoutId(), this.trailerView, false);
            this.trailerView.addView(trailerView);
            LinearLayout trailerItem = (LinearLayout) trailerView.findViewById(R.id.trailer_item);
            // The tag goes on the trailer_item view because onClick matches on that id.
            trailerItem.setTag(openSearchBean.getSearchResult().get(i));
            trailerItem.setOnClickListener(MGSVTrailerSection.this);

            ImageView coverImageView;
            coverImageView = (ImageView) trailerView.findViewById(R.id.cover_image);
            MGSVGlideTools.setImageWithGlide(mContext, openSearchBean.getSearchResult().get(i).getPics().getImage(false, false), coverImageView);
            TextView descriptionText;
            descriptionText = (TextView) trailerView.findViewById(R.id.description_text);
            descriptionText.setText(TextUtils.isEmpty(openSearchBean.getSearchResult().get(i).getName()) ? openSearchBean.getSearchResult().get(i).getDetail() : openSearchBean.getSearchResult().get(i).getName());
            TextView viewCountText;
            viewCountText = (TextView) trailerView.findViewById(R.id.view_count_text);
            // Unlike setTrailer, the count's visibility is left as the layout sets it before the
            // request returns.
            setCount(openSearchBean.getSearchResult().get(i).getpID(), viewCountText);
            TextView durationText;
            durationText = (TextView) trailerView.findViewById(R.id.duration_text);
            durationText.setText(TextUtils.isEmpty(openSearchBean.getSearchResult().get(i).getDuration()) ? "" : openSearchBean.getSearchResult().get(i).getDuration());
        }
    }

    /**
     * An open-search failure hides the whole section.
     */
    private void getPreviewFail() {
        MGSVTrailerSection.this.setVisibility(View.GONE);
    }

    /**
     * Mirrors getDataSuccess for the recommend bean, using its getData list as the results.
     */
    private void getRecommenSuccess(Object object) {
        MGSVLogUtil.e("tommy", "getRecommenSuccess=" + title);
        MGSVSearchRecommendBean openSearchBean = (MGSVSearchRecommendBean) object;
        if (openSearchBean == null || openSearchBean.getData() == null || openSearchBean.getData().size() <= 0) {
            MGSVTrailerSection.this.setVisibility(View.GONE);
            return;
        }
        int size = openSearchBean.getData().size();
        adapter = new TrailerAdapter(openSearchBean.getData());
        titleText.setText(String.valueOf(title + "(" + size + ")"));
        if (popTitleText != null) {
            popTitleText.setText(titleText.getText());
        }
        rightExpandButton.setVisibility(View.INVISIBLE);
        showMore.setVisibility(size >= MAX_COUNT ? View.VISIBLE : View.GONE);
        line.setVisibility(size >= MAX_COUNT ? View.VISIBLE : View.GONE);

        for (int i = 0; i < size && i < MAX_COUNT; i++) {
            View trailerView = LayoutInflater.from(mContext).inflate(getTrailerLayoutId(), this.trailerView, false);
            this.trailerView.addView(trailerView);
            LinearLayout trailerItem = (LinearLayout) trailerView.findViewById(R.id.trailer_item);
            trailerItem.setTag(openSearchBean.getData().get(i));
            trailerItem.setOnClickListener(MGSVTrailerSection.this);

            ImageView coverImageView;
            coverImageView = (ImageView) trailerView.findViewById(R.id.cover_image);
            MGSVGlideTools.setImageWithGlide(mContext, openSearchBean.getData().get(i).getPics().getImage(false, false), coverImageView);
            TextView descriptionText;
            descriptionText = (TextView) trailerView.findViewById(R.id.description_text);
            descriptionText.setText(TextUtils.isEmpty(openSearchBean.getData().get(i).getName()) ? openSearchBean.getData().get(i).getDetail() : openSearchBean.getData().get(i).getName());
            TextView viewCountText;
            viewCountText = (TextView) trailerView.findViewById(R.id.view_count_text);
            setCount(openSearchBean.getData().get(i).getpID(), viewCountText);
            TextView durationText;
            durationText = (TextView) trailerView.findViewById(R.id.duration_text);
            durationText.setText(TextUtils.isEmpty(openSearchBean.getData().get(i).getDuration()) ? "" : openSearchBean.getData().get(i).getDuration());
        }
    }

    /**
     * A recommend failure hides the whole section.
     */
    private void getRecommenFail() {
        MGSVTrailerSection.this.setVisibility(View.GONE);
    }
}
