/*
 * Shows a paged list of activities with pull-to-refresh, load-more, a two-way sort choice and four
 * filter groups, and opens the detail, create and filter screens from it. Every load goes through
 * loadData, which turns the current filter objects, orderType and pageOffset into one presenter
 * request; the presenter answers through showActivities, which fills the activities list that the
 * adapter also displays. Sorting, filter results, a successful create, swipe refresh and an
 * ActivityListChangeEvent all reload from offset 0, while scrolling to the end asks for the next
 * page. An ActivityModifyEvent swaps one changed item in place without a reload.
 */
package com.belrebex.qoffice.biz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.activity.ActivityListPresenter;
import com.zendarel.activity.ActivityListView;
import com.zendarel.util.CollectionUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.haxc.R;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.eventbus.ActivityListChangeEvent;
import com.belrebex.core.eventbus.ActivityModifyEvent;
import com.belrebex.qoffice.biz.activity.adapter.ActivityListAdapter;
import com.belrebex.qoffice.biz.activity.data.ActivityFilterData;
import com.belrebex.qoffice.biz.activity.data.FilterDataIntentWrap;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityListActivity extends SwipeBackActivity
        implements SwipeRefreshLayout.OnRefreshListener, ActivityListView,
        AutoLoadRecyclerView.LoadMoreListener {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(com.belrebex.base.R.id.add)
    FontIcon add;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.fi_order_arrow)
    FontIcon fiOrderArrow;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.recycler_view_activity)
    AutoLoadRecyclerView recyclerViewActivity;
    @BindView(R.id.refresh_widget)
    SwipeRefreshLayout refreshWidget;
    @BindView(R.id.btn_create)
    CustomizedButton btnCreate;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.fi_order_time)
    FontIcon fiOrderTime;
    @BindView(R.id.tv_order_deadline)
    TextView tvOrderDeadline;
    @BindView(R.id.fi_order_deadline)
    FontIcon fiOrderDeadline;
    @BindView(R.id.linear_order)
    LinearLayout linearOrder;
    /**
     * Request codes tell apart the two results handled in onActivityResult.
     */
    private final int REQUEST_CREATE_ACTIVITY = 20001;
    private final int REQUEST_FILTER = 20002;
    /**
     * Used both as the page length sent to the presenter and as the step by which pageOffset grows
     * on load-more.
     */
    private final int PAGE_SIZE = 30;
    /**
     * Offset of the most recently requested page: 0 after a refresh, then 30, 60 and so on with
     * each load-more.
     */
    private int pageOffset = 0;
    /**
     * 0 sorts by time and 1 by deadline; the initial 1 is overwritten by updateOrder(0) in
     * onCreate before any click can read it.
     */
    private int orderType = 1;
    /**
     * The adapter holds this same list, so it is only cleared and appended in place and then
     * notified; assigning a new list would leave the adapter showing the old one.
     */
    private List<ActivityVO> activities = new ArrayList<>();
    private ActivityListAdapter adapter;

    /**
     * These four fields mirror positions 0 to 3 of filters and are what loadData reads.
     */
    private ActivityFilterData sponsorFilter;
    private ActivityFilterData timeFilter;
    private ActivityFilterData statusFilter;
    private ActivityFilterData typeFilter;

    /**
     * Order matters: onActivityResult maps the returned list back to the four fields by index.
     */
    private List<ActivityFilterData> filters;
    /**
     * Rebuilt on every loadData call from the selected filter cells.
     */
    private ArrayList<Integer> sponsorIds;
    private ArrayList<Integer> statusIds;
    private ArrayList<Long>    typeIds;

    @Override public int getLayoutId() {
        return R.layout.activity_activity_list;
    }

    @Override public BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityListActivity.class));
    }

    public ActivityListPresenter newPresenter() {
        return new ActivityListPresenter();
    }

    /**
     * Registers on the EventBus for the two onEventMainThread handlers; onDestroy unregisters.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        refreshWidget.setVisibility(View.VISIBLE);
        linearEmpty.setVisibility(View.GONE);
        adapter = new ActivityListAdapter(this, activities);
        adapter.setItemClickListener(this::openActivityDetail);
        refreshWidget.setColorSchemeResources(R.color.c_brand,
                com.belrebex.base.R.color.c_brand1);
        refreshWidget.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewActivity.setLayoutManager(linearLayoutManager);
        recyclerViewActivity.setLoadMoreListener(this);
        recyclerViewActivity.setAdapter(adapter);

        linearOrder.setVisibility(View.GONE);

        // initFilter must run before updateOrder(0), because updateOrder triggers loadData, which
        // reads sponsorFilter, timeFilter and statusFilter without null checks.
        initFilter();

        updateOrder(0);
    }

    /**
     * Builds the four groups in the fixed order sponsor, time, status, type. Every group except
     * time starts with an "all" cell valued -1, the same value loadData sends when nothing is
     * selected.
     */
    private void initFilter() {
        filters = new ArrayList<>();
        List<ActivityFilterData.FilterCell> sponsors =
                new ArrayList<>();
        sponsors.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_all), -1));
        sponsors.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_role_sponsor), 0));
        sponsors.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_role_inform), 1));
        sponsors.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_role_register), 8));
        sponsorFilter = new ActivityFilterData(0,
                getString(R.string.activity_filter_sponsor), sponsors);
        filters.add(sponsorFilter);

        // The time group gets no cells; loadData uses only its begin and end dates.
        List<ActivityFilterData.FilterCell> times =
                new ArrayList<>();
        timeFilter = new ActivityFilterData(1,
                getString(R.string.activity_filter_time), times);
        filters.add(timeFilter);

        List<ActivityFilterData.FilterCell> status =
                new ArrayList<>();
        status.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_all), -1));
        status.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_status_registering), 0));
        status.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_status_unregisterable), 1));
        status.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_status_cancel), 2));
        status.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_status_invalie), 3));
        statusFilter = new ActivityFilterData(0,
                getString(R.string.activity_filter_status), status);
        filters.add(statusFilter);

        // Only the "all" cell is added here, so until the filter screen returns other type cells a
        // request always carries [-1].
        List<ActivityFilterData.FilterCell> type =
                new ArrayList<>();
        type.add(new ActivityFilterData.FilterCell(
                this.getString(R.string.activity_filter_all), -1));
        typeFilter = new ActivityFilterData(0,
                getString(R.string.activity_type), type);
        filters.add(typeFilter);
    }

    private void openActivityDetail(ActivityVO p) {
        ActivityDetailActivity.start(this, p.getActivityId());
    }

    /**
     * Any list change refetches from the first page and keeps the current filters and order.
     */
    public void onEventMainThread(ActivityListChangeEvent event) {
        loadData(true);
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles every clickable view. Both add and btn_create start the create flow; tapping the
     * order that is already selected only hides the order menu and returns without reloading.
     */
    @OnClick({
            R.id.back, com.belrebex.base.R.id.add, R.id.tv_order, R.id.tv_filter,
            R.id.btn_create, R.id.tv_order_time, R.id.tv_order_deadline,
            R.id.linear_order
    }) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case com.belrebex.base.R.id.add:
            case R.id.btn_create:
                LinkHandler.sendMessage(TrackEvents.CREATE_ACTIVITY_CLICK);
                CreateOrEditActivityActivity.startForResult(this, REQUEST_CREATE_ACTIVITY);
                break;
            case R.id.tv_filter:
                FilterActivityActivity.startForResult(this, filters,
                        REQUEST_FILTER);
                break;
            // Opens the order menu; choosing an order or tapping the menu's own background hides
            // it again.
            case R.id.tv_order:
                linearOrder.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_order_time:
                linearOrder.setVisibility(View.GONE);
                if (orderType == 0) {
                    return;
                }
                updateOrder(0);
                break;
            case R.id.tv_order_deadline:
                linearOrder.setVisibility(View.GONE);
                if (orderType == 1) {
                    return;
                }
                updateOrder(1);
                break;
            case R.id.linear_order:
                linearOrder.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the chosen order option, shows its icon and updates the label, then stores the
     * index and reloads from offset 0. An index other than 0 or 1 skips the view updates but is
     * still stored and reloaded.
     */
    private void updateOrder(int index) {
        switch (index) {
            case 0:
                tvOrderTime.setTextColor(
                        getResources().getColor(R.color.c_brand));
                tvOrderDeadline.setTextColor(
                        getResources().getColor(R.color.c_dark));
                fiOrderTime.setVisibility(View.VISIBLE);
                fiOrderDeadline.setVisibility(View.GONE);
                tvOrder.setText(R.string.activity_order_time);
                break;
            case 1:
                tvOrderTime.setTextColor(
                        getResources().getColor(R.color.c_dark));
                tvOrderDeadline.setTextColor(
                        getResources().getColor(R.color.c_brand));
                fiOrderTime.setVisibility(View.GONE);
                fiOrderDeadline.setVisibility(View.VISIBLE);
                tvOrder.setText(R.string.activity_order_deadline);
                break;
            default:
                break;
        }
        orderType = index;
        loadData(true);
    }

    /**
     * A successful create reloads the list. A filter result replaces filters with the returned
     * list and reassigns the four fields by position. If the list is shorter, for example only two
     * entries, statusFilter and typeFilter keep their old objects. The reload runs whenever the
     * result is OK and data is non-null, even when the "filter" extra is missing.
     */
    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CREATE_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    loadData(true);
                }
                break;
            case REQUEST_FILTER:
                if (resultCode == RESULT_OK && data != null) {
                    FilterDataIntentWrap wrap =
                            (FilterDataIntentWrap) data.getSerializableExtra("filter");
                    if (wrap != null) {
                        filters = wrap.getDataList();
                        if (filters.size() >= 1) {
                            sponsorFilter = filters.get(0);
                        }
                        if (filters.size() >= 2) {
                            timeFilter = filters.get(1);
                        }
                        if (filters.size() >= 3) {
                            statusFilter = filters.get(2);
                        }
                        if (filters.size() >= 4) {
                            typeFilter = filters.get(3);
                        }
                    }
                    loadData(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: a refresh sets the offset to 0; two load-mores after it send offsets 30 and 60. The
     * offset is advanced before the request is sent, not after results arrive.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageOffset = 0;
        } else {
            pageOffset += PAGE_SIZE;
        }
        sponsorIds = sponsorFilter.getSelectedIntegerValues();
        statusIds = statusFilter.getSelectedIntegerValues();
        // typeFilter is the only group checked for null; without it the request carries [-1L].
        if (typeFilter != null) {
            typeIds = typeFilter.getSelectedLongValues();
        } else {
            typeIds = new ArrayList<>();
        }
        // empty selections and unset dates are sent as -1, the value of the "all" option
        if (CollectionUtils.isEmpty(sponsorIds)) {
            sponsorIds.add(-1);
        }
        // setBegDate and setEndDate change the filter object itself, so once a date is replaced by
        // -1 it stays -1 on later loads and is what the filter screen receives.
        if (timeFilter.getBegDate() == 0) {
            timeFilter.setBegDate(-1);
        }
        if (timeFilter.getEndDate() == 0) {
            timeFilter.setEndDate(-1);
        }
        if (CollectionUtils.isEmpty(statusIds)) {
            statusIds.add(-1);
        }
        if (CollectionUtils.isEmpty(typeIds)) {
            typeIds.add(-1L);
        }
        ((ActivityListPresenter) getPresenter()).loadActivities(pageOffset, PAGE_SIZE, sponsorIds,
                timeFilter.getBegDate(), timeFilter.getEndDate(), statusIds, typeIds, orderType);
    }

    /**
     * Swipe-to-refresh starts over from the first page.
     */
    @Override public void onRefresh() {
        loadData(true);
    }

    /**
     * Called by the recycler view at the end of the list; fetches the page after pageOffset.
     */
    @Override public void onLoadMore() {
        loadData(false);
    }

    /**
     * Replaces the first list item whose activity id matches the event's activity and redraws.
     * When the list is empty or no id matches, nothing changes and nothing is fetched.
     */
    public void onEventMainThread(ActivityModifyEvent event) {
        if (CollectionUtils.isEmpty(activities)) {
            return;
        }
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getActivityId() == event.getActivity()
                    .getActivityId()) {
                activities.set(i, event.getActivity());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Presenter callback for a finished load. It stops both the refresh and load-more spinners,
     * clears the list on a refresh and appends the page. An empty result after a refresh shows the
     * empty view instead of the list and leaves setHasMore unchanged. Otherwise isOver turns
     * further load-more calls off.
     */
    @Override public void showActivities(List<ActivityVO> activityVOS,
            boolean isOver, boolean isRefresh) {
        refreshWidget.setRefreshing(false);
        recyclerViewActivity.setLoading(false);
        if (isRefresh) {
            activities.clear();
        }
        activities.addAll(activityVOS);
        if (CollectionUtils.isEmpty(activities)) {
            recyclerViewActivity.setVisibility(View.GONE);
            linearEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerViewActivity.setHasMore(!isOver);
            adapter.notifyDataSetChanged();
            recyclerViewActivity.setVisibility(View.VISIBLE);
            linearEmpty.setVisibility(View.GONE);
        }
    }
}
