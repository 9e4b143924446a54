/*
 * Holds the constants and environment lookups used by behaviour-record reporting: batch
 * thresholds, result codes, event keys and the Business helpers that describe the client, device,
 * network and owner. RecordPackageQueue reads SEND_MAX and DELETE_MAX to decide when to upload
 * pending rows and when to purge sent ones. It also calls Business.checkNetwork and
 * Business.isLogined as gates before each upload. RecordNetType maps the NetworkUtil connection
 * kinds onto the string codes stored in records.
 */
package com.chinamobile.mcloud.common.record;

import android.content.Context;
import android.content.pm.PackageManager;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;

public final class RecordConstant
{
    /** 默认获取发送数量，累加时自动发送 */
    public static final int SEND_MAX = 20;
    /** 默认删除已发数量，操作自动删除 */
    public static final int DELETE_MAX = 200;
    /** 操作结果-失败 */
    public static final int RESULT_FAIL = 1;
    /**
     * Returned by Business.getDevType as the device type of every record.
     */
    public static final String DEV_TYPE = "android";
    /** 请求渠道 */
    public static final String REQ_CHUNNEL = "10000023";
    /** 操作结果-成功 */
    public static final int RESULT_SUCCEED = 0;

    /**
     * Event keys passed to RecordPackage or RecordPackageUtils.get. Each value becomes the key on
     * the record's Builder, so editing a string changes the key stored for that event.
     */
    public static final class RecordKey
    {
        /** 首页-点击-逛活动 */
        public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_ACTIVITY = "ZT.SDK.Andriod.main.page.click.activity";
        /** 首页-点击-传输列表 */
        public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_TRANSFER = "ZT.SDK.Andriod.main.page.click.transfer";
        /** 首页-点击-拓展功能 */
        public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_EXTEND = "ZT.SDK.Andriod.main.page.click.extend";
        /** 首页-点击-相册 */
        public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_ALBUM = "ZT.SDK.Andriod.main.page.click.album";
        /** 首页-点击-联系人备份 */
        public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_CONTACTS = "ZT.SDK.Andriod.main.page.click.contacts";
        /** 首页-点击-信息备份 */
        public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_MESSAGE = "ZT.SDK.Andriod.main.page.click.message";
        /** 首页-访问-存量活跃用户 */
        public static final String ZT_SDK_ANDROID_MAIN_PAGE_VISIT = "ZT.SDK.Andriod.main.page.visit";

        /** 相册-访问-存量活跃用户 */
        public static final String ZT_SDK_ANDRIOD_ALBUM_VISIT_USER = "ZT.SDK.Andriod.album.visit.user";
        /** 相册-自动上传 */
        public static final String ZT_SDK_ANDRIOD_ALBUM_UPLOAD = "ZT.SDK.Andriod.album.upload";

    }

    /**
     * Static lookups that describe the current client, device and network for filling in records.
     */
    public static final class Business
    {
        /**
         * Returns true for any context, so the login gate in RecordPackageQueue.deal never stops
         * an upload.
         */
        public static boolean isLogined(Context context)
        {
            return true;
        }

        public static String getClientVer(Context context)
        {
            // With a null context no lookup happens and only the channel suffix is added below.
            String versionName = "";
            try
            {
                if(context != null)
                {
                    // Reads the installed package's versionName through the package manager.
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                }
            } catch (PackageManager.NameNotFoundException e)
            {
                // If the package can't be found, the fallback is "mCloudSDK" followed by the
                // configured applicationVersion.
                versionName = "mCloudSDK" + McsConfig.get("applicationVersion");
            }

            // 版本号+渠道
            versionName = versionName + "-" + McsConfig.get("AppChannel");

            // The logged and returned value has the form version-channel. For example, version V
            // and channel C give "V-C".
            Logger.i("getClientVer", "versionName: " + versionName);
            return versionName;
        }

        public static String getOS()
        {
            // Gives "android " followed by the platform release string.
            String os = "android " + android.os.Build.VERSION.RELEASE;
            return os;
        }

        public static String getDevType()
        {
            return DEV_TYPE;
        }

        public static String getDevModel()
        {
            return android.os.Build.MODEL;
        }

        public static String getReqChunnel()
        {
            return REQ_CHUNNEL;
        }

        public static String getNetType(Context context)
        {
            // Checks the NetworkUtil type against each known constant in turn. A disconnected
            // state and any type not listed both end in NET_TYPE_OFFLINE.
            int netType = NetworkUtil.getNetworkType(context);
            if(netType == NetworkUtil.NET_STATUS_TYPE_WIFI)
            {
                return RecordNetType.NET_TYPE_WLAN;
            }else if(netType == NetworkUtil.NET_STATUS_TYPE_2G)
            {
                return RecordNetType.NET_TYPE_2G;
            }else if(netType == NetworkUtil.NET_STATUS_TYPE_3G)
            {
                return RecordNetType.NET_TYPE_3G;
            }else if(netType == NetworkUtil.NET_STATUS_TYPE_4G)
            {
                return RecordNetType.NET_TYPE_4G;
            }else if(netType == NetworkUtil.NET_STATUS_TYPE_DISCONNECTED)
            {
                return RecordNetType.NET_TYPE_OFFLINE;
            }else
            {
                return RecordNetType.NET_TYPE_OFFLINE;
            }
        }

        public static String getOwner(Context context)
        {
            // The owner is the phone number held by MCloudSDK. The context argument is not
            // consulted.
            return MCloudSDK.getPhoneNumber();
        }

        public static String getChannel()
        {
            return McsConfig.get("AppChannel");
        }

        public static boolean checkNetwork(Context context)
        {
            return NetworkUtil.checkNetwork(context);
        }
    }

    /**
     * Network codes written into records. They don't follow generation order: WLAN is "3" while
     * 2G, 3G and 4G are "1", "2" and "4".
     */
    public static final class RecordNetType
    {
        public static final String NET_TYPE_WLAN = "3";
        public static final String NET_TYPE_2G = "1";
        public static final String NET_TYPE_3G = "2";
        public static final String NET_TYPE_4G = "4";
        public static final String NET_TYPE_OFFLINE = "";
    }

}
