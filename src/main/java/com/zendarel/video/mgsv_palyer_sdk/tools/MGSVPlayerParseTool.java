package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;

import com.ixvevik.player.playerConfig.MGSequenceConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVConfigBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the answers of the video service that the player itself asks for. An answer is
 * {"code":200,"message":...,"body":{...}}; any other code is a refusal.
 */
public class MGSVPlayerParseTool {
    /** Marks a Dolby value the config does not set. */
    private static final int UNSET = -2;
    private static MGSVConfigBean.SqmBean sSqmBean;
    private static MGSVConfigBean.AdBean sAdBean;

    /**
     * Whether quality reports are sent, as the last config taken in said; null before any.
     */
    public static MGSVConfigBean.SqmBean getSqmBean() {
        return sSqmBean;
    }

    /**
     * Whether ads are asked for, as the last config taken in said; null before any.
     */
    public static MGSVConfigBean.AdBean getAdBean() {
        return sAdBean;
    }

    /**
     * The player config in the answer (fresh: just fetched, or else the stored copy), null when
     * it is not one; its report and ad switches become the SDK's.
     */
    public static MGSVConfigBean parseMGSVConfigBean(String json, Context context, boolean fresh) {
        JSONObject body = body(json);
        if (body == null) {
            return null;
        }
        MGSVConfigBean bean = new MGSVConfigBean();
        bean.setAddrFamilyPriority(body.optInt("addrFamilyPriority", 1));
        bean.setHlsKeyPath(body.optString("hlsKeyPath"));
        bean.setHwDecoder(body.optBoolean("hwDecoder", true));
        bean.setDnsCache(body.optInt("dnsCache"));
        bean.setHlsQuickStart(body.optBoolean("hlsQuickStart"));
        bean.setHttpKeepAlive(body.optBoolean("httpKeepAlive"));
        bean.setPlaybackRate((float) body.optDouble("playbackRate", 1.0));
        bean.setBufferingTimeLimit(body.optInt("bufferingTimeLimit"));
        bean.setLoadingTimeout(body.optInt("loadingTimeout"));
        bean.setBufferingTimeout(body.optInt("bufferingTimeout"));
        bean.setReconnectTimeout(body.optInt("reconnectTimeout"));
        bean.setMutePlay(body.optBoolean("mutePlay"));
        bean.setFlvProbeSize(body.optInt("flvProbeSize"));
        bean.setHlsQuickSeek(body.optBoolean("hlsQuickSeek"));
        bean.setDownloadRate(body.optInt("downloadRate"));
        bean.setTsDownloadCntPrepared(body.optInt("tsDownloadCntPrepared"));
        bean.setMinCachedMSecWhenSeeking(body.optInt("minCachedMSecWhenSeeking"));
        bean.setHlsVodCacheEnabled(body.optBoolean("hlsVodCacheEnabled"));
        bean.setBufferDataPrepared(body.optBoolean("bufferDataPrepared"));
        JSONObject cdn = body.optJSONObject("cdnMap");
        if (cdn != null) {
            Map<String, String> cdnMap = new HashMap<>();
            Iterator<String> keys = cdn.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                cdnMap.put(key, cdn.optString(key));
            }
            bean.setCdnMap(cdnMap);
        }
        bean.setDolbyDapOnOff(body.optInt("dolbyDapOnOff", UNSET));
        bean.setDolbyDialogEnhancementGain(body.optInt("dolbyDialogEnhancementGain", UNSET));
        bean.setDolbyEndPoint(body.optInt("dolbyEndPoint", UNSET));
        bean.setDolbyMainIndex(body.optInt("dolbyMainIndex", UNSET));
        JSONArray logos = body.optJSONArray("logos");
        if (logos != null) {
            List<MGSequenceConfig.SeqInfo> infos = new ArrayList<>();
            for (int i = 0; i < logos.length(); i++) {
                JSONObject logo = logos.optJSONObject(i);
                if (logo == null) {
                    continue;
                }
                MGSequenceConfig.SeqInfo info = new MGSequenceConfig.SeqInfo();
                info.path = logo.optString("path");
                info.scale = logo.optDouble("scale", 0.1);
                info.paddingScaleH = logo.optDouble("paddingScaleH", 0);
                info.paddingScaleV = logo.optDouble("paddingScaleV", 0);
                info.duration = logo.optLong("duration");
                infos.add(info);
            }
            bean.setLogoSeqInfoList(infos);
        }
        MGSVConfigBean.SqmBean sqm = new MGSVConfigBean.SqmBean();
        sqm.setEnableSqmSwitch(body.optBoolean("enableSqmSwitch"));
        bean.setSqmBean(sqm);
        MGSVConfigBean.AdBean ad = new MGSVConfigBean.AdBean();
        ad.setNeedAd(body.optBoolean("needAd"));
        bean.setAdBean(ad);
        sSqmBean = sqm;
        sAdBean = ad;
        return bean;
    }

    /**
     * The data-usage threshold of the user's order, -2 when the answer has none.
     */
    public static int parseThreshold(String json) {
        JSONObject body = body(json);
        return body != null ? body.optInt("threshold", UNSET) : UNSET;
    }

    private static JSONObject body(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return object.optInt("code") == 200 ? object.optJSONObject("body") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
