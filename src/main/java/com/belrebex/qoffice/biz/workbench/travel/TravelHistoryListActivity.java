/*
 * Shows a travel-history list for the day range that WorkbenchHelper.getDayRange computes from the
 * account's server time, loaded through a CalendarItemPresenter that hands results back through
 * showItems. Tapping an item whose view tag holds a LatLng stores it as destination and opens a
 * chooser of navigation apps. If no current location is known yet, the chooser first goes through
 * a location-permission request and a location lookup, then calls itself again. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so EventUpdateSchedule events
 * aimed at target 11 can clear and reload the list. destination, currentLocation and dialog are
 * shared between the click handler, the location callback and the action-sheet items.
 */
package com.belrebex.qoffice.biz.workbench.travel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.amap.api.maps2d.model.LatLng;
import com.zendarel.account.AccountManager2;
import com.zendarel.calendar.CalendarItemPresenter;
import com.zendarel.calendar.CalendarItemView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.dialog.ActionSheetItem;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.qoffice.biz.navigation.NavigationUtils;
import com.belrebex.qoffice.biz.sign.model.LocationParams;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.main.adapter.TravelListAdapter;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchTypeItemVO;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class TravelHistoryListActivity extends SwipeBackActivity implements CalendarItemView {

    @BindView(com.belrebex.haxc.R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Receives the items list and the two click callbacks in onCreate.
     */
    private TravelListAdapter adapter;
    /**
     * Changed in place by showItems and onEventMainThread, each followed by a reload or
     * notifyDataSetChanged, so the field is never reassigned.
     */
    private List<WorkBenchTypeItemVO> items = new ArrayList<>();
    private ActionSheetDialog dialog;

    /**
     * Stays null until the first location result arrives, and showNavigationDialog uses that null
     * as its signal to ask for permission and a location.
     */
    private LatLng currentLocation;
    private LatLng destination;
    /**
     * Holds the time passed to showSelectedDay; -1 means no day has been chosen, and
     * onEventMainThread reloads the default day range in that case.
     */
    private long currentId = -1;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.activity_meet_history;
    }

    public static void start(Context context){
        context.startActivity(new Intent(context,TravelHistoryListActivity.class));
    }

    public CalendarItemPresenter newPresenter(){
        return new CalendarItemPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        titleBar.setTitle(R.string.travel_history);

        // The adapter gets the same items reference that showItems later appends to, plus method
        // references for the load-more and item-click views.
        adapter = new TravelListAdapter(this, items, this::onLoadMoreClick, this::onItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        initBackButton();
        // res[0] and res[1] are used as the start and end of the range for the first load; the
        // same pair is recomputed on every reload event.
        long[] res = WorkbenchHelper.getDayRange(AccountManager2.getInstance().getServerTime());
        ((CalendarItemPresenter) getPresenter()).loadItems(res[0], res[1]);
    }

    /**
     * Asks the presenter for more data, and the result arrives again through showItems, which
     * appends it to the current list.
     */
    private void onLoadMoreClick(View view) {
        ((CalendarItemPresenter) getPresenter()).refresh();
    }

    private void onItemClick(View view) {
        // The item view's tag must be a LatLng or null; a null tag leaves the click with no
        // effect, and any other type fails the cast.
        destination = (LatLng) view.getTag();
        if (destination != null) {
            showNavigationDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showItems(List<WorkBenchTypeItemVO> list) {
        // Guards items.get(size - 1) against an empty list. Removing an old trailing type-7 item
        // keeps it from ending up between the old and new pages after addAll.
        if (CollectionUtils.isNotEmpty(items)) {
            // drop a trailing item of type 7 before appending the new page
            WorkBenchTypeItemVO curItem = items.get(items.size() - 1);
            if (curItem.getType() == 7) {
                items.remove(curItem);
            }
        }

        // A null or empty page still reaches notifyDataSetChanged, so a trailing item that was
        // removed disappears from the screen.
        if (CollectionUtils.isNotEmpty(list)) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSelectedDay(long time) {
        currentId = time;
    }

    /**
     * 有新行程，刷新页面
     */
    public void onEventMainThread(EventUpdateSchedule event) {
        // items is cleared before the presenter call so the reload's showItems appends onto an
        // empty list. When currentId was set, the range runs from currentId to the end of today's
        // range through loadMonthItems; otherwise it is today's full range.
        if (event.isTarget(11)) {
            items.clear();
            long[] res = WorkbenchHelper.getDayRange(AccountManager2.getInstance().getServerTime());
            if(currentId!=-1) {
                ((CalendarItemPresenter) getPresenter()).loadMonthItems(currentId, res[1]);
            }else{
                ((CalendarItemPresenter) getPresenter()).loadItems(res[0], res[1]);
            }
        }
    }

    private void requestLocationPermission() {
        // Set to true before the system permission prompt and set back to false first thing in
        // onPermissionResult.
        setSkipGestureCheck(true);
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(this::onPermissionResult);
    }

    /**
     * If granted, shows a progress indicator and subscribes to TrailUtils.observeBaiduLocation,
     * with work on io and results on main. Each onNext saves the location and reopens the chooser.
     * An AceException with code 12 opens the location-settings dialog, another AceException shows
     * its message, and any other error shows a fixed toast. A denial also opens the
     * location-settings dialog.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        setSkipGestureCheck(false);
        if (granted) {
            showDefaultProgress(false);
            TrailUtils.observeBaiduLocation(this)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(new DisposableObserver<LocationParams>() {
                        @Override
                        public void onNext(LocationParams locationParams) {
                            // Once this is set, the showNavigationDialog call below goes past its
                            // null check and builds the sheet instead of asking for permission
                            // again.
                            currentLocation = new LatLng(locationParams.getLatitude(), locationParams.getLongitude());
                            hideProgressDialog();
                            showNavigationDialog();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            hideProgressDialog();
                            if (throwable instanceof AceException) {
                                if (((AceException) throwable).getCode() == 12) {
                                    CommonHelper.showLocationSettingsDialog(TravelHistoryListActivity.this);
                                } else {
                                    ToastUtils.show(TravelHistoryListActivity.this, throwable.getMessage());
                                }
                            } else {
                                ToastUtils.show(TravelHistoryListActivity.this, "定位失败");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            CommonHelper.showLocationSettingsDialog(this);
        }
    }

    /**
     * Builds one action-sheet entry per name from NavigationUtils.getNavigationApps. A tap
     * compares the entry's text with five string resources and opens the matching app or web route
     * from currentLocation to destination; text that matches none only dismisses the sheet.
     */
    private void showNavigationDialog() {
        if (currentLocation == null) {
            requestLocationPermission();
            return;
        }
        List<String> appList = NavigationUtils.getNavigationApps(this);
        List<ActionSheetItem> actionItems = new ArrayList<>();
        for (String app : appList) {
            actionItems.add(new ActionSheetItem() {
                @Override
                public String getShowText() {
                    // Each anonymous item captures its own loop value of app, so every entry shows
                    // and matches its own label.
                    return app;
                }

                @Override
                public void onClick() {
                    if (getString(R.string.GaoDeNvAPP).equals(getShowText())) {
                        NavigationUtils.openGaodeApp(TravelHistoryListActivity.this, currentLocation.latitude,
                                currentLocation.longitude, destination.latitude, destination.longitude);
                    } else if (getString(R.string.GaoDeNvURL).equals(getShowText())) {
                        NavigationUtils.openGaodeWeb(TravelHistoryListActivity.this, currentLocation.latitude,
                                currentLocation.longitude, destination.latitude, destination.longitude);
                    } else if (getString(R.string.BaiDuNvAPP).equals(getShowText())) {
                        NavigationUtils.openBaiduApp(TravelHistoryListActivity.this, currentLocation.latitude,
                                currentLocation.longitude, destination.latitude, destination.longitude);
                    } else if (getString(R.string.BaiDuNvURL).equals(getShowText())) {
                        NavigationUtils.openBaiduWeb(TravelHistoryListActivity.this, currentLocation.latitude,
                                currentLocation.longitude, destination.latitude, destination.longitude);
                    } else if (getString(R.string.TenCentNvURL).equals(getShowText())) {
                        NavigationUtils.openTencentWeb(TravelHistoryListActivity.this, currentLocation.latitude,
                                currentLocation.longitude, destination.latitude, destination.longitude);
                    }
                    // The dialog field is read when the entry is clicked, which is after it is
                    // assigned below, so it points to the sheet this item belongs to.
                    dialog.dismiss();
                }
            });
        }

        // Each call makes a new sheet and stores it in the field; the earlier sheet is not
        // dismissed here.
        dialog = new ActionSheetDialog(this, actionItems, false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
