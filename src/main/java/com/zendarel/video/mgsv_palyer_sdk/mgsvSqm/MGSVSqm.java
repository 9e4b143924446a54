package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;
import cn.valrerex.xlncz.javadish.UserInfoUtil.UserInfo;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.sdk.MGAnalitics;
import com.zendarel.analytics2.UserInfoLogger;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPhoneTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.ixvevik.player.sqm.IMGSqmListener;
import com.ixvevik.player.sqm.MGSqm;

import java.util.HashMap;
import java.util.Map;

/**
 * MGSVSqm
 */

public class MGSVSqm {

    private static IMGSqmListener mSqmListener = null;

    private static String SDKPkg = "";

    /** 可盛相关 */
    //是否初始化可盛SDK
    private static boolean mIsInitKeShengSDK = false;

    public static synchronized void initKeShengSDK(Context mContext, String phone) {
        if(!TextUtils.isEmpty(phone)){
            MGSVSharedPreferUtil.write( mContext,"MEMBER_NUMBER",phone);
            UserInfo.setPhoneNumber(mContext,phone);
        }
        if (!mIsInitKeShengSDK) {
            try {
                String mPhoneNumber =  MGSVSharedPreferUtil.read(mContext,"MEMBER_NUMBER");
                if(!TextUtils.isEmpty(mPhoneNumber)){
                    UserInfo.setPhoneNumber(mContext,mPhoneNumber);
                }
                ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                String udid = DeviceInfo.generateUdid(mContext);
                String channelId  = appInfo.metaData.getString("MGSV_CHANNEL_ID");
                String realApplicationId = null;
                if(channelId != null)     {
                    realApplicationId = channelId.replaceAll( "'", "" );
                }
                MGAnalitics.initWithPackageName(mContext, "", realApplicationId, udid,MGSVPhoneTool.getIMEI(mContext),SDKPkg);
                MGAnalitics.setLogEnabled(false);

                /** 上传初始化 */
                setAccountPhoneNumber(mContext,mPhoneNumber);
                //登录点
                MGSVSQMInfoConnection mgsvsqmInfoConnection = new MGSVSQMInfoConnection();
                mgsvsqmInfoConnection.setSDKLoginInfo(mContext);
                Map<String, String> sdkLoginMap = mgsvsqmInfoConnection.getSDKLoginInfo();
                logCustomEvent( MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_LOGIN.getEventName(), sdkLoginMap, 0);

                initCustomEvent(mContext, mPhoneNumber);

                mIsInitKeShengSDK = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 初始化sdk的自定义事件上传
     */
    public static synchronized void initCustomEvent(Context context, String phoneNumber ){
        try {
            MGLog.i("","调用 initCustomEvent");
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channelId  = appInfo.metaData.getString("MGSV_CHANNEL_ID");
            String realApplicationId = null;
            if(channelId != null)     {
                realApplicationId = channelId.replaceAll( "'", "" );
            }
            Map<String, String> initMap = new HashMap<>();
            initMap.put("ChannelID",realApplicationId);
            initMap.put("", SDKPkg);
            if(TextUtils.isEmpty(phoneNumber)){
                phoneNumber = "";
            }
            initMap.put("PhoneNum", phoneNumber);
            logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSDKINIT.getEventName(), initMap,0);
            MGLog.i("","MGSDKINIT 事件上传 PhoneNum="+initMap.get("PhoneNum"));
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.i("",e.toString());
        }
    }



    /**
     * 注册播放器的MGSqm
     */
    public static synchronized void registerPlayerSqm() {
        MGSVLogUtil.i( "VIDEO_PLAYING", "registerPlayerSqm mSqmListener=" + mSqmListener);
        if(mSqmListener == null) {
            mSqmListener = new IMGSqmListener() {
                @Override
                public void handleSQMEvent(Map<String, String> sqmEvent) {
                    //事件上传
                    logQualityEvent( sqmEvent );
                }
            };
            MGSqm.getSqmInstance().registerSqmListener( mSqmListener );
        }
    }

    /**
     * 取消注册播放器的MGSqm
     */
    public static synchronized void unregisterPlayerSqm() {
        MGSVLogUtil.i( "VIDEO_PLAYING", "unregisterPlayerSqm mSqmListener=" + mSqmListener);
        MGSqm.getSqmInstance().unregisterSqmListener(mSqmListener);
        mSqmListener = null;
    }


    /**================sdk sqm上传=======================*/

    /**
     * 上传自定义事件,比如生命周期
     * @param eventName 事件名字
     * @param eventInfo 事件内容
     * @param priorityEvent 优先上传的事件
     */
    public static synchronized void logCustomEvent(String eventName, Map<String, String> eventInfo, int priorityEvent) {
        if(MGSVPlayerParseTool.getSqmBean() != null &&  MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch()){
            MGSVLogUtil.i( "VIDEO_PLAYING", "sdk " + "map=" + eventInfo + " If the sqm switch is opened or not =" + MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch() );
            MGAnalitics.logCustomEvent(eventName, eventInfo, priorityEvent);
        }
    }

    /**================player sqm上传=======================*/

    /**
     * 上传自定义事件,比如转码，播放，点击等
     */
    public static synchronized void logQualityEvent(Map<String, String> qualityEvent) {
        MGSVLogUtil.i( "VIDEO_PLAYING", "logQualityEvent");
        if(MGSVPlayerParseTool.getSqmBean() != null && MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch()){
            MGSVLogUtil.i( "VIDEO_PLAYING", "player " + "map=" + qualityEvent);
            MGAnalitics.logEvent(qualityEvent);
        }
    }


    /**
     * 设置mPhoneNumber
     */
    public static synchronized void setAccountPhoneNumber(Context context, String mPhoneNumberOutside) {
        if (TextUtils.isEmpty (mPhoneNumberOutside)) { //内部
            mPhoneNumberOutside = MGSVSharedPreferUtil.read(context,"MEMBER_NUMBER");
        }
        if (!TextUtils.isEmpty (mPhoneNumberOutside)) //外面
        {
            UserInfo.setPhoneNumber(context, mPhoneNumberOutside);
            MGSVLogUtil.i( "VIDEO_PLAYING", "setPhoneNumber " + "phoneNumber from_OUTSIDE==" + mPhoneNumberOutside);
            Map<String, String> userInfoParams = new HashMap<>();
            userInfoParams.put("accountName", mPhoneNumberOutside);
            userInfoParams.put("loginType", "1");
            UserInfoLogger.logUserLogin(userInfoParams);
        }
    }

    /**================页面统计类型=======================*/
    /**
     * sdk 页面进入或者退出
     * @param pageID 页面id
     */
    public static synchronized void logPageCustomEvent(String pageID) {
        if(!TextUtils.isEmpty(pageID)){
            Map<String, String> params = new HashMap<>();
            params.put("pageid", pageID);
            logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSDKPAGE.getEventName(), params, 0);
        }
    }

}
