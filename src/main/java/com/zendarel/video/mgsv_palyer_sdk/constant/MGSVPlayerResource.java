package com.zendarel.video.mgsv_palyer_sdk.constant;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

/**
 * 资源管理
 */
public class MGSVPlayerResource {
    /**
     * 渠道号
     */
    public static String mAdChannelId ="";

    private static String mPhoneNumber = "";

    public static final String CHANNEL_ID_KESHENG = "MGSV_ANDROID_SDK";
    /**
     * 流量鉴权链接
     */
    private static final String FLOW_SERVICE_PREFIX = "https://flow.video.example";

    /**
     * 可盛版本号和key
     */
    public static String CONFIG_VERSION = "";
    public static String CONFIG_KEY = "";

    public static String getPhoneNumber(Context mContext) {
        if(TextUtils.isEmpty(mPhoneNumber)&&mContext!=null){
            mPhoneNumber =  MGSVSharedPreferUtil.read(mContext,"MEMBER_NUMBER");
        }
        if(mPhoneNumber==null) mPhoneNumber = "";
        return mPhoneNumber;
    }

    public static void setPhoneNumber(Context mContext,String mPhoneNumber) {
        if(!TextUtils.isEmpty(mPhoneNumber)) {
            MGSVPlayerResource.mPhoneNumber = mPhoneNumber;
            MGSVSqm.setAccountPhoneNumber(mContext, mPhoneNumber);
        }
    }

    /**
     * 获取渠道号
     */
    public static String getAdChannelId() {
        return mAdChannelId;
    }
    public static void setAdChannelId(String mAdChannelId) {
        MGSVPlayerResource.mAdChannelId = mAdChannelId;
    }

    /**-------------------------------可盛配置-----------------------------------*/

    private static final String GET_CONFIG_PREFIX_DEV = "https://config.video.example";

    private static final String GET_CONFIG_PREFIX = "https://config.video.example";

    private static final boolean isDebug = false;


    /**
     * 可盛获取版本号和key
     */
    public static String getConfig() {
        return getSdkConfigPrefix() + API_CONFIG;
    }
    private static final String API_CONFIG = "/gate/api/configure/mgsvConfgDistribution/getConfigInfo";
    public static String getDown() {
        return getSdkConfigPrefix() + API_DOWN;
    }
    /**
     * 获取下载地址
     */
    private static final String API_DOWN = "/gate/api/product/mgsvApplication/queryDownloadInfo";


    /**
     * 获取服务的URL
     */
    private static String getSdkConfigPrefix() {
        return isDebug ? GET_CONFIG_PREFIX_DEV : GET_CONFIG_PREFIX;
    }

    /** 流量相关 */

    private static final String APP_CID = "/flow-service/flow/app-pcId?personInfo=";
    /**
     * 前版本订购接口
     */
    private static final String ORDER_INFOS = "/flow-service/flow/order-infos?userPseudoCode=";

    /**
     * 流量鉴权js
     */
    private static final String ORDER_INFOS_JS = "/flow-service/flow/orderInfos-js?phone=";

    /**获取appcId 接口
     */
    public static String getAppCid(String token) {
        return FLOW_SERVICE_PREFIX + APP_CID + token ;
    }


    /**
     * 前版本订购接口
     */
    public static String getOrderInfos(String code) {
        return FLOW_SERVICE_PREFIX + ORDER_INFOS + code;
    }

    /**
     * 流量鉴权js接口
     */
    public static String getOrderInfosJS(String phone){
        return  FLOW_SERVICE_PREFIX+ORDER_INFOS_JS+phone;
    }
}
