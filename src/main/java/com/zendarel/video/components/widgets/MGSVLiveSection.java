/*
 * Shows a two-tab live panel: a channel tab with a date column and that date's programme list, and
 * a station tab with a station column and that station's content list. setData stores a content id
 * and fetches today's programmes, and setTVData fetches one station's data. Both network callbacks
 * send a message to MyHandler, which calls the success or fail method for the message code on the
 * thread that built the view. Date and station clicks start new fetches, while programme and
 * station-content clicks are passed to the host through IMGSVUserAndSDKCallback. setVomsIDPosition
 * and setpID must be called before the first station load, because isFirst lets their values apply
 * only once.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.layoutmanager.ScrollMiddleLinearLayoutManager;
import com.zendarel.video.components.widgets.live.adapters.MGSVProgramContentRecyclerAdapter;
import com.zendarel.video.components.widgets.live.adapters.MGSVProgramRecyclerAdapter;
import com.zendarel.video.components.widgets.live.adapters.MGSVStationContentRecyclerAdapter;
import com.zendarel.video.components.widgets.live.adapters.MGSVStationRecyclerAdapter;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVVideoControllerView;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MGSVLiveSection extends MGSVBaseLinearLayout {
    /**
     * Message codes sent from the network callbacks to MyHandler; each code routes to exactly one
     * of the four success or fail methods below.
     */
    private static final int HANDLER_GET_PROGRAMS_SUCCESS = 1;
    private static final int HANDLER_GET_PROGRAMS_FAIL = 2;
    private static final int HANDLER_GET_STATION_SUCCESS = 3;
    private static final int HANDLER_GET_STATION_FAIL = 4;

    /**
     * Tab headers and tab bodies; chooseItem switches text colour, underline and body visibility
     * between the channel set and the station set.
     */
    LinearLayout channel_view, station_view;
    RelativeLayout live_choose_channel, live_choose_station;
    TextView live_choose_channel_text, live_choose_channel_line;
    TextView live_choose_station_text, live_choose_station_line;

    /**
     * Date column adapter; its selected position is the date index passed on to the programme
     * content adapter.
     */
    private MGSVProgramRecyclerAdapter mMGSVProgramRecyclerAdapter;
    private MGSVProgramContentRecyclerAdapter mMGSVProgramContentRecyclerAdapter;
    private RecyclerView mProgramView, mProgramContentView;

    private MGSVStationRecyclerAdapter mMGSVStationRecyclerAdapter;
    private MGSVStationContentRecyclerAdapter mMGSVStationContentRecyclerAdapter;
    private RecyclerView mStationView, mStationContentView;


    private MGSVPlayingWidget mPlayWidget;
    private IMGSVUserAndSDKCallback mMGSVClickEventsCallback;
    /**
     * Id used to find the video controller inside mPlayWidget; initWidget also tries a view tagged
     * with this id written as a string.
     */
    private final int CONTROLLER_ID = com.belrebex.base.R.id.AUTO;
    private ProgressBar mLoadingProgressBar, rvProgramContentProgressBar;
    private RelativeLayout mStationLayout;
    private ProgressBar mStationLoading;
    private TextView mTimeOut;
    private TextView retryBtnTextView;
    private Context mContext;
    private String mContentId;
    /**
     * Created in initWidget on the thread that builds the view, so results from the network
     * callbacks are applied on that thread.
     */
    private MyHandler handler;
    private MGSVTVDataBean.LiveListItem mLiveListItem;
    /**
     * Stays 0 until the station tab is first opened; onClick uses it to load mVomsID once and the
     * last clicked station afterwards.
     */
    private int clickCount = 0;
    /**
     * Station id loaded on the first station-tab click, unless setVomsIDPosition has replaced it.
     */
    private String mVomsID = "70002091";
    /**
     * Station row selected by the first station load; 1 unless setVomsIDPosition changed it.
     */
    private int mLeftStationPosition = 1;
    /**
     * Content id marked in the station content list by the first station load only.
     */
    private String mPID;
    /**
     * Set to true after the first station result is applied, so later loads keep the user's
     * selection instead of reapplying mLeftStationPosition and mPID.
     */
    private boolean isFirst = false;
    /**
     * Last parsed station response; setStationPosition reads its live list to find the vomsID for
     * a row.
     */
    private MGSVTVDataBean mMGSVTVDataBean;
    private ScrollMiddleLinearLayoutManager programContentLayoutManager;

    public MGSVLiveSection(Context context, IMGSVUserAndSDKCallback clickCallback,
            MGSVPlayingWidget playingWidget) {
        super(context);
        // Assigned before initWidget runs, because initWidget looks up the controller view inside
        // it; if it is null, none of the content or station adapters gets built.
        mPlayWidget = playingWidget;
        mMGSVClickEventsCallback = clickCallback;
        initWidget(context);
    }

    @Override protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_live_section;
    }

    public void initWidget(Context context) {
        this.mContext = context;
        // Inflates into this layout, so every bindView call below looks up children of this view.
        inflate(mContext, getResLayoutId(), this);
        // The handler must exist before any fetch, since both network callbacks post their results
        // through it.
        handler = new MyHandler(this);
        live_choose_channel = (RelativeLayout) bindView(R.id.live_choose_channel, this);
        live_choose_channel_text = (TextView) bindView(R.id.live_choose_channel_text);
        live_choose_channel_line = (TextView) bindView(R.id.live_choose_channel_line);
        live_choose_station = (RelativeLayout) bindView(R.id.live_choose_station, this);
        live_choose_station_text = (TextView) bindView(R.id.live_choose_station_text);
        live_choose_station_line = (TextView) bindView(R.id.live_choose_station_line);
        channel_view = (LinearLayout) bindView(R.id.channel_view);
        station_view = (LinearLayout) bindView(R.id.station_view);
        // The channel tab starts selected; this runs only after the six tab views above are bound,
        // because chooseItem uses all six.
        chooseItem(R.id.live_choose_channel);
        mProgramView = (RecyclerView) bindView(R.id.rv_program);
        mProgramContentView = (RecyclerView) bindView(R.id.rv_program_content);
        mLoadingProgressBar = (ProgressBar) bindView(R.id.pb_loading);

        mStationView = (RecyclerView) bindView(R.id.rv_station);
        mStationContentView = (RecyclerView) bindView(R.id.rv_station_content);
        mStationLoading = (ProgressBar) bindView(R.id.pb_loading_station);
        mStationLayout = (RelativeLayout) bindView(R.id.rl_station);
        mTimeOut = (TextView) bindView(R.id.tv_timeout);
        // Bound with this, like the two tab headers; these three views are the ones onClick
        // handles.
        retryBtnTextView = (TextView) bindView(R.id.retry_btn_text_view, this);
        rvProgramContentProgressBar = (ProgressBar) bindView(R.id.rv_program_content_progressBar);

        //装着节目日期单元格的容器
        if (mProgramView != null) {
            //日期
            mMGSVProgramRecyclerAdapter = new MGSVProgramRecyclerAdapter(mContext);
            mMGSVProgramRecyclerAdapter.setOnItemClickListener(
                    new com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener() {
                        @Override public void onItemClick(View view, int position) {
                            // VIP users may pick any date. Others get a tip when the tag is
                            // missing or the date is VIP-only. Otherwise a date with no loaded
                            // content is fetched, and selection moves before the fetch returns.
                            if (MGSVSharedPreferUtil.isVip(mAppContext)) {
                                // In the VIP branch a missing tag is not an error: the fetch is
                                // skipped but the row is still selected.
                                MGSVProgrammeBean.ProgramBean data =
                                        (MGSVProgrammeBean.ProgramBean) view.getTag();
                                if (data != null && (data.getContent() == null
                                        || data.getContent().size() == 0)) {
                                    // dateDelay is the offset in days from today, for example -1
                                    // for the day before; false asks for the eight-digit form that
                                    // the request takes.
                                    getTVProgramsDataNew(generateDateStr(data.getDateDelay(),
                                            false));
                                }
                                // Selection moves while the fetch is still pending; the content
                                // adapter is pointed at the new date index, and a result for a day
                                // other than today arrives later through the post runnable in
                                // getTVProgramsDataNew.
                                mMGSVProgramRecyclerAdapter.setSelectPosition(position);
                                mMGSVProgramContentRecyclerAdapter.setDateSelectPosition(
                                        mMGSVProgramRecyclerAdapter.getSelectPosition());
                            } else {
                                MGSVProgrammeBean.ProgramBean data =
                                        (MGSVProgrammeBean.ProgramBean) view.getTag();
                                if (data == null || data.isVipProgram()) {
                                    MGSVViewDisplayUtil.ToastTips(mAppContext,
                                            mAppContext.getResources()
                                                    .getString(R.string.video_live_vip_tip), false);
                                } else {
                                    if (data.getContent() == null
                                            || data.getContent().size() == 0) {
                                        getTVProgramsDataNew(generateDateStr(data.getDateDelay(),
                                                false));
                                    }
                                    mMGSVProgramRecyclerAdapter.setSelectPosition(position);
                                    mMGSVProgramContentRecyclerAdapter.setDateSelectPosition(
                                            mMGSVProgramRecyclerAdapter.getSelectPosition());
                                }
                            }
                        }
                    });
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mProgramView.setAdapter(mMGSVProgramRecyclerAdapter);
            mProgramView.setHasFixedSize(true);
            mProgramView.setLayoutManager(mLinearLayoutManager);
        }

        // All remaining adapters, including both station adapters, are built only when the content
        // list and the player widget both exist; otherwise those fields stay null and the getters
        // below return their defaults.
        if (mProgramContentView != null && mPlayWidget != null) {
            final MGSVVideoControllerView controllerView;
            View view = mPlayWidget.findViewById(CONTROLLER_ID);
            // Falls back to a lookup by tag; when neither lookup matches, the cast passes null on
            // to controllerView.
            view = view != null ? view : mPlayWidget.findViewWithTag(String.valueOf(CONTROLLER_ID));
            controllerView = (MGSVVideoControllerView) view;
            mMGSVProgramContentRecyclerAdapter = new MGSVProgramContentRecyclerAdapter(mContext);
            mMGSVProgramContentRecyclerAdapter.setOnItemClickListener(
                    new com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener() {
                        @Override public void onItemClick(View view, int position) {
                            final boolean isCanCallApp;
                            final MGSVProgrammeBean.ProgramContentBean data =
                                    mMGSVProgramContentRecyclerAdapter.getData(position);
                            // Start and end are parsed as whole numbers and compared with
                            // System.currentTimeMillis, so they are epoch milliseconds; a
                            // non-numeric value throws NumberFormatException here.
                            long startTime = Long.parseLong(data.getStartTime());
                            // The controller receives the end time first and the start time
                            // second; this runs for every click, even for a programme that has not
                            // started yet.
                            controllerView.setLiveVideoDuration(Long.parseLong(data.getEndTime()),
                                    Long.parseLong(data.getStartTime()));
                            //节目已开始时：非vip时段则切换播放，vip时段则调起外部应用播放
                            if (System.currentTimeMillis() >= startTime) {
                                // Whether the programme is VIP is taken from the selected date,
                                // not from the clicked programme; with no date adapter or no
                                // selected date, isB stays false and playback switches inside the
                                // app.
                                MGSVProgrammeBean.ProgramBean current;
                                boolean isB = false;
                                if (mMGSVProgramRecyclerAdapter != null) {
                                    current = mMGSVProgramRecyclerAdapter.getData();
                                    if (current != null) {
                                        isB = current.isVipProgram();
                                    }
                                }
                                isCanCallApp = isB;
                                if (!isCanCallApp) {
                                    if (null != mMGSVClickEventsCallback) {
                                        // The host receives the clicked programme under a fixed
                                        // string key, together with the live-channel item event.
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("MGSVProgrammeBean.ProgramContentBean",
                                                data);
                                        mMGSVClickEventsCallback.onClickEventToUser(
                                                MGSVViewClickEvents.MSGV_LIVE_CHANNEL_ITEM_CLICK,
                                                params);
                                    }
                                    final String contId = data.getContId();
                                    // Marks the clicked programme as the current one in the list
                                    // after the host has been notified.
                                    mMGSVProgramContentRecyclerAdapter.setContentId(contId);
                                } else {
                                    //调起外部应用播放
                                    MGSVDownloadSDKServer.getInstance(mAppContext)
                                            .doStartApp("com.cmcc.valrerex", data.getpID(),
                                                    data.getContId());
                                }
                            }
                        }
                    });
            //直播频道内容
            if (mStationView != null) {
                mMGSVStationRecyclerAdapter = new MGSVStationRecyclerAdapter(mContext);
                mMGSVStationRecyclerAdapter.setOnItemClickListener(
                        new com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener() {
                            @Override public void onItemClick(View view, int position) {
                                // The station index is passed to the content adapter so that it
                                // shows that station, and then the station's vomsID is fetched;
                                // when the adapter returns no item, nothing is fetched.
                                mMGSVStationRecyclerAdapter.setSelectPosition(position);
                                mMGSVStationContentRecyclerAdapter.setDateSelectPosition(
                                        mMGSVStationRecyclerAdapter.getSelectPosition());
                                // Kept in a field because onClick reloads this station when the
                                // station tab is reopened.
                                mLiveListItem = mMGSVStationRecyclerAdapter.getData();
                                if (mLiveListItem != null) {
                                    setTVData(mLiveListItem.getVomsID());
                                }
                            }
                        });
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mStationView.setAdapter(mMGSVStationRecyclerAdapter);
                mStationView.setHasFixedSize(true);
                mStationView.setLayoutManager(mLinearLayoutManager);
            }

            if (mStationContentView != null) {
                mMGSVStationContentRecyclerAdapter = new MGSVStationContentRecyclerAdapter(mContext);
                mMGSVStationContentRecyclerAdapter.setOnItemClickListener(
                        new com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener() {
                            @Override public void onItemClick(View view, int position) {
                                // Station content clicks are only reported to the host; the list's
                                // marked content is not changed here, and hosts set it through
                                // setStationContentPosition.
                                final MGSVTVDataBean.DataListItem data =
                                        mMGSVStationContentRecyclerAdapter.getData(position);
                                if (null != mMGSVClickEventsCallback) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put(
                                            "MGSVStationBean.StationContentBean",
                                            data);
                                    mMGSVClickEventsCallback.onClickEventToUser(
                                            MGSVViewClickEvents.MSGV_STATION_CHANNEL_ITEM_CLICK,
                                            params);
                                }
                            }
                        });
            }

            // The programme list uses ScrollMiddleLinearLayoutManager, while the date, station and
            // station content lists use a plain vertical LinearLayoutManager.
            programContentLayoutManager = new ScrollMiddleLinearLayoutManager(getContext());
            programContentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mProgramContentView.setAdapter(mMGSVProgramContentRecyclerAdapter);
            mProgramContentView.setHasFixedSize(true);
            mProgramContentView.setLayoutManager(programContentLayoutManager);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mStationContentView.setAdapter(mMGSVStationContentRecyclerAdapter);
            mStationContentView.setHasFixedSize(true);
            mStationContentView.setLayoutManager(mLinearLayoutManager);
        }
    }

    //切换频道/电视台标签，或重新加载节目
    @Override public void onClick(View view) {
        int id = view.getId();
        // Both tab headers go through chooseItem; only the station tab also loads data.
        if (id == R.id.live_choose_channel || id == R.id.live_choose_station) {
            chooseItem(view.getId());
            if (id == R.id.live_choose_station) {
                // The first opening loads mVomsID; later openings reload the last clicked station,
                // or load nothing if no station was ever clicked.
                if (clickCount == 0) {
                    setTVData(mVomsID);
                    clickCount = 1;
                } else {
                    if (mLiveListItem != null) {
                        setTVData(mLiveListItem.getVomsID());
                    }
                }
                // The station column selection is synced from the content adapter's station
                // position each time the tab opens.
                mMGSVStationRecyclerAdapter.setSelectPosition(
                        mMGSVStationContentRecyclerAdapter.getSelectStationPosition());
            }
        } else if (id == R.id.retry_btn_text_view) {
            // Retry calls setData again with the stored content id, which fetches today's
            // programmes once more.
            setData(mContentId);
        }
    }

    /**
     * Given either tab id, colours that tab's text, shows its underline and body and hides the
     * other tab's; any other id would leave both tabs black and hidden.
     */
    private void chooseItem(int id) {
        live_choose_channel_text.setTextColor(mContext.getResources().getColor(
                id == R.id.live_choose_channel ? R.color.mgsv_BE9448 : R.color.black));
        live_choose_channel_line.setVisibility(
                id == R.id.live_choose_channel ? View.VISIBLE : View.INVISIBLE);
        channel_view.setVisibility(
                id == R.id.live_choose_channel ? View.VISIBLE : View.INVISIBLE);
        live_choose_station_text.setTextColor(mContext.getResources().getColor(
                id == R.id.live_choose_station ? R.color.mgsv_BE9448 : R.color.black));
        live_choose_station_line.setVisibility(
                id == R.id.live_choose_station ? View.VISIBLE : View.INVISIBLE);
        station_view.setVisibility(
                id == R.id.live_choose_station ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Keeps only the non-VIP dates in a new bean; returns null when every date is VIP, and returns
     * the input unchanged when it is null or has no dates.
     */
    public MGSVProgrammeBean dealWithData(MGSVProgrammeBean bean) {
        MGSVProgrammeBean mBean;
        if (bean != null && bean.getProgram() != null && bean.getProgram().size() > 0) {
            mBean = new MGSVProgrammeBean();
            ArrayList<MGSVProgrammeBean.ProgramBean> mProgramList = new ArrayList<>();
            for (MGSVProgrammeBean.ProgramBean task : bean.getProgram()) {
                if (task != null && !task.isVipProgram()) {
                    mProgramList.add(task);
                }
            }
            if (mProgramList.size() == 0) {
                return null;
            } else {
                mBean.setProgram(mProgramList);
                return mBean;
            }
        }
        return bean;
    }

    /**
     * 生成数据，tab2请求直播台需要的数据
     *
     * @param isNeedSlash 是否使用年月日的显示格式
     */
    public static String generateDateStr(int dateDelay, boolean isNeedSlash) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year boundaries, so a dateDelay of 1 on the last day
        // of a month gives the first day of the next month.
        calendar.add(Calendar.DAY_OF_YEAR, dateDelay);
        //"20161112";//年月日3个
        SimpleDateFormat dFormat =
                isNeedSlash ? new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                        : new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // true gives the labelled year-month-day form used as the name of the extra date entries;
        // false gives eight digits, year then month then day, used as the request date.
        return dFormat.format(calendar.getTime());
    }

    public void getTVProgramsDataNew(String date) {
        // This spinner is hidden again by setPorgramDataSuccess, by setPorgramDataFail or by the
        // post runnable, depending on the result.
        rvProgramContentProgressBar.setVisibility(VISIBLE);
        MGSVServer mServer = MGSVServer.getMGSVServer(mContext);
        // Uses the mContentId stored by setData; before setData is called, the request carries
        // whatever mContentId already holds.
        mServer.getTVProgramsDataNew(mContentId, date, new com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler() {
            @Override public void onSuccess(String str) {
                final MGSVProgrammeBean mMGSVProgrammeBean =
                        MGSVParseTools.parseMGSVProgrammeBean(str);
                if (mMGSVProgrammeBean != null && mMGSVProgrammeBean.getProgram() != null
                        && mMGSVProgrammeBean.getProgram().size() > 0) {
                    //如果是今天，则交给handler去处理，否则需要直接更新
                    if (mMGSVProgrammeBean.getProgram().get(0).isToday()) {
                        //同时把左右的两个日期加上
                        MGSVProgrammeBean.ProgramBean yesterdayBean =
                                new MGSVProgrammeBean.ProgramBean();
                        // Adds entries that carry only a name: the day after today is inserted at
                        // index 0 and the day before is appended at the end, so the server's first
                        // entry for today moves to index 1.
                        yesterdayBean.setProgramName(generateDateStr(-1, true));
                        mMGSVProgrammeBean.getProgram().add(yesterdayBean);
                        MGSVProgrammeBean.ProgramBean tomorrowBean =
                                new MGSVProgrammeBean.ProgramBean();
                        tomorrowBean.setProgramName(generateDateStr(1, true));
                        mMGSVProgrammeBean.getProgram().add(0, tomorrowBean);
                        // A result for today goes through the handler, so setPorgramDataSuccess
                        // rebuilds both the date column and the programme list.
                        Message message = handler.obtainMessage();
                        message.obj = mMGSVProgrammeBean;
                        message.what = HANDLER_GET_PROGRAMS_SUCCESS;
                        message.sendToTarget();
                    } else {
                        // A result for another day refreshes only the programme list with its
                        // first date, posted onto the view's thread; the date column keeps its
                        // entries.
                        post(new Runnable() {
                            @Override public void run() {
                                mMGSVProgramContentRecyclerAdapter.setData(
                                        mMGSVProgrammeBean.getProgram().get(0));
                                rvProgramContentProgressBar.setVisibility(GONE);
                            }
                        });
                    }
                } else {
                    // A body that parses to null or to no dates is handled as a failure, which
                    // shows the retry button.
                    Message message = handler.obtainMessage();
                    message.what = HANDLER_GET_PROGRAMS_FAIL;
                    message.sendToTarget();
                }
            }

            @Override public void onFail(String str) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_GET_PROGRAMS_FAIL;
                message.sendToTarget();
            }
        });
    }

    /**
     * Entry point for the channel tab: stores the content id that later date fetches and retry
     * reuse, then requests day offset 0.
     */
    public void setData(String contentId) {
        mContentId = contentId;
        getTVProgramsDataNew(generateDateStr(0, false));
    }

    //设置当前台
    public void setStationPosition(int position) {
        // Acts only when the row differs from the current selection, so repeated calls with the
        // same row do not fetch again.
        if (mMGSVStationRecyclerAdapter != null && position != getStationPosition()) {
            mMGSVStationRecyclerAdapter.setSelectPosition(position);
            //此时需要实现左边移动到具体位置，移动完毕后需要刷新右边台数据
            mStationView.smoothScrollToPosition(position);
            if (mMGSVTVDataBean != null && mMGSVTVDataBean.getLiveList() != null
                    && mMGSVTVDataBean.getLiveList().size() > 0) {
                // The row index is used directly as an index into the last parsed live list.
                setTVData(mMGSVTVDataBean.getLiveList().get(position).getVomsID());
            }
        }
    }

    //设置当前睿频项
    public void setStationContentPosition(String contentId) {
        if (mMGSVStationContentRecyclerAdapter != null) {
            mMGSVStationContentRecyclerAdapter.setContentId(contentId);
        }
    }

    //返回选中节目的id
    public String getStationContentSelectedContentId() {
        // Returns empty text when the station content adapter was never built in initWidget.
        if (mMGSVStationContentRecyclerAdapter != null) {
            return mMGSVStationContentRecyclerAdapter.getContentId();
        } else {
            return "";
        }
    }

    public int getStationPosition() {
        if (mMGSVStationRecyclerAdapter != null) {
            // Returns 0 when the station adapter was never built.
            return mMGSVStationRecyclerAdapter.getSelectPosition();
        } else {
            return 0;
        }
    }

    //获取下一个节目信息
    public MGSVProgrammeBean.ProgramContentBean getNextLiveProgramData() {
        if (mMGSVProgramContentRecyclerAdapter != null) {
            // Returns null when the programme content adapter was never built.
            return mMGSVProgramContentRecyclerAdapter.getNextLiveProgramData();
        }
        return null;
    }

    public String getSelectedProgramId() {
        if (mMGSVProgramContentRecyclerAdapter != null) {
            return mMGSVProgramContentRecyclerAdapter.getmContentId();
        } else {
            return "";
        }
    }

    public void updateProgramContentSelected(String contentId) {
        if (mMGSVProgramContentRecyclerAdapter != null) {
            mMGSVProgramContentRecyclerAdapter.setContentId(contentId);
        }
    }

    public void setTVData(String mVomsID) {
        //清空数据的时候要让上一个view不可见,并且加载的图标可见
        mStationLayout.setVisibility(GONE);
        mStationLoading.setVisibility(VISIBLE);
        MGSVServer mServer = MGSVServer.getMGSVServer(mContext);
        mServer.getTVData(mVomsID, new com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler() {
            @Override public void onSuccess(String str) {
                // Stored before the message is sent, so setStationPosition can read it later; a
                // null parse result is reported with the fail code.
                mMGSVTVDataBean = MGSVParseTools.parseMGSVTVDataBean(str);
                final Message message = handler.obtainMessage();
                if (mMGSVTVDataBean != null) {
                    message.obj = mMGSVTVDataBean;
                    message.what = HANDLER_GET_STATION_SUCCESS;
                } else {
                    message.what = HANDLER_GET_STATION_FAIL;
                }
                message.sendToTarget();
            }

            @Override public void onFail(String str) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_GET_STATION_FAIL;
                message.sendToTarget();
            }
        });
    }

    private void setPorgramDataSuccess(Object obj) {
        // Retry and spinner are hidden even when obj is null, in which case the lists stay as they
        // were.
        retryBtnTextView.setVisibility(GONE);
        rvProgramContentProgressBar.setVisibility(GONE);
        if (obj == null) return;
        MGSVProgrammeBean bean = (MGSVProgrammeBean) obj;
        if (mMGSVProgramRecyclerAdapter != null) {
            mMGSVProgramRecyclerAdapter.setData(bean.getProgram());
            int i;
            //默认选中节点为今天
            boolean isNeedSetSelected = false;
            // Stops at the first date that reports today, and i keeps that index after the loop.
            for (i = 0; i < bean.getProgram().size(); i++) {
                if (bean.getProgram().get(i).isToday()) {
                    isNeedSetSelected = true;
                    break;
                }
            }
            // When no date reports today, index 1 is chosen, which is where the server's first
            // entry lands after the insertion at index 0 in getTVProgramsDataNew.
            if (isNeedSetSelected) {
                mMGSVProgramRecyclerAdapter.setSelectPosition(i);
            } else {
                //由于当前日期异常或者网络状态异常，导致日期不匹配，此时选中中间的i
                mMGSVProgramRecyclerAdapter.setSelectPosition(1);
            }
        }
        if (mMGSVProgramContentRecyclerAdapter != null) {
            // The content adapter receives every date plus the selected date index, then the list
            // scrolls to the position the adapter reports as the current programme.
            mMGSVProgramContentRecyclerAdapter.setData(bean.getProgram(),
                    mMGSVProgramRecyclerAdapter.getSelectPosition());
            int i = mMGSVProgramContentRecyclerAdapter.getCurrentProgramContentPosition();
            mProgramContentView.smoothScrollToPosition(i);
        }
    }

    private void setStationDataSuccess(Object obj) {
        if (obj == null) return;
        MGSVTVDataBean bean = (MGSVTVDataBean) obj;
        if (mMGSVStationRecyclerAdapter != null) {
            // Spinner and timeout are hidden, and the list is shown again, only when the station
            // adapter exists.
            mStationLoading.setVisibility(GONE);
            mStationLayout.setVisibility(VISIBLE);
            mTimeOut.setVisibility(GONE);
            mMGSVStationContentRecyclerAdapter.notifyDataSetChanged();
            mMGSVStationRecyclerAdapter.setData(bean.getLiveList());
            // Only the first load applies mLeftStationPosition; later loads keep the row the user
            // selected.
            if (!isFirst) {
                mMGSVStationRecyclerAdapter.setSelectPosition(mLeftStationPosition);
            }
        }
        if (mMGSVStationContentRecyclerAdapter != null) {
            // Content rows are given together with the selected station index, taken after the
            // selection above has been applied.
            mMGSVStationContentRecyclerAdapter.setData(bean.getDataList(),
                    mMGSVStationRecyclerAdapter.getSelectPosition());
            if (!isFirst) {
                // mPID is applied once, and isFirst switches here, so both first-load values are
                // used up together.
                mMGSVStationContentRecyclerAdapter.setContentId(mPID);
                isFirst = true;
            }
        }
    }

    private void setPorgramDataFail() {
        // Only the spinner and the retry button change; lists loaded earlier stay visible.
        rvProgramContentProgressBar.setVisibility(GONE);
        retryBtnTextView.setVisibility(VISIBLE);
    }

    private void setStationDataFail() {
        // Hides the station list and the spinner and shows the timeout text; lists loaded earlier
        // are kept for the next success.
        mStationLayout.setVisibility(GONE);
        mStationLoading.setVisibility(GONE);
        mTimeOut.setVisibility(VISIBLE);
    }

    /**
     * 为睿频部分赋值初始化数据
     *
     * @param vomsID 对应着直播台请求第一个参数
     */
    public void setVomsIDPosition(String vomsID, int leftStationPosition) {
        // Takes effect on the next first opening of the station tab and on the first station load;
        // after those it has no effect.
        mVomsID = vomsID;
        mLeftStationPosition = leftStationPosition;
    }

    /**
     * 为已经有选中内容的节目赋值
     *
     * @param pID pID
     */
    public void setpID(String pID) {
        // Read only by the first station load, through setStationDataSuccess.
        mPID = pID;
    }

    //尝试解决内存泄露的问题
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a detached section alive; when it has
         * been collected, messages are dropped.
         */
        private final WeakReference<MGSVLiveSection> mMGSVLiveSections;

        private MyHandler(MGSVLiveSection mMGSVLiveSection) {
            mMGSVLiveSections = new WeakReference<>(mMGSVLiveSection);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVLiveSection mMGSVLiveSection = mMGSVLiveSections.get();
            if (mMGSVLiveSection != null) {
                // Success codes carry the parsed bean in msg.obj; fail codes carry nothing.
                switch (msg.what) {
                    case HANDLER_GET_PROGRAMS_SUCCESS:
                        mMGSVLiveSection.setPorgramDataSuccess(msg.obj);
                        break;
                    case HANDLER_GET_PROGRAMS_FAIL:
                        mMGSVLiveSection.setPorgramDataFail();
                        break;
                    case HANDLER_GET_STATION_SUCCESS:
                        mMGSVLiveSection.setStationDataSuccess(msg.obj);
                        break;
                    case HANDLER_GET_STATION_FAIL:
                        mMGSVLiveSection.setStationDataFail();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
