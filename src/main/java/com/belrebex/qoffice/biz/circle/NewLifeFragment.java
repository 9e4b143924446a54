/*
 * Drives a screen with a swipeable week calendar, weather for the selected day, lunar almanac
 * details and a list of shortcut entries under a header. onCreateView binds views, fills the month
 * and week lists, wires the pager, starts the permission, location and forecast chain, builds the
 * header and adapter, then shows the selected date and requests shortcuts. Calendar clicks change
 * selectedDate, which updateWeather and updateLunarInfo both read. Forecasts arrive asynchronously
 * into weatherByDate. The shortcut subscription is held so onDestroyView can cancel it before
 * views are unbound.
 */
package com.belrebex.qoffice.biz.circle;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.almanac.LunarCalendarDb;
import com.zendarel.time.TimeUtils;
import com.zendarel.util.CircleHelper;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.DensityUtils;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.widget.viewpager.WrapHeightViewPage;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventGotoThreeMethed;
import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.calendar.CalendarMonthView;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.core.widget.calendar.CalendarWeekView;
import com.belrebex.haxc.R;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.qoffice.biz.circle.data.CircleDataManager;
import com.belrebex.qoffice.biz.circle.model.LunarCalendarVo;
import com.belrebex.qoffice.biz.circle.model.VillageCard;
import com.belrebex.qoffice.biz.circle.model.VillageInfo;
import com.belrebex.qoffice.biz.circle.model.VillageShortCutVo;
import com.belrebex.qoffice.biz.sign.model.LocationParams;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.work.util.WorkCache;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.main.adapter.CalendarWeekAdapter;
import com.belrebex.qoffice.biz.workbench.main.adapter.ScheduleAdapter;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchWeek;
import com.belrebex.qoffice.widget.xrecyclerview.MoreRecyclerAdapter;
import com.belrebex.qoffice.widget.xrecyclerview.ViewHolder;
import com.belrebex.qoffice.widget.xrecyclerview.XRecyclerView;
import com.belrebex.qoffice.widget.xrecyclerview.XRecyclerViewUtils;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Implements the three calendar listener interfaces itself, so cell clicks, month item clicks and
 * week page steps all land in this fragment and end in selectedDate or the pager position.
 */
