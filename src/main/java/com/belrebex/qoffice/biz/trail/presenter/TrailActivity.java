/*
 * Shows the live location trail on a 2D map and lets the user start, follow and stop recording it
 * through a bound TrailService. When the map finishes loading, a running service means a trail is
 * in progress: the presenter loads its record, which is drawn before the service is bound again.
 * Otherwise the start panel is shown and the camera centres on the device. Starting goes through
 * the settings screen with request code 10001, and its result binds and starts the service. Once
 * bound, the service calls back through TrailCallback with the start point, path changes, timed
 * addresses, the countdown and the stop, and these callbacks update the markers, polyline,
 * position list and countdown.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.time.TimeUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.homecard.WorkRepository;
import com.zendarel.trail.TrailSyncManager;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.sign.model.LocationParams;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.model.TimedAddress;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.biz.trail.presenter.myreceived.TrailMyReceivedActivity;
import com.belrebex.qoffice.biz.trail.presenter.record.TrailRecordActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The bound service, the last received location and the current polyline are shared across
 * callbacks. serviceBound goes false on unbind or disconnect, while trailService stays set once
 * connected, so callers null-check trailService before using it.
 */
public class TrailActivity extends SwipeBackActivity implements TrailService.TrailCallback, TrailView {
    /**
     * Launches with no extras; all state comes from the running service, the presenter and
     * preferences.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TrailActivity.class));
    }

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.ll_member_location)
    View mMemberLocation;

    @BindView(R.id.ll_unopened_container)
    LinearLayout mUnopenedContainer;

    @BindView(R.id.ll_abnormal_container)
    LinearLayout mAbnormalContainer;

    @BindView(R.id.rl_opened_container)
    RelativeLayout mOpenedContainer;

    @BindView(R.id.txt_start_time)
    TextView txtStartTime;

    @BindView(R.id.txt_start_address)
    TextView txtStartAddress;

    @BindView(R.id.tv_countdown)
    TextView tvCountdown;

    @BindView(R.id.sv_position_container)
    ScrollView mSvPositionContainer;

    @BindView(R.id.ll_position_container)
    LinearLayout mLlPositionContainer;

    /**
     * initMap assigns this in onCreate before any bind can happen, so the service callbacks below
     * can use it.
     */
    private AMap aMap;
    private ServiceConnection serviceConnection;
    /**
     * Pairs bindService with unbindService so each runs at most once per binding; reset by
     * unbindTrailService and onServiceDisconnected.
     */
    private boolean serviceBound;
    private TrailService trailService;
    /**
     * Set by onStart and onChanged and read by currentLatLng, which needs it non-null.
     */
    private AMapLocation lastLocation;
    /**
     * The line that onChanged drew last; it is removed and replaced on every change, and nulled
     * when the map is cleared.
     */
    private Polyline polyline;
    private ConfirmDialog stopDialog;
    /**
     * onChanged rebuilds these options before adding points, so each redraw starts from an empty
     * point list with width 10 and the success colour.
     */
    private PolylineOptions polylineOptions;
    private TrailPresenter presenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_trail);
        ButterKnife.bind(this);
        presenter = new TrailPresenter();
        presenter.attachView(this);

        // Loads the admin role off the main thread and delivers it on the main thread; the
        // subscription joins the activity's disposables.
        disposables.add(WorkRepository.getInstance().loadAdminRole()
                .compose(RxSchedulers.ioToMainDelayTransformer())
                .subscribe(type -> updateMemberLocationVisibility(type)));
        initBackButton();

        // The MapView needs onCreate forwarded with the saved bundle before initMap calls getMap.
        mMapView.onCreate(bundle);
        initPolylineOptions();
        initMap();
        // The connection is only created here; bindTrailService uses it later from either
        // onActivityResult or onTrailRecordLoaded.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                TrailService.TrailBinder binder = (TrailService.TrailBinder) iBinder;
                trailService = binder.getService();
                serviceBound = true;
                trailService.registerCallback(TrailActivity.this);
                // A non-zero close time means a countdown is pending; 0 leaves the countdown
                // hidden until onTimeUpdate.
                if (trailService.getCloseMinutes() != 0) {
                    showCountdown(trailService.getCloseMinutes());
                }

                // The service becomes the map's location source, so the my-location dot follows
                // the fixes it supplies.
                aMap.setLocationSource(trailService);
                aMap.setMyLocationEnabled(true);
                aMap.setMyLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the flag is reset here; the trailService reference is kept.
                serviceBound = false;
            }
        };

        // The abnormal banner is shown once per set flag: the flag is cleared as soon as the
        // banner appears, and also when a trail starts or the record page opens.
        if (PreferenceUtils.getInstance().getBooleanOrDefault("trail_is_show_abnormal", false)) {
            mAbnormalContainer.setVisibility(View.VISIBLE);
            PreferenceUtils.getInstance().putBoolean2("trail_is_show_abnormal", false);
        }

        TrailSyncManager.getInstance().startSync(this);

        // Returning true consumes every touch on the start panel, so those touches are not passed
        // to views behind it.
        mUnopenedContainer.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));
    }

    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * type is compared after auto-unboxing; any value other than 1 leaves the view at its layout
     * visibility.
     */
    private void updateMemberLocationVisibility(Integer type) throws Exception {
        if (type == 1) {
            mMemberLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check makes repeated calls keep the first AMap and its load listener.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setOnMapLoadedListener(mapLoadedListener);
            initMapControls();
        }
    }

    private AMap.OnMapLoadedListener mapLoadedListener = this::onMapLoaded;

    /**
     * Picks the initial screen from whether TrailService is running. A running service means a
     * trail in progress, so its record is loaded and later drawn in onTrailRecordLoaded; otherwise
     * the camera centres on the device at zoom 12.
     */
    private void onMapLoaded() {
        boolean serviceRunning = DensityUtils.isServiceRunning(this, TrailService.class.getName());
        if (serviceRunning) {
            mOpenedContainer.setVisibility(View.VISIBLE);
            presenter.loadTrailRecord();
        } else {
            mUnopenedContainer.setVisibility(View.VISIBLE);
            // 初始化时，先回到当前位置
            checkLocationPermission(12);
        }
    }

    private void initPolylineOptions() {
        polylineOptions = new PolylineOptions();
        polylineOptions.width(10);
        polylineOptions.color(getResources().getColor(com.belrebex.base.R.color.c_success));
    }

    /**
     * The layout supplies its own zoom and reset buttons, handled in OnClick, so the map's
     * built-in controls are turned off.
     */
    private void initMapControls() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * This and the next lifecycle overrides forward to the MapView, which the map SDK needs in
     * order to draw, save state and release resources.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mMapView.onSaveInstanceState(bundle);
    }

    /**
     * Clearing the callback before unbinding stops the service from calling into this destroyed
     * activity; the presenter is detached last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (trailService != null) {
            trailService.clearCallback();
        }
        unbindTrailService();
        presenter.detachView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code that OnClick passes to TrailSettingActivity.startForResult;
        // other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            ArrayList<String> uids = data.getStringArrayListExtra("shareUids");
            // Binding hands the chosen share uids to the service. Starting it as a foreground
            // service as well keeps it alive after this activity unbinds, and that is how
            // onMapLoaded later finds it running.
            bindTrailService(uids);
            ContextCompat.startForegroundService(this, new Intent(TrailActivity.this, TrailService.class));
            mOpenedContainer.setVisibility(View.VISIBLE);
            mUnopenedContainer.setVisibility(View.GONE);
            mAbnormalContainer.setVisibility(View.GONE);
            PreferenceUtils.getInstance().putBoolean2("trail_is_show_abnormal", false);
        }
    }

    private void bindTrailService(ArrayList<String> shareUids) {
        // serviceBound turns true once the bind request is accepted. A null list leaves the extra
        // absent, as when an existing trail is resumed.
        if (!serviceBound) {
            Intent intent = new Intent(this, TrailService.class);
            if (shareUids != null) {
                intent.putStringArrayListExtra("shareUids", shareUids);
            }
            serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Calls after the first do nothing, since the flag is cleared.
     */
    private void unbindTrailService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Handles every bound click; the generated binding forwards each listed id here.
     */
    @OnClick({R.id.btn_stop_locate, R.id.btn_reset_location, R.id.btn_zoom_small, R.id.btn_zoom_big,
            R.id.fiw_received, R.id.fiw_record, R.id.rl_start_locate, R.id.ll_abnormal_container,
            R.id.help_iv, R.id.fiw_member})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_start_locate:
                // Settings open only when location permission is granted; their result returns to
                // onActivityResult, and the start event is sent at the same time.
                TrailUtils.requestLocationPermission(this).subscribe(b -> {
                    if (b) {
                        TrailSettingActivity.startForResult(this, 10001);
                        LinkHandler.sendMessage(TrackEvents.START_TRAIL);
                    }
                });
                break;
            case R.id.btn_stop_locate:
                showStopDialog();
                break;
            // 0 tells moveCameraTo to recentre without changing the zoom.
            case R.id.btn_reset_location:
                checkLocationPermission(0);
                break;
            case R.id.btn_zoom_small:
                aMap.moveCamera(CameraUpdateFactory.zoomTo(computeZoom(false)));
                break;
            case R.id.btn_zoom_big:
                aMap.moveCamera(CameraUpdateFactory.zoomTo(computeZoom(true)));
                break;
            case R.id.fiw_received:
                TrailMyReceivedActivity.start(this);
                break;
            // The record entry and the abnormal banner both open the record list and clear the
            // banner flag.
            case R.id.fiw_record:
            case R.id.ll_abnormal_container:
                openRecordPage();
                break;
            case R.id.help_iv:
                CommonWebViewActivity.start(this, "https://statics.workapp.example/cdn/htmls/help/workingtrack.html");
                break;
            case R.id.fiw_member:
                TrailMembersActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void openRecordPage() {
        TrailRecordActivity.start(this);
        mAbnormalContainer.setVisibility(View.GONE);
        PreferenceUtils.getInstance().putBoolean2("trail_is_show_abnormal", false);
    }

    /**
     * Steps the current zoom by one level only while it lies inside the map's range. For example,
     * zoom 15 with a maximum of 19 becomes 16, and zooming out at the minimum returns the same
     * level.
     */
    private float computeZoom(boolean zoomIn) {
        float zoom = aMap.getCameraPosition().zoom;
        if (zoomIn) {
            if (zoom < aMap.getMaxZoomLevel()) {
                zoom++;
            }
        } else {
            if (zoom > aMap.getMinZoomLevel()) {
                zoom--;
            }
        }
        return zoom;
    }

    /**
     * The dialog is built once and reused; confirming calls stopTrail.
     */
    private void showStopDialog() {
        if (stopDialog == null) {
            stopDialog = new ConfirmDialog(this, () -> stopTrail());
            stopDialog.setTitleAndContent("", getString(R.string.confirm_stop_trail));
        }
        stopDialog.show();
    }

    private void stopTrail() {
        // The progress dialog stays up until onStopped hides it.
        showProgressDialog();
        if (trailService != null) {
            trailService.stopRecording();
        }
        unbindTrailService();
        // Removes every row between the first and last fixed children of the position list. With 6
        // children, 4 views are removed starting at index 1; at least two children are assumed.
        resetPositionList();
        LinkHandler.sendMessage(TrackEvents.STOP_TRAIL);
    }

    /**
     * 清空位置列表
     */
    private void resetPositionList() {
        // 保留首尾两个子View
        mLlPositionContainer.removeViews(1, mLlPositionContainer.getChildCount() - 2);
        // Wrap-content height aligned to the parent bottom replaces the fixed height that
        // limitScrollHeight set, so a new trail's list grows from empty again.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mSvPositionContainer.setLayoutParams(lp);
    }

    /**
     * moveCameraTo is a zoom level, or 0 to keep the current zoom; for example, 12 from
     * onMapLoaded centres the device at zoom 12.
     */
    private void checkLocationPermission(int moveCameraTo) {
        setSkipGestureCheck(true);
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(b -> onLocationPermissionResult(moveCameraTo, b));
    }

    /**
     * Gesture checking stays off while the system permission request is showing and is restored
     * when its result arrives; on denial the rationale dialog points to app settings.
     */
    private void onLocationPermissionResult(int moveCameraTo, Boolean b) throws Exception {
        setSkipGestureCheck(false);
        if (b) {
            // A location fix is read and the camera is moved on the main thread; errors are only
            // printed.
            TrailUtils.observeLocation(this, 1)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(locationParams -> moveCameraTo(moveCameraTo, locationParams), Throwable::printStackTrace);
        } else {
            showPermissionRationale();
        }
    }

    /**
     * Centring and zooming are separate camera moves, and the zoom only runs for a non-zero level.
     */
    private void moveCameraTo(int moveCameraTo, LocationParams locationParams) throws Exception {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(locationParams.getLatitude(), locationParams.getLongitude())));
        if (moveCameraTo != 0) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(moveCameraTo));
        }
    }

    /**
     * A new dialog is built on each denial; confirming opens this app's details page in system
     * settings.
     */
    private void showPermissionRationale() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setConfirmListener(() -> openAppSettings());
        confirmDialog.setContent(getString(R.string.trail_permission_des));
        confirmDialog.setConfirmText("开启");
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void openAppSettings() {
        Uri packageUrl = Uri.parse("package:com.belrebex.haxc");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUrl);
        startActivity(intent);
    }

    /**
     * Requires lastLocation to have been set by onStart or onChanged first.
     */
    private LatLng currentLatLng() {
        return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    /**
     * Receives the trail's start location: it becomes lastLocation, gets the begin marker and
     * fills in the start time and address.
     */
    @Override
    public void onStart(AMapLocation aMapLocation) {
        DebugLog.info("trail", "@@@@ onStart address:" + aMapLocation.getAddress());

        lastLocation = aMapLocation;
        MarkerOptions marker = new MarkerOptions();
        marker.position(currentLatLng());
        marker.icon(BitmapDescriptorFactory.fromResource(com.belrebex.base.R.drawable.map_mark_begin));
        // The 0.5, 0.5 anchor centres the icon over the coordinate.
        marker.anchor(0.5f, 0.5f);
        aMap.addMarker(marker);
        // getTime is in milliseconds, which is what the Date constructor takes.
        txtStartTime.setText(TimeUtils.DATE_TIME_FORMAT.format(new Date(aMapLocation.getTime())));
        txtStartAddress.setText(aMapLocation.getAddress());

        DebugLog.info("trail", "@@@@ onStart txtStartAddress setText address:" + aMapLocation.getAddress());
    }

    /**
     * Receives the whole path each time. The old polyline is removed, a fresh one is drawn from
     * all points, and the camera follows the last point, so the list must not be empty.
     */
    @Override
    public void onChanged(List<AMapLocation> locations) {
        List<LatLng> latLngs = TrailUtils.toLatLngList(locations);
        if (polyline != null) {
            polyline.remove();
        }
        initPolylineOptions();
        polylineOptions.addAll(latLngs);
        polyline = aMap.addPolyline(polylineOptions);
        lastLocation = locations.get(locations.size() - 1);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng()));
    }

    /**
     * The child count includes the first and last fixed views, so 5 means the third row was just
     * added. At that point the scroll view's height is capped once, and from then on each new row
     * scrolls the list to the bottom.
     */
    @Override
    public void onTimedAddress(TimedAddress timedAddress) {
        addPositionView(timedAddress);
        int childPositionCount = mLlPositionContainer.getChildCount();
        if (childPositionCount > 4) {
            if (childPositionCount == 5) {
                limitScrollHeight();
            }
            // Posting defers the scroll until the new row has been laid out.
            mSvPositionContainer.post(() -> scrollToBottom());
        }
        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(timedAddress.getLat(), timedAddress.getLng()));
        marker.icon(BitmapDescriptorFactory.fromResource(com.belrebex.base.R.drawable.track_icon_flag));
        marker.anchor(0.5f, 0.5f);
        aMap.addMarker(marker).setTitle(timedAddress.getAddr());
    }

    private void scrollToBottom() {
        mSvPositionContainer.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Inserts before the last child so the trailing fixed view stays at the end; with 3 children
     * the row goes to index 2.
     */
    private void addPositionView(TimedAddress timedAddress) {
        View txtPosition = View.inflate(this, R.layout.item_trail_position, null);
        ((TextView) txtPosition.findViewById(R.id.txt_time)).setText(TimeUtils.formatTimeOfDay(timedAddress.getTime()));
        ((TextView) txtPosition.findViewById(R.id.txt_address)).setText(TrailUtils.orDefaultAddress(timedAddress.getAddr()));
        int index = mLlPositionContainer.getChildCount();
        mLlPositionContainer.addView(txtPosition,
                index - 1,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.item_position_height)));
    }

    /**
     * 限制位置列表的最大高度
     */
    private void limitScrollHeight() {
        // Only the height changes, so the scroll view shows at most position_max_height pixels of
        // rows and scrolls the rest.
        ViewGroup.LayoutParams lp = mSvPositionContainer.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.position_max_height);
        mSvPositionContainer.setLayoutParams(lp);
    }

    /**
     * Hides the stop dialog and the progress dialog, opens the record page and unbinds; the map
     * reset runs 300 ms later through ThreadUtils.
     */
    @Override
    public void onStopped() {
        if (stopDialog != null && stopDialog.isShowing()) {
            stopDialog.hide();
        }
        hideProgressDialog();
        TrailRecordActivity.start(this);
        unbindTrailService();
        ThreadUtils.postDelayed(() -> clearTrailMap(), 300L);
    }

    /**
     * Returns the screen to its not-started state. All markers and lines go, and polyline is
     * nulled so that onChanged does not remove a line that is already gone.
     */
    private void clearTrailMap(){
        aMap.clear();
        polyline = null;
        mOpenedContainer.setVisibility(View.GONE);
        mUnopenedContainer.setVisibility(View.VISIBLE);
        tvCountdown.setVisibility(View.GONE);
    }

    /**
     * The countdown text is posted through ThreadUtils instead of being set inline, because it
     * changes views.
     */
    @Override
    public void onTimeUpdate(int minutes) {
        ThreadUtils.post(() -> updateCountdown(minutes));
    }

    private void updateCountdown(int minutes) {
        showCountdown(minutes);
    }

    private void showCountdown(int minutes) {
        tvCountdown.setVisibility(View.VISIBLE);
        tvCountdown.setText(getString(R.string.trail_countdown, TrailUtils.formatMinutes(minutes)));
    }

    /**
     * The service is released after the base back handling, in the same order as onDestroy:
     * callback cleared, then unbound.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (trailService != null) {
            trailService.clearCallback();
        }
        unbindTrailService();
    }

    /**
     * Redraws a trail already in progress when the screen reopens. It adds the begin marker and
     * path, fits the camera to the path, fills the start details and adds one row and flag marker
     * per timed address, then rebinds so live callbacks resume.
     */
    @Override
    public void onTrailRecordLoaded(TrailRecord trailRecord) {
        List<AMapLocation> pathPoints = trailRecord.getPathPoints();
        AMapLocation startPoint = trailRecord.getStartPoint();
        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
        marker.icon(BitmapDescriptorFactory.fromResource(com.belrebex.base.R.drawable.map_mark_begin));
        marker.anchor(0.5f, 0.5f);
        aMap.addMarker(marker).setTitle(startPoint.getAddress());
        List<LatLng> latLngs = TrailUtils.toLatLngList(pathPoints);
        polylineOptions.addAll(latLngs);
        aMap.addPolyline(polylineOptions);
        // bounds[0] equal to bounds[1] means the whole path sits on one point and forms no box, so
        // the camera centres on the device at zoom 12 instead.
        LatLng[] bounds = TrailUtils.boundingBox(latLngs);
        if (!bounds[0].equals(bounds[1])) {
            // 50 is the padding on each side; the served 2D map fits center and zoom to the span.
            try {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(bounds[0], bounds[1]), 50));
            } catch (com.amap.api.maps2d.AMapException e) {
                // The served 2D map's bounds refuse corners they cannot span: centred as for one point.
                checkLocationPermission(12);
            }
        } else {
            checkLocationPermission(12);
        }
        txtStartTime.setText(TimeUtils.DATE_TIME_FORMAT.format(new Date(trailRecord.getStartTime())));
        txtStartAddress.setText(trailRecord.getStartPoint().getAddress());
        List<TimedAddress> contrailTag = trailRecord.getContrailTag();
        // An empty tag list adds no rows, leaving the list at its two fixed views.
        if (!CollectionUtils.isEmpty(contrailTag)) {
            int index = 0;
            for (TimedAddress timedAddress : contrailTag) {
                addPositionView(timedAddress);
                // The cap comes at the third row, which matches the five-child check in
                // onTimedAddress when the list starts with its two fixed views.
                if (++index == 3) {
                    limitScrollHeight();
                }
                MarkerOptions tag = new MarkerOptions();
                tag.position(new LatLng(timedAddress.getLat(), timedAddress.getLng()));
                tag.icon(BitmapDescriptorFactory.fromResource(com.belrebex.base.R.drawable.track_icon_flag));
                tag.anchor(0.5f, 0.5f);
                aMap.addMarker(tag).setTitle(timedAddress.getAddr());
            }

            // More than 4 children means at least three rows; the scroll is posted so that it runs
            // after layout.
            if (mLlPositionContainer.getChildCount() > 4) {
                mSvPositionContainer.post(() -> scrollToBottomAfterLoad());
            }
        }
        // Binding comes only after the restored path is drawn, and the service's live callbacks
        // then continue from it.
        bindTrailService(null);
    }

    private void scrollToBottomAfterLoad() {
        mSvPositionContainer.fullScroll(View.FOCUS_DOWN);
    }


    /**
     * Errors reported by the presenter are ignored here.
     */
    @Override
    public void showError(String message) {

    }
}
