/*
 * Builds and sends HTTP requests for layout, program, search, member, authorization and version
 * endpoints. Each method wraps a URL, method, headers, parameters and optional body in an
 * MGSVHttpRequest, hands it to MGSVHttpConnectionUtil.getHttp().startRequest, and relays the
 * outcome to the caller's MGSVNetHandler when that handler isn't null. Most methods take their
 * headers from getHeader, which reads app metadata, stored phone numbers and device identifiers;
 * checkVersion, getMember and getAuth build a smaller header set of their own. The page, group and
 * component lookups cache successful responses in MGSVDatabaseHelper and replay the cached text
 * when a later request fails. The signed calls hash a fresh timestamp with an identifier and a
 * version, pass the hash to MGSDKEncryptor, and send back the returned salt and sign.
 */
package com.zendarel.video.components.widgets.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.valrerex.analitics.common.DeviceInfo;
import com.zendarel.encryptor.MGSDKEncryptor;
import com.zendarel.video.components.constants.Codec;
import com.zendarel.video.components.constants.NetworkType;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.components.shareDish.tools.MGSVMD5Util;
import com.zendarel.video.components.shareDish.tools.MGSVNetworkUtil;
import com.zendarel.video.components.shareDish.tools.MGSVTools;
import com.zendarel.video.components.sqlDatabase.MGSVDatabaseHelper;
import com.zendarel.video.components.widgets.bean.PlayExtRequest;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPhoneTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求服务类
 */
public class MGSVServer {

    private static final String TAG = "MGSVServer";
    /**
     * 86400000 ms is 24 × 60 × 60 × 1000, one day.
     */
    private static final long TIME_24_HOUR = 86400000L;

    /**
     * Shared instance; volatile so a thread that sees it non-null in the unlocked check also sees
     * a fully built object.
     */
    private static volatile MGSVServer mMGSVServer;
    /**
     * Used for database access, package metadata, shared preferences and network and device
     * lookups; cache access goes through its getApplicationContext().
     */
    private Context mContext;

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet. The Context
     * from the first caller is kept, and contexts passed on later calls are ignored.
     */
    public static MGSVServer getMGSVServer(Context mContext) {
        if (null == mMGSVServer) {
            synchronized (MGSVServer.class) {
                if (null == mMGSVServer) {
                    mMGSVServer = new MGSVServer(mContext);
                }
            }
        }
        return mMGSVServer;
    }

    /**
     * Public, so callers can also build separate instances that bypass the shared one.
     */
    public MGSVServer(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 功能：
     * 页面信息接口 ：该接口查询配置平台新增的配置模式协议。即页面(page)下面再结构上会有多级级联关系群(group)，每个群(group)下面有多个组件(comp)，每个组件(comp)下面有多个内容，不再是M3U8地址
     *
     * 访问方式：
     * GET
     * 相关协议：
     *
     * @pageId             传输方式	字段名	字段类型	字段描述
     * byPath             值：根据指定格式返回地址等信息返回数据协议 -> 2.图片数据格式描述
     * Path               返回数据协议 -> 1.页面模式描述
     */
    public void getDisplayLayoutPages(final String pageId, final  boolean isNeedCache, final MGSVNetHandler callback) {
        // A null or empty pageId fails at once with a fixed message and sends nothing; with a null
        // callback the call just returns.
        if (TextUtils.isEmpty(pageId)) {
            if (null != callback) {
                callback.onFail("pageId不可为空");
            }
            return;
        }

        // The id is appended straight to the endpoint path, so pageId "12" gives whatever
        // getDisplayLayoutPages() returns followed by "12".
        String methodUrl = MGSVResource.getDisplayLayoutPages() + pageId;
        // Headers are rebuilt by getHeader for every request, so metadata and phone-number changes
        // show up on the next call.
        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();

        // GET with an empty parameter map and a null body; all request data travels in the path
        // and headers.
        MGSVHttpRequest request = new MGSVHttpRequest(methodUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body is routed to this callback's own onFail, so it gets the
                // same cache fallback as a transport error.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resJsonObj = null;
                    try {
                        // A body that isn't JSON leaves resJsonObj null, which sends it to the
                        // failure branch below instead of throwing.
                        resJsonObj = new JSONObject(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //判断是否成功
                    if (null != resJsonObj && resJsonObj.optInt("code") == 200) {

                        // Reached only for a parsed body whose code is 200. With caching on, the
                        // old entry for pageId is cleared and the raw response text is written
                        // under the same key before the callback runs.
                        if (isNeedCache) {
                            MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).clearPage(pageId);
                            MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).write(pageId, result);
                        }

                        if (null != callback) {
                            callback.onSuccess(result);
                        }
                    } else {
                        // Any other code, including a missing one that optInt reads as 0, counts
                        // as failure; with caching on, stored text for pageId is delivered as
                        // success, otherwise the raw body becomes the failure message.
                        if (null != callback) {
                            if (isNeedCache) {
                                String cacheData = MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).read(pageId);
                                if (!TextUtils.isEmpty(cacheData)) {
                                    callback.onSuccess(cacheData);
                                } else {
                                    callback.onFail(result);
                                }
                            } else {
                                callback.onFail(result);
                            }
                        }
                    }
                } else {
                    // This calls the anonymous callback's onFail below, not the caller's handler,
                    // passing the empty or null result as the error text.
                    onFail(result);
                }
            }

