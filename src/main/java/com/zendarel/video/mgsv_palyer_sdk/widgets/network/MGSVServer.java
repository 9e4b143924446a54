/*
 * Issues the player's HTTP GET requests through MGSVHttpConnectionUtil and relays the results to
 * an MGSVNetHandler. A process-wide instance comes from getMGSVServer. Each request method builds
 * a URL from MGSVResource plus ids or query parameters, attaches a header freshly built by
 * getHeader, starts the request, and forwards onSuccess or onFail only when a callback was given.
 * The header combines manifest meta-data, device identifiers, the phone number and fixed app
 * constants, and leaves out any value it cannot read. The methods return nothing; results reach
 * the caller only through the callback.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valrerex.analitics.common.DeviceInfo;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPhoneTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGSVServer {

    private static final String TAG = "MGSVServer";
    private static final long TIME_24_HOUR = 24*60*60*1000;
    /**
     * Declared volatile so that a thread seeing the field as non-null also sees a fully
     * constructed instance under double-checked locking.
     */
    private static volatile MGSVServer mMGSVServer;
    private MGSVServer(Context context){
        // Keeps the application context, so the singleton does not hold on to an Activity that was
        // passed in.
        this.mContext = context.getApplicationContext();
    }
    /**
     * The unlocked check avoids synchronising once the instance exists, and the locked check stops
     * two threads from each creating one. The context from the first call is kept; contexts passed
     * later are ignored.
     */
    public static MGSVServer getMGSVServer(Context c){
        if(mMGSVServer == null){
            synchronized (MGSVServer.class){
                if(mMGSVServer == null){
                    mMGSVServer = new MGSVServer(c);
                }
            }
        }
        return mMGSVServer;
    }

    private Context mContext;

    public void getPlayTime(final List<String> compIds, final MGSVNetHandler callback){
        // A null or empty id list fails right away with a fixed message, and no request is made.
        if(compIds == null || compIds.size()<1){
            if(callback != null){
                callback.onFail("compId不可为空");
            }
            return;
        }

        StringBuffer compId = new StringBuffer(MGSVResource.getPlayTime());
        // Each id is followed by a comma and the final comma is cut off, so ids ["a","b"] give
        // prefix + "a,b" and a single id gives prefix + "a".
        for (int i = 0; i < compIds.size(); i++) {
            compId.append(compIds.get(i)).append(",");
        }

        final String url = compId.substring(0,compId.length()-1);

        MGSVHeader header = getHeader();
        Map<String,String> param = new HashMap<>();
        // The ids travel in the path, so the parameter map stays empty.
        MGSVHttpRequest r = new MGSVHttpRequest(url,"GET",header,param,null);
        MGSVHttpConnectionUtil.getHttp().startRequest(r, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String failResponse) {
                if(callback != null){
                    callback.onFail(failResponse);
                }
            }
        });
    }

    /**
     * Single-id form that reuses the validation and URL building of the list version.
     */
    public void getPlayTime(final String compId, final MGSVNetHandler callback){
        List<String> l = new ArrayList<>();
        l.add(compId);
        getPlayTime(l,callback);
    }

    /*获取播放进度接口*/
    public void getPlayTimeLive(final List<String> compIds, final MGSVNetHandler callback){
        if(compIds == null || compIds.size()<1){
            if(callback != null){
                callback.onFail("compId不可为空");
            }
            return;
        }

        StringBuffer compId = new StringBuffer(MGSVResource.getPlayTimeLive());
        for (int i = 0; i < compIds.size(); i++) {
            compId.append(compIds.get(i)).append(",");
        }

        final String url = compId.substring(0,compId.length()-1);

        MGSVHeader header = getHeader();
        Map<String,String> param = new HashMap<>();
        MGSVHttpRequest r = new MGSVHttpRequest(url,"GET",header,param,null);
        MGSVHttpConnectionUtil.getHttp().startRequest(r, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String failResponse) {
                if(callback != null){
                    callback.onFail(failResponse);
                }
            }
        });
    }

    public void getContentDetail(String contId,final MGSVNetHandler callback){
        Map<String,String> map = new HashMap<>();
        // The content id goes into the path, and no query parameters are sent.
        String url = MGSVResource.getContentDetail() + contId;
        MGSVHeader header = getHeader();
        MGSVHttpRequest r = new MGSVHttpRequest(url,"GET",header,map,null);
        MGSVHttpConnectionUtil.getHttp().startRequest(r, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String failResponse) {
                if(callback != null){
                    callback.onFail(failResponse);
                }
            }
        });
    }

    public void getSubContentInfo(String contId,String pageNum,String pageSize,final MGSVNetHandler callback){
        Map<String,String> map = new HashMap<>();
        map.put("contId",contId);
        map.put("pageNumber",pageNum);
        // Page size defaults to "30" when it is null or empty; contId and pageNumber are sent as
        // given.
        map.put("pageSize", TextUtils.isEmpty(pageSize)?"30":pageSize);
        String url = MGSVResource.getSubContentInfo();
        MGSVHeader header = getHeader();
        MGSVHttpRequest r = new MGSVHttpRequest(url,"GET",header,map,null);
        MGSVHttpConnectionUtil.getHttp().startRequest(r, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String failResponse) {
                if(callback != null){
                    callback.onFail(failResponse);
                }
            }
        });
    }

    public void openSearch(String keyword,Map<String,String> param, final MGSVNetHandler callback){
        // The keyword is joined into the path as given, followed by a fixed "/1" segment; any
        // query parameters come from the caller's map.
        String url = MGSVResource.getOpenSearch() + keyword + "/1";
        MGSVHeader header = getHeader();
        MGSVHttpRequest r = new MGSVHttpRequest(url,"GET",header,param,null);
        MGSVHttpConnectionUtil.getHttp().startRequest(r, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String failResponse) {
                if(callback != null){
                    callback.onFail(failResponse);
                }
            }
        });
    }

    public void getTVProgramsData( String id, final MGSVNetHandler callback){
        Map<String,String> map = new HashMap<>();
        String url = MGSVResource.getTVPorgramData() + id;
        MGSVHeader header = getHeader();
        MGSVHttpRequest r = new MGSVHttpRequest(url,"GET",header,map,null);
        MGSVHttpConnectionUtil.getHttp().startRequest(r, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String failResponse) {
                if(callback != null){
                    callback.onFail(failResponse);
                }
            }
        });
    }


    public void getTVData( String channelId,  final MGSVNetHandler callback){
        Map<String,String> map = new HashMap<>();
        // The first page is requested through a query string in the URL itself, so the parameter
        // map stays empty.
        String url = MGSVResource.getTVData()+channelId+ "?page=1";
        MGSVHeader header = getHeader();
        MGSVHttpRequest r = new MGSVHttpRequest(url,"GET",header,map,null);
        MGSVHttpConnectionUtil.getHttp().startRequest(r, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String failResponse) {
                if(callback != null){
                    callback.onFail(failResponse);
                }
            }
        });
    }

    /**
     * Builds a new header map for every request, so changes to meta-data, IMEI or phone number
     * apply from the next call on.
     */
    private MGSVHeader getHeader(){
        Map<String,String> hs = new HashMap<>();
        // Uses the platform's default user-agent string as the User-Agent value.
        String header = System.getProperty("http.agent");
        hs.put("User-Agent",header);

        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Single quotes are stripped from the meta-data values, so a manifest value quoted to
            // keep a numeric id as text arrives without them.
            String mgsv_channel_id = applicationInfo.metaData.getString("MGSV_CHANNEL_ID");
            if(!TextUtils.isEmpty(mgsv_channel_id)){
                // The channel header is the fixed prefix followed by the manifest channel value.
                String channelId = "20090000-99900-" + mgsv_channel_id.replaceAll("'", "");
                hs.put("X-UP-CLIENT-CHANNEL-ID",channelId);
            }
            String sdkId = applicationInfo.metaData.getString("MGSV_CLIENT_ID");
            if(!TextUtils.isEmpty(sdkId)){
                hs.put("SDKCEId",sdkId.replaceAll("'",""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The IMEI lookup runs in its own try block, so a failure there leaves the other
            // headers intact.
            String imei = MGSVPhoneTool.getIMEI(mContext);
            if(!TextUtils.isEmpty(imei)){
                hs.put("imei",imei);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The device id comes from the analytics library and is sent as clientId when it is
        // non-empty.
        String udid = DeviceInfo.generateUdid(mContext);
        if(!TextUtils.isEmpty(udid)){
            hs.put("clientId",udid);
        }
        // The same version value is sent under two header names.
        hs.put("APP-VERSION-CODE",MGSVConfig.getVersionId());
        hs.put("appVersion",MGSVConfig.getVersionId());
        hs.put("channel","0126");

        // The phone number is added only when present, and it is looked up a second time to get
        // the value.
        if(!TextUtils.isEmpty(MGSVPlayerResource.getPhoneNumber(mContext))){
            hs.put("mobile",MGSVPlayerResource.getPhoneNumber(mContext));
        }
        // The app id and terminal id from MGSVConfig are added to every header.
        hs.put("appId",MGSVConfig.APP_ID);
        hs.put("terminalId",MGSVConfig.TERMINAL_ID);
        MGSVHeader h = new MGSVHeader();
        h.setHeaderParams(hs);
        return h;
    }
}
