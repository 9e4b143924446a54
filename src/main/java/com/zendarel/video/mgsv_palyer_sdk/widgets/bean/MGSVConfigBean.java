/*
 * Holds the player settings read from the video service, each as a plain field with a getter and
 * setter and no checks or defaults of its own. A field the service leaves unset keeps Java's
 * default: 0, false, 0.0 or null. Quality reporting and ads each sit in a small nested bean that
 * stays null until set.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.util.List;
import java.util.Map;

/**
 * The player settings the video service hands out: decoding, buffering, CDN, Dolby and logos, whether quality reports are sent and whether ads are asked for.
 */
public class MGSVConfigBean {
    /**
     * Kept as a raw int, with no check that it is in range.
     */
    private int addrFamilyPriority;
    private String hlsKeyPath;
    private boolean hwDecoder;
    private int dnsCache;
    private boolean hlsQuickStart;
    private boolean httpKeepAlive;
    /**
     * Defaults to 0.0 when unset, not to normal speed.
     */
    private float playbackRate;
    /**
     * The four timing and limit values below are raw ints; this class gives them no unit and no
     * floor.
     */
    private int bufferingTimeLimit;
    private int loadingTimeout;
    private int bufferingTimeout;
    private int reconnectTimeout;
    /**
     * When false, which is also the default, playback is not marked as muted.
     */
    private boolean mutePlay;
    private int flvProbeSize;
    private boolean hlsQuickSeek;
    private int downloadRate;
    private int tsDownloadCntPrepared;
    private int minCachedMSecWhenSeeking;
    private boolean hlsVodCacheEnabled;
    private boolean bufferDataPrepared;
    /**
     * Stored by reference and returned as is, so a caller that changes the returned map changes
     * this config too; null until set.
     */
    private Map<String, String> cdnMap;
    /**
     * The Dolby values are raw ints passed through unchecked.
     */
    private int dolbyDapOnOff;
    private int dolbyDialogEnhancementGain;
    private int dolbyEndPoint;
    private int dolbyMainIndex;
    /**
     * Uses the player library's own sequence type, so these entries can go to that library
     * unconverted; stored by reference and null until set.
     */
    private List<MGSequenceConfig.SeqInfo> logoSeqInfoList;
    /**
     * Null until set, so reading getSqmBean().isEnableSqmSwitch() needs a null check first.
     */
    private SqmBean sqmBean;
    /**
     * Null until set, like sqmBean.
     */
    private AdBean adBean;

    public int getAddrFamilyPriority() {
        return addrFamilyPriority;
    }

    public void setAddrFamilyPriority(int addrFamilyPriority) {
        this.addrFamilyPriority = addrFamilyPriority;
    }

    public String getHlsKeyPath() {
        return hlsKeyPath;
    }

    public void setHlsKeyPath(String hlsKeyPath) {
        this.hlsKeyPath = hlsKeyPath;
    }

    public boolean isHwDecoder() {
        return hwDecoder;
    }

    public void setHwDecoder(boolean hwDecoder) {
        this.hwDecoder = hwDecoder;
    }

    public int getDnsCache() {
        return dnsCache;
    }

    public void setDnsCache(int dnsCache) {
        this.dnsCache = dnsCache;
    }

    public boolean isHlsQuickStart() {
        return hlsQuickStart;
    }

    public void setHlsQuickStart(boolean hlsQuickStart) {
        this.hlsQuickStart = hlsQuickStart;
    }

    public boolean isHttpKeepAlive() {
        return httpKeepAlive;
    }

    public void setHttpKeepAlive(boolean httpKeepAlive) {
        this.httpKeepAlive = httpKeepAlive;
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    public void setPlaybackRate(float playbackRate) {
        this.playbackRate = playbackRate;
    }

    public int getBufferingTimeLimit() {
        return bufferingTimeLimit;
    }

    public void setBufferingTimeLimit(int bufferingTimeLimit) {
        this.bufferingTimeLimit = bufferingTimeLimit;
    }

    public int getLoadingTimeout() {
        return loadingTimeout;
    }

    public void setLoadingTimeout(int loadingTimeout) {
        this.loadingTimeout = loadingTimeout;
    }

    public int getBufferingTimeout() {
        return bufferingTimeout;
    }

    public void setBufferingTimeout(int bufferingTimeout) {
        this.bufferingTimeout = bufferingTimeout;
    }

    public int getReconnectTimeout() {
        return reconnectTimeout;
    }

    public void setReconnectTimeout(int reconnectTimeout) {
        this.reconnectTimeout = reconnectTimeout;
    }

    public boolean isMutePlay() {
        return mutePlay;
    }

    public void setMutePlay(boolean mutePlay) {
        this.mutePlay = mutePlay;
    }

    public int getFlvProbeSize() {
        return flvProbeSize;
    }

    public void setFlvProbeSize(int flvProbeSize) {
        this.flvProbeSize = flvProbeSize;
    }

    public boolean isHlsQuickSeek() {
        return hlsQuickSeek;
    }

    public void setHlsQuickSeek(boolean hlsQuickSeek) {
        this.hlsQuickSeek = hlsQuickSeek;
    }

    public int getDownloadRate() {
        return downloadRate;
    }

    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }

