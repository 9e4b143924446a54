/*
 * A plain holder of player settings as public fields that callers set directly. Fields without an
 * initial value start at Java's defaults of 0, false or null. So among the flags only the hardware
 * decoder starts on, and the playback rate, address family, report period and DNS refresh interval
 * have set values.
 */
package com.ixvevik.player.playerConfig;

/**
 * Decoding, buffering and network settings of the player.
 */
public class MGPlayerPropertyConfig {
    /** 0: system order, 1: IPv4 first, 2: IPv6 first. */
    public int addrFamilyPriority = 1;
    public String hlsKeyPath;
    public boolean isHwDecoder = true;
    public int dnsCache;
    public boolean hlsQuickStart;
    public boolean isHlsQuickSeek;
    public boolean httpKeepAlive;
    public float playbackRate = 1.0f;
    public int bufferingTimeLimit;
    public int loadingTimeout;
    public int bufferingTimeout;
    public boolean rtmpLowLatency;
    public int reconnectTimeout;
    public boolean mutePlay;
    public int flvProbeSize;
    public int downloadRate;
    public int tsDownloadCntPrepared;
    public int minCachedMilliSecondWhenSeeking;
    public boolean hlsVodCacheEnabled;
    public boolean bufferDataPrepared;
    public String httpProxy;
    /** Seconds between play-duration reports. */
    public int playDurationEventPeriod = 60;
    /**
     * It is private and has only a getter, so every instance reads 300 seconds.
     */
    private int httpDnsRefreshTimeintervalSec = 300;

    public int getHttpDnsRefreshTimeintervalSec() {
        return httpDnsRefreshTimeintervalSec;
    }

    @Override
    public String toString() {
        // Prints six of the settings, not all of them.
        return "MGPlayerPropertyConfig{hwDecoder=" + isHwDecoder + ", hlsQuickStart=" + hlsQuickStart
                + ", playbackRate=" + playbackRate + ", loadingTimeout=" + loadingTimeout
                + ", bufferingTimeout=" + bufferingTimeout + ", mutePlay=" + mutePlay + "}";
    }
}
