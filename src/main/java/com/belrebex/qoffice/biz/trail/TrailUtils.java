/*
 * Converts AMap location fixes to and from a semicolon-separated text form, measures tracks,
 * formats durations and addresses, and wraps one-shot location, permission and reverse-geocode
 * requests in RxJava Observables. The serialize and parse methods are paired: serializeLocations
 * writes "lat,lng,time" entries that parseLocations reads back through parseLocation. Each
 * Observable-returning method hands its emitter to a private helper that registers a callback,
 * starts the request, and emits from that callback. The location helpers emit exactly one
 * LocationParams, complete, and then release their client. The class holds no state of its own.
 */
package com.belrebex.qoffice.biz.trail;

import com.zendarel.schedulers.AppSchedulers;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.location.g;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import com.belrebex.qoffice.biz.sign.model.LocationParams;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zendarel.account.AccountManager2;
import com.zendarel.time.TimeUtils;
import com.zendarel.schedulers.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrailUtils {

    /**
     * Joins each fix as "lat,lng,time" with ";" and then trims the trailing separator, so two
     * fixes give e.g. "30.1,120.2,1600;30.2,120.3,1700". A null or empty list returns "". A null
     * element writes an empty segment, which parseLocation later skips.
     */
    public static String serializeLocations(List<AMapLocation> maLocations) {
        if (maLocations == null || maLocations.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < maLocations.size(); ++i) {
            sb.append(serializeLocationWithTime(maLocations.get(i)));
            sb.append(";");
        }
        String str = sb.toString();
        str = str.substring(0, str.length() - 1);
        return str;
    }

    /**
     * Writes the address, not the time, as the third field. This output is meant for
     * parseLocation, not for parseLocations.
     */
    public static String serializeLocation(AMapLocation location) {
        if (location == null) {
            return "";
        }
        return location.getLatitude() + "," + location.getLongitude() + "," + location.getAddress();
    }

    // 序列化成经纬度+定位的时间
    private static String serializeLocationWithTime(AMapLocation location) {
        if (location == null) {
            return "";
        }
        return location.getLatitude() + "," + location.getLongitude() + "," + location.getTime();
    }

    /**
     * A null list yields a new empty list rather than null. The result keeps the input order.
     */
    public static List<LatLng> toLatLngList(List<AMapLocation> locations) {
        List<LatLng> latLngList = new ArrayList<>();
        if (locations == null) {
            return latLngList;
        }
        for (int i = 0; i < locations.size(); i++) {
            AMapLocation location = locations.get(i);
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            latLngList.add(latLng);
        }
        return latLngList;
    }

    /**
     * Returns null, not an empty list, for null or empty input. In a three-field entry the third
     * field must be numeric, because it moves from the address into the time via Long.parseLong; a
     * non-numeric value throws NumberFormatException. Two-field entries keep a time of 0.
     */
    public static ArrayList<AMapLocation> parseLocations(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        ArrayList<AMapLocation> mLocations = new ArrayList<>();
        String[] locations = data.split(";");
        for (int i = 0; i < locations.length; i++) {
            AMapLocation lo = parseLocation(locations[i]);
            if (lo != null) {
                // Path entries carry the fix time, not an address, in the third field.
                if (!TextUtils.isEmpty(lo.getAddress())) {
                    lo.setTime(Long.parseLong(lo.getAddress()));
                    lo.setAddress("");
                }
                mLocations.add(lo);
            }
        }
        return mLocations;
    }

    /**
     * Accepts "lat,lng" or "lat,lng,address". Any other field count, such as an address that
     * itself contains a comma, returns null, as do "", "[]" and null. Non-numeric coordinates
     * throw NumberFormatException.
     */
    public static AMapLocation parseLocation(String loStr) {
        if (loStr == null || loStr.equals("") || loStr.equals("[]")) {
            return null;
        }

        AMapLocation ret = null;
        String[] str = loStr.split(",");
        // A three-field entry gets an empty provider and an address. A two-field entry gets the
        // provider "gps" and no address.
        if (str.length == 3) {
            ret = new AMapLocation("");
            ret.setLatitude(Double.parseDouble(str[0]));
            ret.setLongitude(Double.parseDouble(str[1]));
            ret.setAddress(str[2]);
        } else if (str.length == 2) {
            ret = new AMapLocation("gps");
            ret.setLatitude(Double.parseDouble(str[0]));
            ret.setLongitude(Double.parseDouble(str[1]));
        }

        return ret;
    }

    /**
     * Selects the provider by type. The request starts on the subscribing thread, and its result
     * is delivered on the main thread.
     */
    public static Observable<LocationParams> observeLocation(Activity activity, int type) {
        return Observable.<LocationParams>create(emitter -> dispatchLocate(type, activity, emitter))
                .observeOn(AppSchedulers.mainThread());
    }

    // type 1: 高德定位，其他: 百度定位
    private static void dispatchLocate(int type, Activity activity, ObservableEmitter<LocationParams> emitter) {
        // Only the value 1 selects the AMap path. Every other value, including 0 and negatives,
        // falls through to Baidu.
        if (type == 1) {
            locateByGaode(activity, emitter);
        } else {
            locateByBaidu(activity, emitter);
        }
    }

    /**
     * Always uses the Baidu path. Unlike observeLocation, results are observed on
     * RxSchedulers.defaultScheduler().
     */
    public static Observable<LocationParams> observeBaiduLocation(final Activity activity) {
        return Observable.<LocationParams>create(emitter -> locateBaiduAsync(activity, emitter))
                .observeOn(RxSchedulers.defaultScheduler());
    }

    private static void locateBaiduAsync(Activity activity, ObservableEmitter<LocationParams> emitter) {
        locateByBaidu(activity, emitter);
    }

    /**
     * Emits one Boolean, true only when both location permissions are granted, and then completes.
     */
    public static Observable<Boolean> requestLocationPermission(final Activity activity) {
        return Observable.create(emitter -> checkLocationPermission(activity, emitter));
    }

    private static void checkLocationPermission(final Activity activity, final ObservableEmitter<Boolean> emitter) {
        // The gesture check is switched off while the system permission prompt is up and restored
        // in onPermissionResult. The two calls must stay paired.
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setSkipGestureCheck(true);
        }
        // RxPermissions combines both permissions into a single result.
        new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> onPermissionResult(activity, emitter, aBoolean));
    }

    /**
     * Restores the gesture check before emitting. On denial it also shows a dialog whose confirm
     * button leads to the app settings screen. The denial value is still emitted, so subscribers
     * must check it.
     */
    private static void onPermissionResult(Activity activity, ObservableEmitter<Boolean> emitter, Boolean aBoolean) {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setSkipGestureCheck(false);
        }
        if (!aBoolean) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setConfirmListener(() -> openAppSettings(activity));
            dialog.setContent(activity.getString(R.string.trail_permission_des));
            dialog.setConfirmText("开启");
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        emitter.onNext(aBoolean);
        emitter.onComplete();
    }

    private static void openAppSettings(Activity activity) {
        // The package URI is fixed here and is not read from the activity.
        Uri packageURI = Uri.parse("package:com.belrebex.haxc");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivity(intent);
    }

    /**
     * Configures the Baidu option object and builds a client from it. The callback is registered
     * before the no-argument start call, so the first result reaches onBaiduLocation.
     */
    public static void locateByBaidu(Context context, final ObservableEmitter<LocationParams> emitter) {
        LocationClientOption option = new LocationClientOption();
        option.a(LocationClientOption.LocationMode.Hight_Accuracy);
        option.a("gcj02");
        option.a(true);
        option.b(true);
        option.c(true);
        option.d(true);
        option.f(false);
        option.g(false);
        option.e(true);

        g baiduClient = new g(context, option);
        baiduClient.b(bdLocation -> onBaiduLocation(emitter, baiduClient, bdLocation));
        baiduClient.b();
    }

    /**
     * Marks results as type 2, where the AMap path uses 1. Success requires a GPS, network or
     * offline location type. Any other type emits success=false with no coordinates.
     */
    private static void onBaiduLocation(ObservableEmitter<LocationParams> emitter, g baiduClient, BDLocation bdLocation) {
        LocationParams locationParams = new LocationParams();
        locationParams.setType(2);
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
            String address = bdLocation.getAddress().i;
            locationParams.setAddress(address);

            String name = "";
            // The POI name stays "" when the POI list is null or empty; otherwise the first entry
            // is taken.
            if (bdLocation.getPoiList() != null && bdLocation.getPoiList().size() > 0) {
                Poi poi = bdLocation.getPoiList().get(0);
                name = poi.getName();
            }
            locationParams.setPoiName(name);
            double latitude = bdLocation.getLatitude();//获取纬度信息
            double longitude = bdLocation.getLongitude();//获取经度信息
            locationParams.setLatitude(latitude);
            locationParams.setLongitude(longitude);
            locationParams.setSuccess(true);
            locationParams.setCity(bdLocation.getCity());
            locationParams.setCityCode(bdLocation.getCityCode());
        } else {
            locationParams.setSuccess(false);
        }
        DebugLog.log("sign", "@@@@ startLocationByBaidu LocType:" + bdLocation.getLocType()
                + " address:" + bdLocation.getAddrStr());
        // Emits once and completes before calling c() on the client, so any later callback would
        // reach an already completed emitter.
        emitter.onNext(locationParams);
        emitter.onComplete();
        baiduClient.c();
    }

    /**
     * Requests a single sign-in-purpose fix, with mock locations disallowed and caching off, so
     * each call asks for a fresh position.
     */
    public static void locateByGaode(Context context, final ObservableEmitter<LocationParams> emitter) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        option.setMockEnable(false);    //是否允许模拟位置
        option.setOnceLocation(true);    //获取一次定位结果
        option.setLocationCacheEnable(false);    //关闭缓存机制

        final AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(option);
        // The client is stopped before the listener is attached and the request is started.
        client.stopLocation();
        client.setLocationListener(aMapLocation -> onGaodeLocation(emitter, client, aMapLocation));
        client.startLocation();
    }

    /**
     * Marks results as type 1. An error code of 0 means success. A null location or a non-zero
     * code emits success=false. The client is destroyed after emitting, so each call uses a fresh
     * client.
     */
    private static void onGaodeLocation(ObservableEmitter<LocationParams> emitter, AMapLocationClient client,
                                        AMapLocation aMapLocation) {
        LocationParams locationParams = new LocationParams();
        locationParams.setType(1);
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                String address = aMapLocation.getAddress();
                locationParams.setAddress(address);
                String poiName = aMapLocation.getPoiName();
                locationParams.setPoiName(poiName);
                double latitude = aMapLocation.getLatitude();//获取纬度信息
                double longitude = aMapLocation.getLongitude();//获取经度信息
                locationParams.setLatitude(latitude);
                locationParams.setLongitude(longitude);
                locationParams.setSuccess(true);
                locationParams.setCityCode(aMapLocation.getCityCode());
                locationParams.setCity(aMapLocation.getCity());
                DebugLog.log("sign", "@@@@ startLocationByGaode locationType:" + aMapLocation.getLocationType()
                        + " Latitude ： " + aMapLocation.getLatitude()
                        + " aMapLocation.getLatitude() Longitude : " + aMapLocation.getLongitude()
                        + " address:" + address);
            } else {
                //定位失败:
                Log.e("AmapError", "@@@@ location Error, ErrCode:" + aMapLocation.getErrorCode()
                        + ", errInfo:" + aMapLocation.getErrorInfo());
                locationParams.setSuccess(false);
            }
        } else {
            locationParams.setSuccess(false);
        }
        emitter.onNext(locationParams);
        emitter.onComplete();
        client.onDestroy();
    }

    /**
     * Returns {southwest, northeast} corners. Zero marks a bound as unset, so the first point sets
     * all four bounds, and later points widen them. An empty list returns two (0,0) corners.
     */
    public static LatLng[] boundingBox(List<LatLng> latLngList) {
        double minlat = 0;
        double minlng = 0;
        double maxlat = 0;
        double maxlng = 0;
        for (LatLng latLng : latLngList) {
            if (minlat == 0 || minlat > latLng.latitude) {
                minlat = latLng.latitude;
            }
            if (minlng == 0 || minlng > latLng.longitude) {
                minlng = latLng.longitude;
            }
            if (maxlat == 0 || maxlat < latLng.latitude) {
                maxlat = latLng.latitude;
            }
            if (maxlng == 0 || maxlng < latLng.longitude) {
                maxlng = latLng.longitude;
            }
        }
        LatLng minLatLng = new LatLng(minlat, minlng);
        LatLng maxLatLng = new LatLng(maxlat, maxlng);
        return new LatLng[]{minLatLng, maxLatLng};
    }

    /**
     * Adds the straight-line distance in metres between each consecutive pair of points, then
     * divides by 1000. For example, legs of 300 m and 700 m give 1000 / 1000 = 1.0. A single point
     * runs no iterations and returns 0.
     */
    public static float totalDistanceKm(List<AMapLocation> list) {
        if (list == null || list.size() == 0) {
            return 0.f;
        }
        float distance = 0.f;
        for (int i = 0; i < list.size() - 1; ++i) {
            AMapLocation l1 = list.get(i);
            AMapLocation l2 = list.get(i + 1);
            distance += AMapUtils.calculateLineDistance(new LatLng(l1.getLatitude(), l1.getLongitude()),
                    new LatLng(l2.getLatitude(), l2.getLongitude()));
        }
        return distance / 1000;
    }

    /**
     * Returns metres, not kilometres. It returns 0 if either fix is null.
     */
    public static float distanceBetween(AMapLocation l1, AMapLocation l2) {
        if (l1 != null && l2 != null) {
            return AMapUtils.calculateLineDistance(new LatLng(l1.getLatitude(), l1.getLongitude()),
                    new LatLng(l2.getLatitude(), l2.getLongitude()));
        } else {
            return 0.f;
        }
    }

    /**
     * Uses server time, not device time, and truncates to whole minutes: 150000 ms elapsed gives
     * 2. A result of 0 becomes 1, so a just-started track shows at least one minute.
     */
    public static String durationSince(long startTime) {
        int m = (int) ((AccountManager2.getInstance().getServerTime() - startTime) / 1000 / 60);
        m = m == 0 ? 1 : m;
        return formatMinutes(m);
    }

    /**
     * Below 60 this returns minutes only. From 60 up it splits into hours and the remainder, so
     * 125 gives 2 hours and 5 minutes.
     */
    public static String formatMinutes(int m) {
        if (m < 60) {
            return Integer.toString(m) + "分钟";
        } else {
            int hour = m / 60;
            int min = m % 60;
            return hour + "小时" + min + "分钟";
        }
    }

    /**
     * Falls back to the fixed placeholder text when the location is null or its address is empty.
     */
    public static String addressOrDefault(AMapLocation location) {
        return location != null && !TextUtils.isEmpty(location.getAddress()) ? location.getAddress() : "未获取到位置";
    }

    public static String orDefaultAddress(String address) {
        return !TextUtils.isEmpty(address) ? address : "未获取到位置";
    }

    /**
     * Compares only DAY_OF_MONTH in the calendar returned by TimeUtils.getCalendar(). Month and
     * year are not checked.
     */
    public static boolean isDifferentDay(long timeStamp1, long timeStamp2) {
        Calendar cal = TimeUtils.getCalendar();
        cal.setTimeInMillis(timeStamp1);
        int day1 = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTimeInMillis(timeStamp2);
        int day2 = cal.get(Calendar.DAY_OF_MONTH);
        return day1 != day2;
    }

    /**
     * Concatenates district, street, street number and POI name with no separators, and drops null
     * or empty parts. The location itself must not be null.
     */
    public static String describePlace(AMapLocation aMapLocation) {
        return nullToEmpty(aMapLocation.getDistrict()) + nullToEmpty(aMapLocation.getStreet())
                + nullToEmpty(aMapLocation.getStreetNum()) + nullToEmpty(aMapLocation.getPoiName());
    }

    private static String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Emits the formatted address once and completes on success. Otherwise it signals an error
     * whose message is the result code.
     */
    public static Observable<String> reverseGeocode(AMapLocation aMapLocation, Context context) {
        return Observable.create(emitter -> doReverseGeocode(context, aMapLocation, emitter));
    }

    private static void doReverseGeocode(Context context, AMapLocation aMapLocation, ObservableEmitter<String> emitter) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        // The listener is attached before the asynchronous query starts, so the result callback
        // always has a target.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // 1000 is the success code tested here. Any other code goes to onError, and the
                // code text is carried in the exception message.
                if (i == 1000) {
                    emitter.onNext(formatAddress(regeocodeResult.getRegeocodeAddress()));
                    emitter.onComplete();
                } else {
                    emitter.onError(new InvalidFormatException("" + i));
                }
            }

            // Only reverse geocoding is requested, so this forward-geocode callback is left empty.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });

        LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Searches within 200 metres of the point and treats the coordinates as AMap's system, the
        // same system the fixes come from.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * A null formatted address becomes "", so the reverse-geocode Observable never emits null.
     */
    public static String formatAddress(RegeocodeAddress address) {
        return nullToEmpty(address.getFormatAddress());
    }
}
