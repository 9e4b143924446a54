/*
 * Records a movement trail from inside a foreground service. A map calls activate through
 * LocationSource, which starts the AMap location client. Each fix goes through onLocationChanged,
 * which forwards it to the map. A fix that is accurate enough and far enough from the last kept
 * point is added to a TrailRecord, saved through TrailSyncManager and reported to the registered
 * TrailCallback. The first kept fix creates the record, uploads it, and starts the Handler timers:
 * a half-hourly heartbeat that adds timed addresses, plus either a per-minute countdown to an
 * automatic stop or a per-minute re-upload. stopRecording closes the record, uploads it and
 * removes the timers, and the service stops itself once that final upload succeeds or fails.
 */
package com.belrebex.qoffice.biz.trail;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.RxUtils;
import com.zendarel.time.TimeUtils;
import com.zendarel.trail.TrailRecordStore;
import com.zendarel.trail.TrailSyncManager;
import com.zendarel.trail.TrailTrackService;
import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventTrailRecord;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TimedAddress;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TrailService extends Service implements AMapLocationListener, LocationSource {
    /**
     * Returned from onBind so that a bound client can reach this instance for registerCallback,
     * stopRecording and getCloseMinutes.
     */
    private final IBinder binder = new TrailBinder();

    private TrailCallback callback;

    private boolean isRecording = false;

    /**
     * Every fix kept in this session. A size of 1 marks the first fix, and stopRecording clears
     * the list.
     */
    private List<AMapLocation> locations = new ArrayList<>();

    private TrailRecord trailRecord;

    /**
     * Minutes left before the automatic stop, where 0 means no automatic stop. setupCloseTimer
     * sets it, and CloseCountdownTask decrements it once a minute.
     */
    private int closeMinutes;

    private CloseCountdownTask countdownTask;

    private HeartbeatTask heartbeatTask;

    private RecordSaveTask saveTask;

    private Handler handler = new Handler();

    /**
     * Set only when the countdown reaches zero. stopRecording then stamps the planned endTime
     * instead of the current time.
     */
    private boolean closeTimeReached = false;

    /**
     * The timestamp of the latest timed tag. It moves forward by exactly 30 minutes for each tag,
     * not to the clock time when the tag was made.
     */
    private long lastTimedAddressTime = 0;

    /**
     * The last kept fix, which shouldRecord measures the 20 m threshold from.
     */
    private AMapLocation lastLocation;

    private OnLocationChangedListener locationListener;

    private AMapLocationClient locationClient;

    /**
     * Taken from the bind intent and copied into the record at the first fix.
     */
    private List<String> shareUids;

    PowerManager.WakeLock wakeLock;

    /**
     * Start time plus closeMinutes, in milliseconds. It stays 0 when no automatic stop is set.
     */
    private long endTime;

    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;

    @Override
    public void onCreate() {
        super.onCreate();

        startForegroundNotification();

        isRecording = true;

        acquireWakeLock();

        EventBus.getDefault().post(new EventTrailRecord());
        compositeDisposable = RxUtils.obtain(compositeDisposable);
    }

    private void startForegroundNotification() {
        Intent notificationIntent = new Intent(this, TrailActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext(), "trail");
        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.trail_notify_sub_title))
                .setContentIntent(intent)
                .setOngoing(true);
        // API levels 21 to 23 use one small-icon resource, and all other levels use the app logo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.mipush_small_notification);
        } else {
            builder.setSmallIcon(R.mipmap.logo);
        }

        startForeground(Integer.MAX_VALUE - 2, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system calls onBind only for the first client bound with a matching intent, so later
        // binds do not refresh shareUids.
        shareUids = intent.getStringArrayListExtra("shareUids");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Fixes with an error code, or fixes arriving after deactivate has cleared the
            // listener, are dropped. Every other fix reaches the map, even one that is not
            // recorded.
            if (aMapLocation.getErrorCode() == 0 && locationListener != null) {
                DebugLog.log("trail", "@@@@ thread:" + Thread.currentThread().getName());
                locationListener.onLocationChanged(aMapLocation);
                // A fix is recorded only if it reports an accuracy of 100 m or better and lies
                // more than 20 m from the last kept point.
                if (aMapLocation.hasAccuracy() && aMapLocation.getAccuracy() <= 100 && shouldRecord(aMapLocation)) {
                    DebugLog.log("trail", "@@@@ address:" + aMapLocation.getAddress());
                    aMapLocation.setAddress(TrailUtils.describePlace(aMapLocation));
                    DebugLog.log("trail", "@@@@ address:" + aMapLocation.getAddress());
                    lastLocation = aMapLocation;
                    locations.add(aMapLocation);
                    long currentTime = System.currentTimeMillis();
                    // The fix time is overwritten with the device clock, so record times line up
                    // with the System.currentTimeMillis checks and the Handler timers.
                    aMapLocation.setTime(currentTime);
                    if (locations.size() == 1) {
                        DebugLog.log("trail", "@@@@ mLocations.size() == 1");
                        // If no callback is registered at the first fix, setupCloseTimer and the
                        // address lookup do not run for this session.
                        if (callback != null) {
                            DebugLog.log("trail", "@@@@ mCallback != null mCallback.onStart address:" + aMapLocation.getAddress());
                            callback.onStart(aMapLocation);
                            setupCloseTimer();
                            if (TextUtils.isEmpty(aMapLocation.getAddress())) {
                                // Used when describePlace gave no address. The result arrives on
                                // the main thread, errors are ignored, and the disposable is kept
                                // so that onDestroy can cancel it.
                                compositeDisposable.add(TrailUtils.reverseGeocode(aMapLocation, this)
                                        .compose(RxSchedulers.schedulerToMainTransformer())
                                        .subscribe(geocodeAddress -> {
                                                    onGeocodeResult(aMapLocation, geocodeAddress);
                                                },
                                                throwable -> ignoreError(throwable)));
                            }
                        }
                        trailRecord = new TrailRecord();
                        trailRecord.setStartTime(currentTime);
                        lastTimedAddressTime = currentTime;
                        trailRecord.setCurrentTime(currentTime);
                        trailRecord.setStartPoint(aMapLocation);
                        trailRecord.setCurrentPoint(aMapLocation);
                        trailRecord.add(aMapLocation);
                        trailRecord.setDate(TimeUtils.currentDate());
                        // uploadRecord changes close type 2 to 3 after the server assigns an id,
                        // and stopRecording sets it to 0.
                        trailRecord.setCloseType(2);
                        if (closeMinutes > 0) {
                            // Example: closeMinutes 120 gives an end of start + 7,200,000 ms. The
                            // largest setting, 480 minutes, is 28,800,000 ms, which fits in an
                            // int.
                            endTime = trailRecord.getStartTime() + (closeMinutes * 60 * 1000);
                        }
                        if (shareUids != null) {
                            trailRecord.setShareUids(shareUids);
                        }
                        // 每半个小时添加一次定时标识
                        heartbeatTask = new HeartbeatTask();
                        // The first heartbeat fires 30 minutes after the start, and each heartbeat
                        // schedules the next one.
                        handler.postDelayed(heartbeatTask, 30 * 60 * 1000);

                        TrailRecordEntity recordEntity = TrailSyncManager.getInstance().saveRecord(trailRecord);
                        // 第一次上传数据到服务器
                        uploadRecord(recordEntity, false);
                    } else {
                        if (callback != null) {
                            callback.onChanged(locations);
                        }
                        trailRecord.setCurrentTime(currentTime);
                        trailRecord.setCurrentPoint(aMapLocation);
                        trailRecord.add(aMapLocation);
                        // A location update also adds a timed tag when more than 30 minutes have
                        // passed since the last one, separately from the heartbeat.
                        if (System.currentTimeMillis() - lastTimedAddressTime > 30 * 60 * 1000) {
                            addTimedAddress();
                        }
                        TrailSyncManager.getInstance().saveRecord(trailRecord);
                    }
                }
            }
        }
    }

    /**
     * Only a non-empty address is used. It is sent to onStart a second time and becomes the
     * record's start point.
     */
    private void onGeocodeResult(AMapLocation aMapLocation, String geocodeAddress) throws Exception {
        DebugLog.log("trail", "@@@@ getGeocode address:" + geocodeAddress);
        if (!TextUtils.isEmpty(geocodeAddress)) {
            aMapLocation.setAddress(geocodeAddress);
            callback.onStart(aMapLocation);
            if (trailRecord != null) {
                trailRecord.setStartPoint(aMapLocation);
            }
        }
    }

    /**
     * The first fix is always kept. After that, a fix must be strictly more than 20 m from the
     * last kept one, so a fix exactly 20 m away is skipped.
     */
    private boolean shouldRecord(AMapLocation location) {
        if (lastLocation == null) {
            return true;
        } else {
            float distance = TrailUtils.distanceBetween(lastLocation, location);
            return distance > 20;
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        startLocation();
    }

    @Override
    public void deactivate() {
        stopLocation();
    }

    /**
     * Dropping the listener makes onLocationChanged ignore any later fix. Repeated calls find the
     * client null and only clear the listener.
     */
    private void stopLocation() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    private void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a high-accuracy fix every 10 seconds.
            locationOption.setInterval(10 * 1000);
            locationOption.setMockEnable(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    public void registerCallback(TrailCallback callback) {
        this.callback = callback;
        DebugLog.log("trail", "@@@@ register callback");
    }

    public void clearCallback() {
        callback = null;
    }

    public void stopRecording() {
        // With no record yet, the client is told the recording stopped, and the service stops at
        // once without uploading.
        if (trailRecord == null) {
            callback.onStopped();
            stopSelf();
            return;
        }
        AMapLocation lastLocation = trailRecord.getCurrentPoint();
        trailRecord.setEndPoint(lastLocation);
        // The planned end time is used only when the countdown caused this stop.
        if (endTime != 0 && closeTimeReached) {
            trailRecord.setEndTime(endTime);
        } else {
            trailRecord.setEndTime(System.currentTimeMillis());
        }
        // Total path length in kilometres, computed from the record's path points.
        float distance = TrailUtils.totalDistanceKm(trailRecord.getPathPoints());
        trailRecord.setDistance(distance);
        trailRecord.setCloseType(0);

        TrailRecordEntity recordEntity = TrailSyncManager.getInstance().saveRecord(trailRecord);
        // 轨迹提交到服务器
        uploadRecord(recordEntity, true);
        // Location, the fix list and all three timers stop here. The service itself stops later,
        // in uploadRecord's callbacks.
        stopLocation();
        locations.clear();
        if (handler != null) {
            if (countdownTask != null) {
                handler.removeCallbacks(countdownTask);
            }
            if (heartbeatTask != null) {
                handler.removeCallbacks(heartbeatTask);
            }
            if (saveTask != null) {
                handler.removeCallbacks(saveTask);
            }
        }
    }


    /**
     * Any upload that succeeds with result code 0 while the record has no server id yet stores
     * that id, moves close type 2 to 3, and saves the server entity in TrailRecordStore. Later
     * uploads of the same record skip this step. With stopService set, onStopped and stopSelf
     * follow on both success and error, so a failed final upload still ends the service.
     */
    public void uploadRecord(TrailRecordEntity recordEntity, final boolean stopService) {
        TrailTrackService.getInstance().uploadTrail(recordEntity)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new io.reactivex.observers.DisposableObserver<RecordUploadWrapper>() {
                    @Override
                    public void onNext(RecordUploadWrapper recordUploadWrapper) {
                        if (recordUploadWrapper.getResultCode() == 0 &&
                                trailRecord.getRecordId() == 0) {
                            trailRecord.setRecordId(recordUploadWrapper.getRecordEntity().getRecordId());
                            if (trailRecord.getCloseType() == 2) {
                                trailRecord.setCloseType(3);
                            }
                            new TrailRecordStore().insert(recordUploadWrapper.getRecordEntity());
                        }
                        if (stopService) {
                            if (callback != null) {
                                callback.onStopped();
                            }
                            stopSelf();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handle(t, (code, msg) -> {
                            if (stopService) {
                                if (callback != null) {
                                    callback.onStopped();
                                }
                                stopSelf();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();
        if (handler != null) {
            // A null token removes every pending timer and message on this Handler.
            handler.removeCallbacksAndMessages(null);
        }
        // EventTrailRecord is posted both when the service is created and when it is destroyed.
        EventBus.getDefault().post(new EventTrailRecord());
        releaseWakeLock();
        RxUtils.dispose((io.reactivex.disposables.Disposable) compositeDisposable);
    }

    private void saveCurrentRecord() {
        // Reloads the stored entity by local id and uploads it without stopping. Nothing is
        // uploaded if the entity is not found.
        final TrailRecordEntity recordEntity = TrailSyncManager.getInstance().findRecordEntity(trailRecord.getId());
        if (recordEntity != null) {
            uploadRecord(recordEntity, false);
        }
    }

    /**
     * The tag uses the address and position of the current point and is stamped 30 minutes after
     * the previous tag. Example: a start at 10:00 gives tags at 10:30 and 11:00, whenever they
     * were actually made. A zero lastTimedAddressTime falls back to the start time.
     */
    private void addTimedAddress() {
        if (lastTimedAddressTime == 0) {
            lastTimedAddressTime = trailRecord.getStartTime();
        }

        AMapLocation location = trailRecord.getCurrentPoint();
        List<TimedAddress> contrailTags = trailRecord.getContrailTag();
        if (contrailTags == null) {
            contrailTags = new ArrayList<>();
            trailRecord.setContrailTag(contrailTags);
        }
        TimedAddress tag = new TimedAddress();
        tag.setAddr(location.getAddress());
        tag.setLat(location.getLatitude());
        tag.setLng(location.getLongitude());
        lastTimedAddressTime += 30 * 60 * 1000;
        tag.setTime(lastTimedAddressTime);
        contrailTags.add(tag);

        if (callback != null) {
            callback.onTimedAddress(tag);
        }
        // The record's current time moves to the tag time before it is saved.
        trailRecord.setCurrentTime(lastTimedAddressTime);
        TrailSyncManager.getInstance().saveRecord(trailRecord);
    }

    /**
     * The "trailclosetype" preference values 1–8 mean that many hours, so 3 gives 180 minutes. Any
     * other value leaves closeMinutes unchanged. An automatic stop starts a per-minute countdown,
     * and otherwise a per-minute re-upload runs.
     */
    private void setupCloseTimer() {
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();
        int closeType = preferenceUtils.getIntOrDefault("trailclosetype", 0);
        switch (closeType) {
            case 1:
                closeMinutes = 1 * 60;
                break;
            case 2:
                closeMinutes = 2 * 60;
                break;
            case 3:
                closeMinutes = 3 * 60;
                break;
            case 4:
                closeMinutes = 4 * 60;
                break;
            case 5:
                closeMinutes = 5 * 60;
                break;
            case 6:
                closeMinutes = 6 * 60;
                break;
            case 7:
                closeMinutes = 7 * 60;
                break;
            case 8:
                closeMinutes = 8 * 60;
                break;
        }

        if (closeMinutes > 0) {
            // The caller reaches this point only when callback is non-null.
            callback.onTimeUpdate(closeMinutes);
            countdownTask = new CloseCountdownTask();
            handler.postDelayed(countdownTask, 1000 * 60);
        } else {
            saveTask = new RecordSaveTask();
            handler.postDelayed(saveTask, 1000 * 60);
        }
    }

    public int getCloseMinutes() {
        return closeMinutes;
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
                // The partial wake lock has a 60-second timeout, so it lets itself go after a
                // minute. releaseWakeLock then finds it no longer held.
                wakeLock.acquire(60 * 1000L);
            }
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    private class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            addTimedAddress();
            handler.postDelayed(this, 30 * 60 * 1000);
        }
    }

    /**
     * Used only when there is no automatic stop. It re-uploads the stored record every minute
     * until stopRecording or onDestroy removes it.
     */
    private class RecordSaveTask implements Runnable {
        @Override
        public void run() {
            final TrailRecordEntity recordEntity = TrailSyncManager.getInstance().findRecordEntity(trailRecord.getId());
            if (recordEntity != null) {
                uploadRecord(recordEntity, false);
            }
            handler.postDelayed(this, 1000 * 60);
        }
    }

    /**
     * Example with closeMinutes 2: after one minute it becomes 1, the client is updated and the
     * record uploaded. After two minutes it becomes 0 and recording stops. The stop therefore
     * comes closeMinutes minutes after setupCloseTimer.
     */
    private class CloseCountdownTask implements Runnable {
        @Override
        public void run() {
            closeMinutes = closeMinutes - 1;
            if (closeMinutes > 0) {
                if (callback != null) {
                    callback.onTimeUpdate(closeMinutes);
                }
                saveCurrentRecord();
                handler.postDelayed(this, 1000 * 60);
            } else {
                closeTimeReached = true;
                stopRecording();
            }
        }
    }

    public class TrailBinder extends Binder {
        public TrailService getService() {
            return TrailService.this;
        }
    }

    /**
     * onStart can fire twice for one session, at the first fix and again after the address lookup
     * returns.
     */
    public interface TrailCallback {
        void onStart(AMapLocation aMapLocation);

        void onChanged(List<AMapLocation> locations);

        void onStopped();

        void onTimedAddress(TimedAddress timedAddress);

        void onTimeUpdate(int closeMinutes);
    }
}