    public int getTsDownloadCntPrepared() {
        return tsDownloadCntPrepared;
    }

    public void setTsDownloadCntPrepared(int tsDownloadCntPrepared) {
        this.tsDownloadCntPrepared = tsDownloadCntPrepared;
    }

    public int getMinCachedMSecWhenSeeking() {
        return minCachedMSecWhenSeeking;
    }

    public void setMinCachedMSecWhenSeeking(int minCachedMSecWhenSeeking) {
        this.minCachedMSecWhenSeeking = minCachedMSecWhenSeeking;
    }

    public boolean isHlsVodCacheEnabled() {
        return hlsVodCacheEnabled;
    }

    public void setHlsVodCacheEnabled(boolean hlsVodCacheEnabled) {
        this.hlsVodCacheEnabled = hlsVodCacheEnabled;
    }

    public boolean isBufferDataPrepared() {
        return bufferDataPrepared;
    }

    public void setBufferDataPrepared(boolean bufferDataPrepared) {
        this.bufferDataPrepared = bufferDataPrepared;
    }

    public Map<String, String> getCdnMap() {
        return cdnMap;
    }

    public void setCdnMap(Map<String, String> cdnMap) {
        // Keeps the caller's map itself rather than a copy.
        this.cdnMap = cdnMap;
    }

    public int getDolbyDapOnOff() {
        return dolbyDapOnOff;
    }

    public void setDolbyDapOnOff(int dolbyDapOnOff) {
        this.dolbyDapOnOff = dolbyDapOnOff;
    }

    public int getDolbyDialogEnhancementGain() {
        return dolbyDialogEnhancementGain;
    }

    public void setDolbyDialogEnhancementGain(int dolbyDialogEnhancementGain) {
        this.dolbyDialogEnhancementGain = dolbyDialogEnhancementGain;
    }

    public int getDolbyEndPoint() {
        return dolbyEndPoint;
    }

    public void setDolbyEndPoint(int dolbyEndPoint) {
        this.dolbyEndPoint = dolbyEndPoint;
    }

    public int getDolbyMainIndex() {
        return dolbyMainIndex;
    }

    public void setDolbyMainIndex(int dolbyMainIndex) {
        this.dolbyMainIndex = dolbyMainIndex;
    }

    public List<MGSequenceConfig.SeqInfo> getLogoSeqInfoList() {
        return logoSeqInfoList;
    }

    public void setLogoSeqInfoList(List<MGSequenceConfig.SeqInfo> logoSeqInfoList) {
        // Keeps the caller's list itself rather than a copy.
        this.logoSeqInfoList = logoSeqInfoList;
    }

    public SqmBean getSqmBean() {
        return sqmBean;
    }

    public void setSqmBean(SqmBean sqmBean) {
        this.sqmBean = sqmBean;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    /**
     * Whether playback quality reports are sent.
     */
    public static class SqmBean {
        /**
         * False by default, so reports stay off unless the service turns them on.
         */
        private boolean enableSqmSwitch;

        public boolean isEnableSqmSwitch() {
            return enableSqmSwitch;
        }

        public void setEnableSqmSwitch(boolean enableSqmSwitch) {
            this.enableSqmSwitch = enableSqmSwitch;
        }
    }

    /**
     * Whether ads are asked for.
     */
    public static class AdBean {
        /**
         * False by default, so no ads are asked for unless the service asks.
         */
        private boolean needAd;

        public boolean isNeedAd() {
            return needAd;
        }

        public void setNeedAd(boolean needAd) {
            this.needAd = needAd;
        }
    }
}