            @Override
            public void onFail(String error) {
                // Transport failures follow the same rule: cached text wins when caching is on and
                // an entry exists, so the caller gets onSuccess for both fresh and cached data.
                if (null != callback) {
                    if (isNeedCache) {
                        String cacheData = MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).read(pageId);
                        if (!TextUtils.isEmpty(cacheData)) {
                            callback.onSuccess(cacheData);
                        } else {
                            callback.onFail(error);
                        }
                    } else {
                        callback.onFail(error);
                    }
                }
            }
        });
    }

    /**
     * 功能：
     * 栏目信息接口
     *
     * 访问方式：
     * GET
     * 相关协议：编辑
     *
     * @groupId 传输方式	字段名	字段类型	字段描述
     * 放到URL地址路径	groupId	Long	分组标识
     * 默认正
     * 传输方式	字段名	字段类型	字段描述
     * Path	默认正式数据 ：正式数据
     *
     * 沙盘数据 ：沙盘数据，用于沙盘测试
     */
    public void getDisplayLayoutGroups(final String groupId, final MGSVNetHandler callback) {
        // A null or empty groupId fails at once with a fixed message and no request is made.
        if (TextUtils.isEmpty(groupId)) {
            if (null != callback) {
                callback.onFail("groupId不可为空");
            }
            return;
        }

        // groupId "3" gives the group endpoint followed by "3"; no sandbox or other path segment
        // is added.
        String methodUrl = MGSVResource.getDisplayLayoutGroups() + groupId;
        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();

        MGSVHttpRequest request = new MGSVHttpRequest(methodUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject resJsonObj = null;
                try {
                    resJsonObj = new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //判断是否成功
                if (null != resJsonObj && resJsonObj.optInt("code") == 200) {
                    // Unlike getDisplayLayoutPages, caching here is unconditional and writes
                    // without clearing first, keyed by the raw groupId.
                    MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).write(groupId, result);

                    if (null != callback) {
                        callback.onSuccess(result);
                    }
                } else {
                    // A non-200 or unparseable body fails directly with the body text; only the
                    // transport-failure path below consults the cache.
                    if (null != callback) {
                        callback.onFail(result);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (null != callback) {
                    // Cached text stored under groupId, if there is any, is handed over as a
                    // success.
                    String cacheData = MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).read(groupId);
                    if (!TextUtils.isEmpty(cacheData)) {
                        callback.onSuccess(cacheData);
                    } else {
                        callback.onFail(error);
                    }
                }
            }
        });
    }

    /**
     * 功能：
     * 内容信息接口
     *
     * 访问方式：
     * GET
     * 相关协议：编辑
     * 传输方式	字段名	字段类型	字段描述
     * 放到URL地址路径	compId	Long	组件标识
     */
    public void getDisplayLayoutComps(String compId, MGSVNetHandler callback) {
        // page -1 is negative, so both the cache key and the path suffix are just compId.
        getDisplayLayoutComps(compId, -1,callback);
    }

    public void getDisplayLayoutComps(final String compId, final int page, final MGSVNetHandler callback) {
        // A null or empty compId fails with a fixed message before the key is built.
        if (TextUtils.isEmpty(compId)) {
            if (null != callback) {
                callback.onFail("compId不可为空");
            }
            return;
        }

        //缓存KEY
        final String key = compId + (page < 0 ? "" : "?page=" + page);

        // The cache key follows the query. compId "55" with page 2 gives key and URL suffix
        // "55?page=2". Any negative page gives "55" for both. Page 0 is not negative, so it is
        // still sent as "?page=0".
        String methodUrl = MGSVResource.getDisplayLayoutComps() + key;
        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();

        MGSVHttpRequest request = new MGSVHttpRequest(methodUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject resJsonObj = null;
                try {
                    resJsonObj = new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //判断是否成功
                if (null != resJsonObj && resJsonObj.optInt("code") == 200) {
                    // Stored under the combined key, so each page of a component has its own entry
                    // and the unpaged form never reads a paged one.
                    MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).write(key, result);

                    if (null != callback) {
                        callback.onSuccess(result);
                    }
                } else {
                    // As with groups, a non-200 body is reported as failure and is not replaced by
                    // cached data.
                    if (null != callback) {
                        callback.onFail(result);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (null != callback) {
                    // Reads the same key that was written, e.g. "55?page=2", so a failed page 2
                    // request replays only page 2.
                    String cacheData = MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).read(key);
                    if (!TextUtils.isEmpty(cacheData)) {
                        callback.onSuccess(cacheData);
                    } else {
                        callback.onFail(error);
                    }
                }
            }
        });
    }

    /**
     * 功能：
     * 获取节目id获取节目单
     *
     * 访问方式：
     * GET
     * 相关协议：编辑
     * 传输方式	字段名	字段类型	字段描述
     * 放到URL地址路径	compId	Long	组件标识
     */
    public void getPlayTime(List<String> compId, MGSVNetHandler callback) {
        // A null or empty list fails before any URL is built, which also keeps the trailing-comma
        // trim below from cutting into the base URL.
        if (null == compId || compId.size() < 1) {
            if (null != callback) {
                callback.onFail("compId不可为空");
            }
            return;
        }

        //拼接多个请求参数
        StringBuffer param = new StringBuffer(MGSVResource.getPlayTime());
        // Each id is followed by a comma, so ["7", "8"] gives the base followed by "7,8,".
        for (int i = 0; i < compId.size(); i++) {
            param.append(compId.get(i));
            param.append(",");
        }

        // Dropping the last character removes that trailing comma, giving base + "7,8"; ids are
        // appended as given, with no encoding.
        String currentParam = param.substring(0, param.length() - 1);

        String methodUrl = currentParam;
        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();

        MGSVHttpRequest request = new MGSVHttpRequest(methodUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // The response is passed through untouched: no code check and no cache.
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (null != callback) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 功能：
     * 获取节目id获取节目单
     *
     * 访问方式：
     * GET
     * 相关协议：编辑
     * 传输方式	字段名	字段类型	字段描述
     * 放到URL地址路径	compId	Long	组件标识
     */
    public void getPlayTime(String compId, MGSVNetHandler callback) {
        // Wraps one id in a one-element list, so it joins to base + id with no comma.
        List<String> ids = new ArrayList<>();
        ids.add(compId);
        getPlayTime(ids, callback);
    }

    /**
     * 功能：
     * 批量捷享在网人数
     *
     * 访问方式：
     * GET
     * 相关协议：编辑
     * 传输方式	字段名	字段类型	字段描述
     * 放到URL地址路径	compId	Long	组件标识
     */
    public void getPlayTimeLive(List<String> compId, MGSVNetHandler callback) {
        // Same checks and comma joining as getPlayTime, but against the getPlayTimeLive endpoint.
        if (null == compId || compId.size() < 1) {
            if (null != callback) {
                callback.onFail("compId不可为空");
            }
            return;
        }

        //拼接多个请求参数
        StringBuffer param = new StringBuffer(MGSVResource.getPlayTimeLive());
        for (int i = 0; i < compId.size(); i++) {
            param.append(compId.get(i));
            param.append(",");
        }

        // Trims the trailing comma; ["9"] yields base + "9".
        String currentParam = param.substring(0, param.length() - 1);

        String methodUrl = currentParam;
        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();

        MGSVHttpRequest request = new MGSVHttpRequest(methodUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Raw passthrough, as in getPlayTime.
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (null != callback) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 获取播放历史
     */
    public void getPlayHistory(int start, int limit, MGSVNetHandler callback) {
        // The content id list and the platform value are fixed here; only start and limit come
        // from the caller.
        String cids = "1002581,1002601,1003341,1003861,1003862,1003863,1003864,1003865,1003866,1004041";
        String platform = "0005";
        //拼接多个请求参数
        StringBuffer url = new StringBuffer(MGSVResource.getPlayHistory());
        url.append("?prdInfoIds=");
        url.append(cids);
        url.append("&platform=");
        url.append(platform);


        // With start 0 and limit 20 the URL ends "&platform=0005&start=0&limit=20"; the parameter
        // map stays empty because the query is already in the URL.
        url.append("&start=");
        url.append(String.valueOf(start));
        url.append("&limit=");
        url.append(String.valueOf(limit));


        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();
        MGSVHttpRequest request = new MGSVHttpRequest(url.toString(), "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (null != callback) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 获取节目的视频信息
     * @param contId
     * @param isDolby
     * @param isH265
     * @param isVR
     * @param rateType
     * @param callback
     */
    public void getVideoInfo(final String contId, final boolean isDolby, final boolean isH265,
                             final boolean isVR, int rateType, final MGSVNetHandler callback) {

        //安全验证要求
        MGSDKEncryptor sdkenTemp = new MGSDKEncryptor();
        // One millisecond timestamp string is both hashed into the sign and sent as the timestamp
        // parameter, so the two always match.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The MD5 input is timestamp, contId and version id joined in that order with no
        // separators.
        String sign = MGSVMD5Util.getStringMD5(timeStamp
                + contId + MGSVConfig.getVersionId());
        // The encryptor returns an array; element 0 is sent as salt and element 1 as sign below.
        String[] signLetter = sdkenTemp.getMiGuTVSign(mContext, sign);

        //获取网络类型
        String currentNetwork = MGSVNetworkUtil.getCurrentNetworkNumber(mContext) + "";

        // Everything goes in the parameter map rather than the path; booleans become "true" or
        // "false" and the network number from MGSVNetworkUtil is sent as nt.
        Map<String, String> params = new HashMap<>(7);
        params.put("contId", contId);
        params.put("rateType", String.valueOf(rateType)); //播放码率
        params.put("nt", currentNetwork); //网络类型
        params.put("dolby", "" + isDolby);//是否支持杜比
        //是否支持H265
        params.put("h265", "" + isH265);//是否支持265
        //VR
        params.put("vr", isVR + ""); //是否支持VR
        //时间
        params.put("timestamp", timeStamp);
        //签名加盐信息
        params.put("salt", signLetter[0]);
        //签名信息
        params.put("sign", signLetter[1]);

        // No id in the path here: contId travels only as a parameter.
        String methodUrl = MGSVResource.getVideoInfo();
        MGSVHeader header = getHeader();
        final MGSVHttpRequest request = new MGSVHttpRequest(methodUrl, "GET",
                header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Logs the full response text at error level under the tag "robin" before relaying
                // it.
                MGLog.e("robin", "aa result=" + result);
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (null != callback) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 内容详情接口
     */
    public void getContentDetail(final String contId, final MGSVNetHandler callback) {
        Map<String, String> map = new HashMap<>();
        // contId is appended to the path without an emptiness check; by Java string concatenation
        // a null contId becomes the text "null".
        String url = MGSVResource.getContentDetail() + contId;
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", header, map, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 子内容信息接口
     */
    public void getSubContentInfo(final String contId, final String pageNumber,
                                  final String pageSize, final MGSVNetHandler callback) {
        // contId, pageNumber and pageSize go out as parameters, not path segments.
        Map<String, String> map = new HashMap<>();
        map.put("contId", contId);
        map.put("pageNumber", pageNumber);
        // A null or empty pageSize becomes "30"; pageNumber has no default and is put in as given.
        map.put("pageSize", TextUtils.isEmpty(pageSize) ? "30" : pageSize);
        String url = MGSVResource.getSubContentInfo();
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", header, map, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 热搜搜索接口
     */
    public void openSearch(final String sessionId,Map<String, String> map, final MGSVNetHandler callback) {
        //默认走第一页
        String method = MGSVResource.getOpenSearch() + sessionId + "/" + 1;
        // The path fixes the page at 1, so sessionId "s1" gives base + "s1/1"; the caller's map is
        // sent as the request parameters without checks.
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(method, "GET", header, map, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 根据关键字搜索接口
     */
    public void searchRecommend(final String sessionId,Map<String, String> map, final MGSVNetHandler callback) {
        // Same shape as openSearch, but the path ends at sessionId with no page segment.
        String method = MGSVResource.getSearchRecommend() + sessionId;
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(method, "GET", header, map, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 根据频道单日节目单查询
     *
     * @param channelId 频道ID
     */
    public void getTVProgramsDataNew(final String channelId, final String dataType, final MGSVNetHandler callback) {
        Map<String, String> map = new HashMap<>();
        // The path is base + channelId + "/" + dataType, e.g. channel "8" and dataType "2" give
        // base + "8/2".
        String url = MGSVResource.getTVPorgramDataNew() + channelId + "/" + dataType;
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", header, map, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 根据频道节目单查询
     *
     * @param channelId 频道ID
     */
    public void getTVProgramsData(final String channelId, final MGSVNetHandler callback) {
        Map<String, String> map = new HashMap<>();
        // Only channelId is appended; there is no second segment as in getTVProgramsDataNew.
        String url = MGSVResource.getTVPorgramData() + channelId;
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", header, map, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }


    /**
     * 查询频道数据（第一页）
     * @param channelId 频道ID
     */
    public void getTVData(final String channelId, final MGSVNetHandler callback) {
        Map<String, String> map = new HashMap<>();
        // Always asks for page 1; channel "8" gives base + "8?page=1".
        String url = MGSVResource.getTVData() + channelId + "?page=1";
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(url,"GET",header,map,null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 版本检测
     *
     * @param appId
     * @param callback
     */
    public void checkVersion(final String appId, final MGSVNetHandler callback) {
        Map<String, String> map = new HashMap<>();
        String url = MGSVResource.getDown();
        // Builds its own header instead of calling getHeader, so only the content type and the
        // appId and terminalId fields go out, with no device, channel or phone headers.
        MGSVHeader header = new MGSVHeader();
        header.setContentType("application/json");
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appId", MGSVConfig.APP_ID);
        headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
        header.setHeaderParams(headerParams);

        // The body's appId is the argument, while the header's appId is MGSVConfig.APP_ID; the two
        // can differ.
        JSONObject jsonobjectRoot = new JSONObject();
        try {
            jsonobjectRoot.put("appId", appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // POST with the JSON text as body and an empty parameter map.
        MGSVHttpRequest request = new MGSVHttpRequest(url, "POST", header, map, jsonobjectRoot.toString());
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 会员信息接口
     *
     * @param phoneNum
     * @param callback
     */
    public void getMember(final String phoneNum, final MGSVNetHandler callback) {
        //安全验证要求
        MGSDKEncryptor sdkenTemp = new MGSDKEncryptor();

        // String.valueOf on a null phoneNum gives "null", and that text then enters the signature
        // input and the body.
        String appKey = String.valueOf(phoneNum);
        String timeStamp = String.valueOf(System.currentTimeMillis());

        // MD5 over timestamp, appKey and the fixed "1.0.0"; the body below repeats the same
        // timestamp, appkey and appVersion values.
        String sign = MGSVMD5Util.getStringMD5(timeStamp + appKey + "1.0.0");
        // Uses getMiGuSign rather than the getMiGuTVSign of getVideoInfo; element 0 becomes salt
        // and element 1 sign.
        String[] signLetter = sdkenTemp.getMiGuSign(mContext, sign);


        Map<String, String> map = new HashMap<>();
        String url = MGSVResource.getMember();
        MGSVHeader header = new MGSVHeader();
        header.setContentType("application/json");
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appId", MGSVConfig.APP_ID);
        headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
        // The phoneNum header comes from MGSVPlayerResource, not from the argument, and is left
        // out when that lookup is empty.
        if (!TextUtils.isEmpty(MGSVPlayerResource.getPhoneNumber(mContext))) {
            headerParams.put("phoneNum", MGSVPlayerResource.getPhoneNumber(mContext));
        }
        //注意该参数可为空，因此需要进行异常处理，此处作为示例
        try {
            // Any exception from the IMEI lookup just leaves out this header field, which is named
            // "imme" here rather than "imei" as in getHeader.
            String imei = MGSVPhoneTool.getIMEI(mContext);
            if (!TextUtils.isEmpty(imei)) {
                headerParams.put("imme", imei);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        header.setHeaderParams(headerParams);

        // If a put throws, the remaining puts are skipped and the partly filled body is still
        // sent.
        JSONObject jsonobjectRoot = new JSONObject();
        try {
            jsonobjectRoot.put("phoneNum", phoneNum);
            jsonobjectRoot.put("appkey", appKey);
            jsonobjectRoot.put("appVersion", "1.0.0");
            jsonobjectRoot.put("timestamp", timeStamp);
            jsonobjectRoot.put("salt", signLetter[0]);
            jsonobjectRoot.put("sign", signLetter[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MGSVHttpRequest request =
                new MGSVHttpRequest(url, "POST", header, map, jsonobjectRoot.toString());
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Logs the full response text at error level under the tag "robin" before relaying
                // it.
                MGLog.e("robin", "bbbb result=" + result);
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 鉴权接口
     *
     * @param phoneNum
     * @param resourceId
     * @param preferredCodevalue 清晰度码率值 0最低 1普清 2高清 3超高清 4蓝光
     * @param callback
     */
    public void getAuth(final String phoneNum, final String resourceId,
                        final int preferredCodevalue, final MGSVNetHandler callback) {
        //安全验证要求
        MGSDKEncryptor sdkenTemp = new MGSDKEncryptor();

        // Here the signed identifier is resourceId, not the phone number.
        String appKey = String.valueOf(resourceId);
        String timeStamp = String.valueOf(System.currentTimeMillis());

        // Same MD5 layout as getMember: timestamp + resourceId + "1.0.0".
        String sign = MGSVMD5Util.getStringMD5(timeStamp + appKey + "1.0.0");
        String[] signLetter = sdkenTemp.getMiGuSign(mContext, sign);


        Map<String, String> map = new HashMap<>();
        String url = MGSVResource.getAuth();
        MGSVHeader header = new MGSVHeader();
        header.setContentType("application/json");
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appId", MGSVConfig.APP_ID);
        headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
        if (!TextUtils.isEmpty(MGSVPlayerResource.getPhoneNumber(mContext))) {
            headerParams.put("phoneNum", MGSVPlayerResource.getPhoneNumber(mContext));
        }

        // The IMEI is sent both as the "imme" header and, below, as deviceId in the body, each
        // only when non-empty.
        String imme = MGSVPhoneTool.getIMEI(mContext);
        if (!TextUtils.isEmpty(imme)) {
            headerParams.put("imme", imme);
        }

        header.setHeaderParams(headerParams);

        // Reads MGSV_CHANNEL_ID from manifest metadata; a missing package, a null metadata bundle
        // or any other exception leaves channelId null, and the body then has no channelid field.
        String channelId = null;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Apostrophes are stripped, so a metadata value of 'abc' becomes abc.
            channelId = appInfo.metaData.getString("MGSV_CHANNEL_ID");
            if (!TextUtils.isEmpty(channelId)) {
                channelId = channelId.replaceAll("'", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            channelId = null;
        }

        JSONObject jsonobjectRoot = new JSONObject();
        try {
            if (!TextUtils.isEmpty(channelId)) {
                jsonobjectRoot.put("channelid", channelId.replaceAll("'", ""));
            }
            jsonobjectRoot.put("phoneNum", phoneNum);
            jsonobjectRoot.put("resourceId", resourceId);
            jsonobjectRoot.put("resourceType", "POMS_PROGRAM_ID");
            PlayExtRequest request = new PlayExtRequest();
            // Only the exact names WIFI and UNKNOWN map to those values; any other string from
            // getNetType becomes CARRIER_NETWORK.
            String netType = MGSVTools.getNetType(mContext);
            if (NetworkType.WIFI.name().equals(netType)) {
                request.setNetworkType(NetworkType.WIFI);
            } else if (NetworkType.UNKNOWN.name().equals(netType)) {
                request.setNetworkType(NetworkType.UNKNOWN);
            } else {
                request.setNetworkType(NetworkType.CARRIER_NETWORK);
            }
            request.setCarrier(MGSVTools.getCarrier(mContext));
            //设置码率
            Codec preferredCodev = Codec.low;
            // 1 maps to normal, 2 to high, 3 to extreme_high and 4 to _1080p; 0, negatives and
            // values above 4 keep Codec.low.
            if (preferredCodevalue == 1) {
                preferredCodev = Codec.normal;
            } else if (preferredCodevalue == 2) {
                preferredCodev = Codec.high;
            } else if (preferredCodevalue == 3) {
                preferredCodev = Codec.extreme_high;
            } else if (preferredCodevalue == 4) {
                preferredCodev = Codec._1080p;
            }
            request.setPreferredCodec(preferredCodev);

            // The server receives enum names, not ordinal numbers.
            jsonobjectRoot.put("networkType", request.getNetworkType().name());
            jsonobjectRoot.put("carrier", request.getCarrier().name());
            jsonobjectRoot.put("preferredCodec", request.getPreferredCodec().name());
            if (!TextUtils.isEmpty(imme)){
                jsonobjectRoot.put("deviceId", imme);
            }

            // completion is always sent as "1".
            jsonobjectRoot.put("completion", "1");


            // These five fields carry the same appKey, version, timestamp, salt and sign that were
            // computed at the top.
            jsonobjectRoot.put("appkey", appKey);
            jsonobjectRoot.put("appVersion", "1.0.0");
            jsonobjectRoot.put("timestamp", timeStamp);
            jsonobjectRoot.put("salt", signLetter[0]);
            jsonobjectRoot.put("sign", signLetter[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MGSVHttpRequest request =
                new MGSVHttpRequest(url, "POST", header, map, jsonobjectRoot.toString());
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * Builds the header set used by most requests. The steps run in a fixed order, and a later put
     * replaces an earlier one under the same key.
     */
    private MGSVHeader getHeader() {
        Map<String, String> headerMap = new HashMap<>();
        //可以不添加
        headerMap.put("User-Agent", System.getProperty("http.agent"));

        //可选部分
        try {
            // Everything from here to the end of this try depends on the metadata bundle; if the
            // lookup throws, including on a null metaData, the channel, client, province, city and
            // stored-phone headers after that point are all skipped.
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            //终端CpId串：固定前缀 "20090000-99900-" 加上渠道ID
            String channelId = appInfo.metaData.getString("MGSV_CHANNEL_ID");
            if (!TextUtils.isEmpty(channelId)) {
                // A metadata channel of 'abc' gives the header value "20090000-99900-abc".
                String headerCpId = "20090000-99900-" + channelId.replaceAll("'", "");
                headerMap.put("X-UP-CLIENT-CHANNEL-ID", headerCpId);
            }

            String clientId = appInfo.metaData.getString("MGSV_CLIENT_ID");
            if (!TextUtils.isEmpty(clientId)) {
                // Apostrophes are stripped here too, and no SDKCEId header is sent when the
                // metadata value is absent.
                headerMap.put("SDKCEId", clientId.replaceAll("'", ""));
            }

            String clientProvinceCode = appInfo.metaData.getString("clientProvinceCode");
            if (!TextUtils.isEmpty(clientProvinceCode)) {
                headerMap.put("clientProvinceCode", clientProvinceCode.replaceAll("'",
                        ""));
            } else {
                // With no clientProvinceCode metadata the header is still sent, using the fixed
                // "02".
                headerMap.put("clientProvinceCode", "02");
            }

            //默认传递
            headerMap.put("clientCityId", "999999");

            //手机上次登录的手机号
            String phone = MGSVSharedPreferUtil.read(mContext,
                    "MEMBER_NUMBER");
            // The stored MEMBER_NUMBER fills mobile first; the MGSVPlayerResource phone number
            // further down overwrites it when present.
            if (!TextUtils.isEmpty(phone)) {
                headerMap.put("mobile", phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**可以不添加 */
        try {
            // IMEI failures are caught on their own, so they cannot drop the headers added before
            // or after this block.
            String imei = MGSVPhoneTool.getIMEI(mContext);
            if (!TextUtils.isEmpty(imei)) {
                headerMap.put("imei", imei);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // DeviceInfo's generated id is sent as clientId only when it is non-null and non-empty.
        String udidStr = DeviceInfo.generateUdid(mContext);
        if (udidStr != null && !udidStr.isEmpty()) {
            headerMap.put("clientId", udidStr);
        }

        /***********必须添加部分 */
        //必须传递
        headerMap.put("APP-VERSION-CODE", MGSVConfig.getVersionId());

        // The same version id goes out under two header names.
        headerMap.put("appVersion", MGSVConfig.getVersionId());

        //外部渠道ID必须传递
        headerMap.put("channel", "0126");

        //必传
        headerMap.put("appId", MGSVConfig.APP_ID);
        //客户端的终端ID
        headerMap.put("terminalId", MGSVConfig.TERMINAL_ID);

        // Placed after the stored-number step so this phone number wins for the mobile header.
        if (!TextUtils.isEmpty(MGSVPlayerResource.getPhoneNumber(mContext))) {
            headerMap.put("mobile", MGSVPlayerResource.getPhoneNumber(mContext));
        }

        // No content type is set on this header, unlike the ones built in checkVersion, getMember
        // and getAuth.
        MGSVHeader header = new MGSVHeader();
        header.setHeaderParams(headerMap);
        return header;
    }

    /**
     * 获取首页推荐
     */
    public void getRecommendFeed(final String channel, final MGSVNetHandler callback) {
        // reqNum is fixed at 10, and channel is added only when non-empty.
        String methodUrl = MGSVResource.getRecommendFeed();
        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();
        // The body is the empty JSON object "{}", sent along with a GET request.
        JSONObject jsonobjectRoot = new JSONObject();
        try {
            params.put("reqNum", "10");
            if (!TextUtils.isEmpty(channel)) {
                params.put("channel", channel);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        MGSVHttpRequest request =
                new MGSVHttpRequest(methodUrl, "GET", header, params, jsonobjectRoot.toString());
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Success needs a JSON body with code 200; any other code goes to onFail with
                    // the body, and a body that fails to parse is caught and also reported through
                    // onFail with the body.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        if (null != callback) {
                            callback.onSuccess(result);
                        }
                    } else {
                        if (null != callback) {
                            callback.onFail(result);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback) {
                        callback.onFail(result);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (null != callback) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(List<String> opts, MGSVNetHandler callback) {
        // A null or empty list fails with a fixed message before anything is sent.
        if (null == opts || opts.size() < 1) {
            if (null != callback) {
                callback.onFail("userId不可为空");
            }
            return;
        }
        //拼接多个请求参数
        StringBuffer param = new StringBuffer(MGSVResource.getUserInfo());
        // Joined like getPlayTime: ["u1", "u2"] becomes base + "u1,u2" after the trim below.
        for (int i = 0; i < opts.size(); i++) {
            param.append(opts.get(i));
            param.append(",");
        }
        String currentParam = param.substring(0, param.length() - 1);
        String methodUrl = currentParam;

        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();

        // Result and error are relayed without checks or caching.
        MGSVHttpRequest request = new MGSVHttpRequest(methodUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (null != callback) {
                    callback.onFail(error);
                }
            }
        });
    }

}