public class NewLifeFragment extends MBaseFragment implements AppBaseActivity.ActivityResultListener,
        CalendarBaseView.OnCalendarClickListener, CalendarMonthView.OnItemClickListener,
        CalendarWeekView.OnPageChangeListener {


    CalendarHeaderView calendarHeader;
    WrapHeightViewPage calendarViewPager;

    /**
     * Read once, only for its weekday, which initViews passes to the calendar header.
     */
    private Calendar today = TimeUtils.getCalendar();

    // 阳历
    private Calendar selectedDate;

    Unbinder unbinder;
    @BindView(R.id.iv_weather)
    ImageView mIvWeather;
    @BindView(R.id.tv_weather)
    TextView mTvWeather;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    /**
     * Built in initHeaderView and filled by loadVillageInfo, so the header has to exist before the
     * shortcut request returns.
     */
    private MoreRecyclerAdapter villageAdapter;
    LinearLayout villageLayout;
    /**
     * Replaced, not merged, by the first card's shortcut list each time a response arrives.
     */
    ArrayList<VillageShortCutVo> shortCuts = new ArrayList<>();
    ImageView ovalImage;
    private View wgLayout;
    private CalendarWeekAdapter weekAdapter;
    /**
     * Holds one entry per month across initCalendarData's fixed year range.
     */
    private List<com.belrebex.core.widget.calendar.CalendarMonth> monthList = new ArrayList<>();
    /**
     * Backs the week pager, so a list index is also a page number.
     */
    private List<CalendarWeek> weekList = new ArrayList<>();
    private int currentMonthIndex;
    private int initialPage;
    private WorkbenchWeek workbenchWeek;
    /**
     * Maps a day's millis to its forecast; filled by onWeatherLoaded, read by updateWeather, and
     * empty until permission, position and forecast have all arrived.
     */
    private LongSparseArray<LocalDayWeatherForecast> weatherByDate = new LongSparseArray<>();
    private ScheduleAdapter scheduleAdapter = null;
    // 3 means the pager only needs a redraw when a page is selected
    private int calendarMode = 1;
    private TextView lunarDateText;
    private TextView ganZhiYearText;
    private View lunarCalendarView;
    private TextView yiText;
    private TextView jiText;
    /**
     * Kept so onDestroyView can cancel the shortcut request before views are unbound.
     */
    private io.reactivex.disposables.Disposable villageInfoDisposable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_newlife, container, false);
        // Binding comes first because every later step touches the bound views.
        unbinder = ButterKnife.bind(this, v);
        // Must run before initViews: the week adapter and setCurrentItem need weekList and
        // initialPage filled, and updateWeather needs selectedDate.
        initCalendarData();
        initViews(v);
        requestLocation();
        // Creates villageAdapter, which loadVillageInfo's response writes into, so it precedes
        // that call.
        initHeaderView();
        refreshSelectedDate();
        loadVillageInfo();
        return v;
    }

    private void initViews(View v) {
        lunarCalendarView = v.findViewById(R.id.lunar_calendar_view);
        lunarDateText = (TextView) v.findViewById(R.id.tv_lunar_calendar);
        ganZhiYearText = (TextView) v.findViewById(R.id.tv_tianGanDiZhiYear);
        yiText = (TextView) v.findViewById(R.id.tv_yi);
        jiText = (TextView) v.findViewById(R.id.tv_ji);
        calendarHeader = (CalendarHeaderView) v.findViewById(R.id.calendar_header);
        calendarViewPager = (WrapHeightViewPage) v.findViewById(R.id.calendar_viewpager);

        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one gives 0
        // for Sunday through 6 for Saturday.
        calendarHeader.setWeekDay(today.get(Calendar.DAY_OF_WEEK) - 1);

        // This fragment serves as both listener arguments; the 40dp value is converted to pixels
        // for the screen density.
        weekAdapter = new CalendarWeekAdapter(getActivity(), weekList, this, this,
                DensityUtils.dp2px(40f), 0f);
        calendarViewPager.setAdapter(weekAdapter);

        // Jumping to initialPage before adding pageChangeListener keeps that listener from
        // reacting to the opening position.
        calendarViewPager.setCurrentItem(initialPage);
        calendarViewPager.addOnPageChangeListener(pageChangeListener);

        calendarViewPager.setVisibility(View.VISIBLE);
        // onPageChange steps from this value, so it must start equal to the page shown.
        currentPage = initialPage;
    }

    private void initHeaderView() {
        // Inflated with no parent, so the layout params below have to be set by hand for the
        // header to fill the width.
        final View head_view = LayoutInflater.from(mRecyclerview.getContext()).inflate(R.layout.fragment_head_newlife, null, false);
        ViewGroup.LayoutParams linearParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        head_view.setLayoutParams(linearParams);
        villageLayout = (LinearLayout) head_view.findViewById(R.id.village_layout);
        ovalImage = (ImageView) head_view.findViewById(R.id.image_oval);
        wgLayout = head_view.findViewById(R.id.wg_layout);
        wgLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                openRecruitPage();
            }
        });
        mRecyclerview.addHeaderView(head_view);
        // The red dot shows while the "red_mask" preference is true; the village tap clears it and
        // an EventGotoThreeMethed message can show it again.
        if(PreferenceUtils.getInstance().getBoolean("red_mask")){
            ovalImage.setVisibility(View.VISIBLE);
        }else {
            ovalImage.setVisibility(View.GONE);

        }
        villageLayout.setOnClickListener(v -> {
            PreferenceUtils.getInstance().putBoolean2("red_mask", false);
            ovalImage.setVisibility(View.GONE);
            WorkCircleActivity.launch(getActivity());
        });

        villageAdapter = new MoreRecyclerAdapter<VillageShortCutVo, ViewHolder>(getActivity(), R.layout.item_newlife) {
            @Override
            public void onBindDataViewHolder(ViewHolder holder, int position) {
                VillageShortCutVo vo = mListData.get(position);
                // Empty names and null icons are skipped rather than written.
                if (!TextUtils.isEmpty(vo.getName())) {
                    holder.setText(R.id.textView3, vo.getName());
                }
                if (vo.getIcon() != null) {
                    SimpleDraweeView iconView = (SimpleDraweeView) holder.getView(R.id.icon);
                    iconView.setImageURI(vo.getIcon());
                }

                holder.getConvertView().setOnClickListener(v -> openTarget(vo, v));

                // The divider is hidden only on the last row, e.g. with four shortcuts positions 0
                // to 2 show it and position 3 does not.
                if (position == mListData.size() - 1) {
                    holder.setVisible(R.id.view_1, false);
                } else {
                    holder.setVisible(R.id.view_1, true);
                }
            }

            private void openTarget(VillageShortCutVo vo, View v) {
                // A shortcut without a target does nothing on tap.
                if (TextUtils.isEmpty(vo.getTarget())) {
                    return;
                }

                CommonRedirectActivity.launch(NewLifeFragment.this.getActivity(), vo.getTarget());
            }
        };

        XRecyclerViewUtils.init(mRecyclerview, getActivity());
        // Paging and pull-to-refresh are off because the list is filled only by loadVillageInfo,
        // called once from onCreateView.
        mRecyclerview.setLoadingMoreEnabled(false);
        mRecyclerview.setPullRefreshEnabled(false);
        mRecyclerview.setAdapter(villageAdapter);
    }

    private void loadVillageInfo() {
        long companyId = com.zendarel.account.AccountManager2.getInstance().getCurrentOrgId();
        // An org id of 0 skips the request, leaving the shortcut list empty.
        if (companyId == 0) {
            return;
        }
        HRequestVo requestVo = WorkCache.createRequestVo();
        CircleDataManager.getInstance().getVillageInfo(11, requestVo)
                .compose(RxUtils.applySchedulers())
                .subscribe(new Observer<VillageInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Stored for cancellation in onDestroyView.
                        villageInfoDisposable = d;
                    }

                    @Override
                    public void onNext(VillageInfo info) {
                        // Only the first card is used; a null info or a null or empty card list
                        // leaves the current shortcuts in place.
                        if (info != null && info.getCards() != null && !info.getCards().isEmpty()) {
                            VillageCard card = info.getCards().get(0);
                            shortCuts = card.getShortCuts();
                            villageAdapter.putList(shortCuts);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only show the error message; the list keeps whatever it had.
                        ToastUtils.show(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    public void requestLocation() {
        // Refreshes the weather row from cached forecasts before new ones arrive; on first launch
        // the cache is empty, so the row is cleared.
        updateWeather();

        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showLoading();
        }

        // Chain: permission answer, then a location stream, then a forecast for that position,
        // delivered to onWeatherLoaded; the subscription joins disposables.
        disposables.add(new com.tbruyelle.rxpermissions2.RxPermissions(getActivity())
                .request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .doOnNext(granted -> {
                    if (getActivity() instanceof AppBaseActivity) {
                        ((AppBaseActivity) getActivity()).hideLoading();
                    }
                })
                .filter(NewLifeFragment::isLocationGranted)
                .flatMap(this::loadTrailSource)
                .flatMap(this::loadNearbyWorkbench)
                .compose(RxUtils.applyIoSchedulers())
                .subscribe(this::onWeatherLoaded, throwable -> {
                }));
    }

    private static boolean isLocationGranted(Boolean granted) throws Exception {
        return granted;
    }

    private ObservableSource<LocationParams> loadTrailSource(Boolean granted) throws Exception {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).hideLoading();
        }
        // Each position emitted here triggers a fresh forecast request in loadNearbyWorkbench,
        // because the chain uses flatMap.
        return TrailUtils.observeBaiduLocation(getActivity());
    }

    private ObservableSource<List<LocalDayWeatherForecast>> loadNearbyWorkbench(LocationParams params) throws Exception {
        // Turns a position into that place's daily forecast list via WorkbenchHelper.
        return WorkbenchHelper.fetchWeatherForecast(getContext(), params);
    }

    private void onWeatherLoaded(List list) throws Exception {
        // An empty list leaves the previous forecasts untouched.
        if (!CollectionUtils.isEmpty((Collection) list)) {
            weatherByDate.clear();
            Calendar calendar = TimeUtils.getTodayCalendar();
            // Entry i is stored under today's millis plus i days, e.g. a three-day list fills
            // today, tomorrow and the day after.
            for (LocalDayWeatherForecast daily : (List<LocalDayWeatherForecast>) list) {
                weatherByDate.put(calendar.getTimeInMillis(), daily);
                calendar.add(Calendar.DATE, 1);
            }
            updateWeather();
        }
    }

    private void initCalendarData() {
        Calendar now = TimeUtils.getCalendar();
        now.setTimeInMillis(System.currentTimeMillis());
        // selectedDate starts as the current moment with its time moved to 9:00 and its seconds
        // left as they are.
        selectedDate = now;

        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH);
        selectedDate.set(Calendar.HOUR_OF_DAY, 9);
        selectedDate.set(Calendar.MINUTE, 0);

        // Covers 2014 through 2050, 37 years × 12 = 444 months; currentMonthIndex becomes (curYear
        // − 2014) × 12 + curMonth, e.g. the third month of the second year gives 1 × 12 + 2 = 14,
        // and it stays 0 outside the range.
        for (int i = 2014; i <= 2050; i++) {
            for (int j = 0; j <= 11; j++) {
                monthList.add(new com.belrebex.core.widget.calendar.CalendarMonth(i, j));
                if (i == curYear && j == curMonth) {
                    currentMonthIndex = monthList.size() - 1;
                }
            }
        }

        Calendar startTime = TimeUtils.getCalendar();
        // The first week starts 350 days, that is 50 weeks, before TimeUtils.getCalendar()'s time,
        // so page 50 is built from a date 50 × 7 = 350 days later, back at that time; 120 pages
        // leave 69 weeks after it.
        startTime.add(Calendar.DATE, -350);
        initialPage = 50;
        for (int i = 1; i <= 120; i++) {
            CalendarWeek week = new CalendarWeek(startTime);
            weekList.add(week);
            startTime.add(Calendar.DATE, 7);
        }

        workbenchWeek = new WorkbenchWeek();
        workbenchWeek.init();
    }

    private void refreshSelectedDate() {
        TimeUtils.formatLunarDate(selectedDate.getTimeInMillis());
        // Weather first, then lunar details, both read from selectedDate.
        updateWeather();
        updateLunarInfo();
    }

    private void updateWeather() {

        // Falls back to a fresh calendar if no date is selected yet.
        Calendar calendar = selectedDate;
        if (calendar == null) {
            calendar = TimeUtils.getCalendar();
        }
        long milliseconds = TimeUtils.getDayStartMillis(calendar);
        LocalDayWeatherForecast daily = weatherByDate.get(milliseconds);
        if (daily != null) {
            // E.g. day weather W, night 18 and day 26 give "W 18/26℃"; the icon is looked up by
            // the same day weather text.
            CharSequence weatherCast = daily.getDayWeather() + " " + daily.getNightTemp() + "/" + daily.getDayTemp() + "℃";
            mTvWeather.setText(weatherCast);
            mIvWeather.setImageResource(CircleHelper.weatherIcons.get(daily.getDayWeather()));
        } else {
            // With no forecast for that day the text and icon are cleared, so an earlier day's
            // weather does not stay on screen.
            mTvWeather.setText("");
            mIvWeather.setImageDrawable(null);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (villageInfoDisposable != null) {
            // Cancels an unfinished shortcut request, whose callback would otherwise write into
            // the adapter after the view is gone.
            villageInfoDisposable.dispose();
        }

        // Nulls the bound views, so nothing may use them after this.
        unbinder.unbind();
    }

    @Override
    public void onCalendarClick(Calendar date) {
        // A cell click makes that day current and redraws weather and lunar info.
        selectedDate = date;
        refreshSelectedDate();
    }

    @Override
    public void onItemLongClick() {

    }

    @Override
    public void onItemClick(Calendar date, int year, int month, int monthIndex, CalendarWeek week) {
        selectedDate = date;
        refreshSelectedDate();

        // Beyond the date, the adapter is told which week and month index to highlight.
        weekAdapter.setSelectedWeek(week);
        weekAdapter.setSelectedIndex(monthIndex);
    }

    @Override
    public void onPageChange(int direction, Calendar date) {
        // Direction 1 steps one page back; any other value steps forward, e.g. from page 50 to 51.
        if (direction == 1) {
            currentPage--;
        } else {
            currentPage++;
        }
        calendarViewPager.setCurrentItem(currentPage);
    }

    /**
     * While true, onPageSelected skips adapter syncing and clears this flag once targetPage is
     * selected.
     */
    private boolean suppressPageSync;
    private int targetPage;
    /**
     * Index of the week page last shown or requested.
     */
    private int currentPage;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Tracked first so onPageChange steps from the page actually shown.
            currentPage = arg0;
            if (calendarMode == 3) {
                calendarViewPager.invalidate();

            } else {
                // Normally the adapter learns the new page; while suppressPageSync holds, pages
                // are passed over until targetPage is selected, which ends the suppression.
                if (!suppressPageSync) {
                    weekAdapter.setSelectedPage(currentPage);
                } else if (arg0 == targetPage) {
                    suppressPageSync = false;
                }
            }
        }
    };

    public void onEventMainThread(EventGotoThreeMethed event) {
        // The null check matters because a switch on a null String throws NullPointerException;
        // messages other than "red_mask" are ignored.
        if (event.getMsg() != null) {
            switch (event.getMsg()) {
                case "red_mask":
                    ovalImage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void openRecruitPage() {
        // Loading stays up until doFinally hides it on success, error or disposal.
        showLoading();
        disposables.add(com.zendarel.api.ApiManager.getInstance().getWorkService().getRecruitUrl()
                .doFinally(new com.zendarel.functions.OnCompleteAction() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<com.zendarel.result.ApiResult<String>>() {
                    @Override
                    public void onNext(com.zendarel.result.ApiResult<String> url) {
                        // A successful result with a non-empty address opens it; a failed result,
                        // an empty address or an error opens a fixed fallback page instead.
                        if (url.isSuccess() && !TextUtils.isEmpty(url.getData())) {
                            CommonWebViewActivity.start(getContext(), url.getData());
                        } else {
                            CommonWebViewActivity.start(getContext(),
                                    "https://hrgserver.58.com/yytmp/app/online/15?tag=lunazp-icon-1-new-yidong&PGTID=0d202408-0034-d7fe-0373-de6ca4da29c0&ClickID=3");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonWebViewActivity.start(getContext(),
                                "https://hrgserver.58.com/yytmp/app/online/15?tag=lunazp-icon-1-new-yidong&PGTID=0d202408-0034-d7fe-0373-de6ca4da29c0&ClickID=3");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void updateLunarInfo() {

        // The almanac row is keyed by the date string from TimeUtils.formatDate, while the shown
        // lunar text comes from formatLunarDate.
        long millis = selectedDate.getTime().getTime();
        String srcDate = TimeUtils.formatDate(millis);
        String lunar = TimeUtils.formatLunarDate(millis);

        LunarCalendarVo vo = LunarCalendarDb.getInstance(getContext()).query(srcDate);

        // Without a row for that date the whole panel is hidden; with one, the gan-zhi year, month
        // and day are joined with their Chinese unit characters.
        if (vo != null) {
            lunarCalendarView.setVisibility(View.VISIBLE);
            lunarDateText.setText(lunar);
            ganZhiYearText.setText(
                    vo.tianGanDiZhiYear + "年 " + vo.tianGanDiZhiMonth + "月 " + vo.tianGanDiZhiDay + "日");
            jiText.setText(vo.ji);
            yiText.setText(vo.yi);
        } else {
            lunarCalendarView.setVisibility(View.GONE);
        }
    }
}
