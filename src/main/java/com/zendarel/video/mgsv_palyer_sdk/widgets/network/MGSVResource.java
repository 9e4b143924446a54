/*
 * Builds absolute endpoint URLs by joining a host prefix to a fixed path. The configuration,
 * download, member and auth getters use the gateway prefix, and every other URL getter uses the
 * SDK prefix. isDebug picks between the release and dev prefixes, and because it is fixed to false
 * the release values are always chosen. Paths that end in "/" or "=" are incomplete: callers such
 * as MGSVServer append an id or an id list to the returned string.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

public class MGSVResource {

    /**
     * Base for the content, playback, search, live, update and user endpoints.
     */
    private static final String SDK_PREFIX = "https://v.vod-sdk.example";
    private static final String SDK_PREFIX_DEV = "https://v.vod-sdk.example";
    /**
     * Base for the gate API endpoints.
     */
    private static final String GET_MGSV_PREFIX = "https://gate.vod-sdk.example";
    private static final String GET_MGSV_PREFIX_DEV = "https://gate.vod-sdk.example";

    /**
     * Compile-time constant; setting it to true makes both prefix getters return the dev values
     * instead.
     */
    private static final boolean isDebug = false;


    private static final String DISPLAY_LAYOUT_PAGES = "/display/v1/layout/pages/";
    private static final String DISPLAY_LAYOUT_GROUPS = "/display/v1/data/groups/";
    private static final String DISPLAY_LAYOUT_COMPS = "/display/v1/data/comps/";
    /**
     * The caller appends one or more comma-separated ids after the trailing slash.
     */
    private static final String PLAY_TIME = "/playtimes/v1/play-times/";
    private static final String PLAY_TIME_LIVE = "/playtimes/v1/live-play-times/";//聚合应用历史记录
    private static final String PLAY_HISTORY = "/uic/v1/user-play-history/"; // 播放历史记录
    private static final String API_GET_VIDEO_INFO = "/playurl/v1/play/playurl"; //获取视频信息
    /**
     * MGSVServer appends the content id directly after this slash.
     */
    private static final String API_GET_CONTENT_DETAIL = "/program/v1/cont/content-info/"; //获取视频详情信息
    private static final String API_GET_SUB_CONTENT_INFO = "/program/v1/cont/subContent-info/"; //获取视频选集信息
    /**
     * openSearch appends the keyword and a fixed "/1" segment to this path.
     */
    private static final String API_OPEN_SEARCH = "/search/v1/open-search/"; //开放搜索
    private static final String API_SEARCH_RECOMMEND = "/search/v1/recommend-related-long/"; //点播热词
    private static final String API_TV_PROGRAMS_DATA = "/live/v3/tv-programs-data/"; // 用户服务-直播-频道节目单、碎片频道相关接口
    private static final String API_TV_PROGRAMS_DATA_NEW = "/live/v2/tv-programs-data/"; // 用户服务-直播-频道节目单、碎片频道相关接口new
    /**
     * getTVData appends the channel id and a page query to this path.
     */
    private static final String API_TV_DATA = "/live/v2/tv-data/";
    private static final String API_CHECK_UPDATE = "/common/v1/app-update/Android/"; // 检查更新
    private static final String API_CONFIG = "/gate/api/configure/mgsvConfgDistribution/getConfigInfo"; // 配置管理
    private static final String API_DOWN = "/gate/api/product/mgsvApplication/queryDownloadInfo"; // 聚合应用下载信息
    private static final String API_MEMBER = "/gate/api/transfer/transfer/member"; // 获取会员信息 c站
    private static final String API_AUTH = "/gate/api/transfer/transfer/auth"; // 鉴权 c站
    private static final String RECOMMEND_FEED = "/recommend/search/v1/recommendFeed";//热词探针
    /**
     * Ends where the query value begins, so the caller appends the user ids.
     */
    private static final String USER_INFO = "/user/v1/user-infos/?userIds=";//用户信息

    public static String getDisplayLayoutPages(){
        return getSdkPrefix()+DISPLAY_LAYOUT_PAGES;
    }

    public static String getDisplayLayoutGroups(){
        return getSdkPrefix()+DISPLAY_LAYOUT_GROUPS;
    }

    public static String getDisplayLayoutComps(){
        return getSdkPrefix()+DISPLAY_LAYOUT_COMPS;
    }

    /*获取播放进度接口*/
    public static String getPlayTime(){
        return getSdkPrefix()+PLAY_TIME;
    }

    /*获取播放进度接口*/
    public static String getPlayTimeLive(){
        return getSdkPrefix()+PLAY_TIME_LIVE;
    }

    /*保存播放进度接口*/
    public static String getPlayHistory(){
        return getSdkPrefix()+PLAY_HISTORY;
    }

    /*获取视频信息*/
    public static String getVideoInfo(){
        return getSdkPrefix()+API_GET_VIDEO_INFO;
    }

    /*获取视频剧集详情*/
    public static String getContentDetail(){
        return getSdkPrefix()+API_GET_CONTENT_DETAIL;
    }

    /*获取视频选集信息*/
    public static String getSubContentInfo(){
        return getSdkPrefix()+API_GET_SUB_CONTENT_INFO;
    }

    /*开放搜索*/
    public static String getOpenSearch(){
        return getSdkPrefix()+API_OPEN_SEARCH;
    }

    /*点播热词*/
    public static String getSearchRecommend(){
        return getSdkPrefix()+API_SEARCH_RECOMMEND;
    }

    /*直播-频道节目单、碎片频道详情*/
    public static String getTVPorgramData(){
        return getSdkPrefix()+API_TV_PROGRAMS_DATA;
    }

    /*直播-频道节目单、碎片频道详情 new*/
    public static String getTVPorgramDataNew(){
        return getSdkPrefix()+API_TV_PROGRAMS_DATA_NEW;
    }

    /*直播-用户服务*/
    public static String getTVData(){
        return getSdkPrefix()+API_TV_DATA;
    }

    /*检查更新*/
    public static String getUpdate(){
        return getSdkPrefix()+API_CHECK_UPDATE;
    }

    /*配置管理*/
    public static String getConfig(){
        // One of the four getters built on the gateway prefix rather than the SDK prefix.
        return getMGSVPrefix()+API_CONFIG;
    }

    /*聚合应用下载信息*/
    public static String getDown(){
        return getMGSVPrefix()+API_DOWN;
    }

    /*获取会员信息*/
    public static String getMember(){
        return getMGSVPrefix()+API_MEMBER;
    }

    /*鉴权*/
    public static String getAuth(){
        return getMGSVPrefix()+API_AUTH;
    }

    /*热词探针*/
    public static String getRecommendFeed(){
        return getSdkPrefix()+RECOMMEND_FEED;
    }

    /**用户信息*/
    public static String getUserInfo(){
        return getSdkPrefix()+USER_INFO;
    }

    /**
     * Both prefix getters branch only on isDebug, so every URL built here follows that one flag.
     */
    private static String getMGSVPrefix(){
        if(isDebug){
            return GET_MGSV_PREFIX_DEV;
        }
        return GET_MGSV_PREFIX;
    }

    private static String getSdkPrefix(){
        if(isDebug){
            return SDK_PREFIX_DEV;
        }
        return SDK_PREFIX;
    }

    /**
     * Lets other code check which pair of prefixes the URLs are built from.
     */
    public static boolean isIsDebug() {
        return isDebug;
    }
}
