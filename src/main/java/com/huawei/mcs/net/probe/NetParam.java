/*
 * Resolves network-probe settings from McsConfig strings and caches each result in a static field,
 * so the first call reads the configuration and later calls return the stored value. Settings form
 * three groups: detect (probe type, URL, magic text, address, port, timeout), sniffer and ping.
 * Sniffer and ping getters fall back to the detect values when their own keys are absent. Most
 * getters that take a network type first resolve a general key, then a per-network key that
 * defaults to the general value. The readInt, readString and readIntArray helpers at the end turn
 * missing or unparsable values into the caller's default.
 */
package com.huawei.mcs.net.probe;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.net.probe.NetTypes.DetectMode;
import com.huawei.mcs.net.probe.NetTypes.ProbeType;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * All fields are private static caches, and the package-private static getters are the way in, so
 * no instance is used.
 */
public final class NetParam {
    private static String	detectUrl = null;
    private static String	detectMagic = null;						// "magic string in detect content";
    private static String	detectAddr;
    private static int		detectPort;
    /**
     * Base timeout that every per-network detect timeout falls back to; it starts at 2000.
     */
    private static int		detectTimeout = 2000;
    /**
     * Per-network timeouts; zero means not read yet, and any value of zero or below is re-read on
     * the next call.
     */
    private static int		timeoutWifi;
    private static int		timeoutMobile;
    private static int		timeoutBluetooth;
    private static int		timeoutEther;
    private static int		timeoutVirtual;
    private static int		timeoutOther;

    private static ProbeType	detectModel = null;
    /**
     * -100000 marks a threshold that has not been read yet; poorSignal and normalSignal also
     * return it when no threshold applies, so callers must treat it as "none".
     */
    private static int			poorWifi = -100000;
    private static int			poorMobile = -100000;
    private static int			normalWifi = -100000;
    private static int			normalMobile = -100000;

    /**
     * Mobile sub-type thresholds; each defaults to the general mobile threshold of the same kind
     * when its own key is absent.
     */
    private static int		poorGsm = -100000;
    private static int		poorCdma = -100000;
    private static int		poorEvdo = -100000;

    private static int		normalGsm = -100000;
    private static int		normalCdma = -100000;
    private static int		normalEvdo = -100000;

    /**
     * Retry counts; zero or below means not read, and the per-network counts default to
     * sniffRetry.
     */
    private static int		sniffRetry;
    private static int		sniffRetryWifi;
    private static int		sniffRetryMobile;
    private static int		sniffRetryBluetooth;
    private static int		sniffRetryEther;
    private static int		sniffRetryVirtual;
    private static int		sniffRetryOther;

    /**
     * Delay tables; null means not read, the base table defaults to NetTypes.timeoutsMs and the
     * per-network tables default to the base table.
     */
    private static int[]		sniffDelays = null;
    private static int[]		sniffDelaysWifi = null;
    private static int[]		sniffDelaysMobile = null;
    private static int[]		sniffDelaysBluetooth = null;
    private static int[]		sniffDelaysEther = null;
    private static int[]		sniffDelaysVirtual = null;
    private static int[]		sniffDelaysOther = null;

    /**
     * Sniffer settings; each empty or invalid value falls back to the matching detect setting.
     */
    private static ProbeType	snifferModel = null;
    private static String		snifferUrl = null;
    private static String		snifferMagic = null;
    private static String		snifferAddr = null;
    private static int			snifferPort = 0;
    
    /**
     * Ping settings; model, address and port fall back to the detect settings, and counts are
     * split into WIFI, Mobile and other buckets.
     */
    private static NetTypes.ProbeType	pingModel = null;
    private static String				pingAddr = null;
    private static int					pingPort = 0;
    private static int					pingCycle;
    private static int					pingThreads;
    private static int					pingThreadsWifi;
    private static int					pingThreadsMobile;
    private static int					pingThreadsOther;
    private static int					pingPackets;
    private static int					pingPacketsWifi;
    private static int					pingPacketsMobile;
    private static int					pingPacketsOther;
    private static int					pingInterval;
    private static int					pingIntervalWifi;
    private static int					pingIntervalMobile;
    private static int					pingIntervalOther;
    private static NetTypes.DetectMode	reportType = null;
    
    /**
     * Maps NET_REPORT_TYPE case-insensitively to a DetectMode once and caches it; a missing key
     * and any unrecognised text both give Default, and later configuration changes are not seen.
     */
    static DetectMode reportType() {
    	if (null == reportType) {
	    	String repType = NetParam.readString("NET_REPORT_TYPE", "DEFAULT");
	    	if (repType.equalsIgnoreCase("DEFAULT")) {
	    		reportType = NetTypes.DetectMode.Default;
	    	} else if (repType.equalsIgnoreCase("BASIC")) {
	    		reportType = NetTypes.DetectMode.Basic;
	    	} else if (repType.equalsIgnoreCase("ANY")) {
	    		reportType = NetTypes.DetectMode.Any;
	    	} else {
	    		reportType = NetTypes.DetectMode.Default;
	    	}
    	}
    	return reportType;
    }

    /**
     * Returns the poor-signal threshold for a network: WIFI reads NET_SIGNAL_POOR_WIFI (default
     * -95). Mobile reads the general mobile key before any sub-type key, because the CDMA, EVDO
     * and GSM-family keys default to it. For example, with NET_SIGNAL_POOR_MOBILE=-90 and no CDMA
     * key, CDMA gets -90. A configured value of exactly -100000 cannot be told apart from
     * "unread", so it is read again on every call.
     */
    static int poorSignal(NetTypes.NetworkType2 netType, NetTypes.MobileSubtype mobileType) {
    	if (NetTypes.NetworkType2.WIFI == netType) {
    		if (-100000 == NetParam.poorWifi)
    			NetParam.poorWifi = NetParam.readInt("NET_SIGNAL_POOR_WIFI", -95);
    		return NetParam.poorWifi;
    	} else if (NetTypes.NetworkType2.Mobile == netType) {
    		if (-100000 == NetParam.poorMobile)
    			NetParam.poorMobile = NetParam.readInt("NET_SIGNAL_POOR_MOBILE", -95);
    		// The CDMA and EVDO sub-types each have their own key and cache.
    		if (NetTypes.MobileSubtype.CDMA == mobileType) {
    			if (-100000 == NetParam.poorCdma)
    				NetParam.poorCdma = NetParam.readInt("NET_SIGNAL_POOR_CDMA", NetParam.poorMobile);
    			return NetParam.poorCdma;
    		} else if (NetTypes.MobileSubtype.EVDO == mobileType) {
    			if (-100000 == NetParam.poorEvdo)
    				NetParam.poorEvdo = NetParam.readInt("NET_SIGNAL_POOR_EVDO", NetParam.poorMobile);
    			return NetParam.poorEvdo;
    		} else if (NetTypes.MobileSubtype.GPRS == mobileType || 
    				NetTypes.MobileSubtype.EDGE == mobileType ||
    				NetTypes.MobileSubtype.HSDPA == mobileType ||
    				NetTypes.MobileSubtype.HSPA == mobileType || 
    				NetTypes.MobileSubtype.HSUPA == mobileType ||
    				NetTypes.MobileSubtype.UMTS == mobileType) {
    			// All six listed sub-types share the single GSM key and cache.
    			if (-100000 == NetParam.poorGsm)
    				NetParam.poorGsm = NetParam.readInt("NET_SIGNAL_POOR_GSM", NetParam.poorMobile);
    			return NetParam.poorGsm;
    		} else if (NetTypes.MobileSubtype.Unknow == mobileType) {
    			// An unknown sub-type, any unlisted sub-type, and any network other than WIFI or
    			// Mobile return the "none" marker.
    			return -100000;
    		}
    		return -100000;
    	}
    	return -100000;
    }

    /**
     * Same lookup as poorSignal but for the normal-signal threshold, with -70 as the WIFI and
     * mobile default.
     */
    static int normalSignal(NetTypes.NetworkType2 netType, NetTypes.MobileSubtype mobileType) {
    	if (NetTypes.NetworkType2.WIFI == netType) {
    		if (-100000 == NetParam.normalWifi)
    			NetParam.normalWifi = NetParam.readInt("NET_SIGNAL_NORMAL_WIFI", -70);
    		return NetParam.normalWifi;
    	} else if (NetTypes.NetworkType2.Mobile == netType) {
    		if (-100000 == NetParam.normalMobile)
    			NetParam.normalMobile = NetParam.readInt("NET_SIGNAL_NORMAL_MOBILE", -70);
    		if (NetTypes.MobileSubtype.CDMA == mobileType) {
    			if (-100000 == NetParam.normalCdma)
    				NetParam.normalCdma = NetParam.readInt("NET_SIGNAL_NORMAL_CDMA", NetParam.normalMobile);
    			return NetParam.normalCdma;
    		} else if (NetTypes.MobileSubtype.EVDO == mobileType) {
    			if (-100000 == NetParam.normalEvdo)
    				NetParam.normalEvdo = NetParam.readInt("NET_SIGNAL_NORMAL_EVDO", NetParam.normalMobile);
    			return NetParam.normalEvdo;
    		} else if (NetTypes.MobileSubtype.GPRS == mobileType || 
    				NetTypes.MobileSubtype.EDGE == mobileType ||
    				NetTypes.MobileSubtype.HSDPA == mobileType ||
    				NetTypes.MobileSubtype.HSPA == mobileType || 
    				NetTypes.MobileSubtype.HSUPA == mobileType ||
    				NetTypes.MobileSubtype.UMTS == mobileType) {
    			if (-100000 == NetParam.normalGsm)
    				NetParam.normalGsm = NetParam.readInt("NET_SIGNAL_NORMAL_GSM", NetParam.normalMobile);
    			return NetParam.normalGsm;
    		} else if (NetTypes.MobileSubtype.Unknow == mobileType) {
    			return -100000;
    		}
    		return -100000;
    	}
    	return -100000;
    }
    
    static ProbeType detectModel() { // NET_DETECT_MODEL=TCP/ICMP/DUMMY/HTTP/SYSTEM
    	// Parses NET_DETECT_MODEL once; a missing key or an unknown word gives
    	// NetTypes.defaultType.
    	if (null == detectModel) {
	    	String val = NetParam.readString("NET_DETECT_MODEL", null);
	    	if (null == val) {
	    		detectModel = NetTypes.defaultType;
	    	} else if (val.equalsIgnoreCase("TCP")) {
	    		detectModel = NetTypes.ProbeType.Tcp;
	    	} else if (val.equalsIgnoreCase("ICMP")) {
	    		detectModel = NetTypes.ProbeType.Icmp;
	    	} else if (val.equalsIgnoreCase("DUMMY")) {
	    		detectModel = NetTypes.ProbeType.Dummy;
	    	} else if (val.equalsIgnoreCase("HTTP")) {
	    		detectModel = NetTypes.ProbeType.Http;
	    	} else if (val.equalsIgnoreCase("SYSTEM")) {
	    		detectModel = NetTypes.ProbeType.System;
	    	} else {
	    		detectModel = NetTypes.defaultType;
	    	}
    	}
    	
    	// Downgrades a local copy so that the cached field keeps the configured choice and the
    	// check runs again on each call. HTTP without both a URL and magic text drops to TCP.
    	ProbeType defType = detectModel;
    	if (ProbeType.Http == defType) {
    		if (StringUtil.isNullOrEmpty(detectUrl()) || StringUtil.isNullOrEmpty(detectMagic())) {
    			defType = NetTypes.ProbeType.Tcp;
    		}
    	}
    	// Runs after the HTTP check so a demoted HTTP is also tested. For example, HTTP with no
    	// URL and no address ends as Dummy.
    	if (ProbeType.Tcp == defType) {
    		if (StringUtil.isNullOrEmpty(detectAddr()) || detectPort() == 0) {
    			defType = NetTypes.ProbeType.Dummy;
    		}
    	}
    	Logger.d("NetParam", "getDetectModel: " + defType);
    	return defType;
    }
    
    static String detectUrl() { // NET_DETECT_URL
    	// Re-reads only while the cached URL fails SnifferUtils.hasContent; the key's default is
    	// "".
    	if (!SnifferUtils.hasContent(NetParam.detectUrl)) {
    		NetParam.detectUrl = NetParam.readString("NET_DETECT_URL", "");
    	}
    	return NetParam.detectUrl;
    }
    static String detectMagic() { // NET_DETECT_MAGIC=foo bar baz
    	// The default is null, so an unset key is looked up again on every call until it is
    	// configured.
    	if (null == NetParam.detectMagic || NetParam.detectMagic.equals("")) {
    		NetParam.detectMagic = NetParam.readString("NET_DETECT_MAGIC", null);
    	}
    	return NetParam.detectMagic;
    }
    static String detectAddr() { // NET_DETECT_ADDR=10.1.1.5
    	// Re-reads while the cached address fails SnifferUtils.isNonEmpty; the default "" leaves
    	// it unset.
    	if (!SnifferUtils.isNonEmpty(detectAddr)) {
    		detectAddr = NetParam.readString("NET_DETECT_ADDR", "");
    	}
    	return detectAddr;
    }
    static int detectPort() { // NET_DETECT_PORT=80
    	// Re-reads while the cached port fails SnifferUtils.isValidPort. The default 0 is what
    	// detectModel treats as "no port".
    	if (!SnifferUtils.isValidPort(detectPort)) {
    		detectPort = NetParam.readInt("NET_DETECT_PORT", 0);
    	}
    	return NetParam.detectPort;
    }
    static int detectTimeout(NetTypes.NetworkType2 netType, NetTypes.MobileSubtype mobileType) {
    	// The base timeout is settled before any per-network key, because each per-network key
    	// uses it as its default.
    	if (detectTimeout <= 0) {
	    	detectTimeout = NetParam.readInt("NET_DETECT_TIMEOUT", 2000);
	    }

    	if (NetTypes.NetworkType2.WIFI == netType) {
    		if (timeoutWifi <= 0) {
    			timeoutWifi = NetParam.readInt("NET_DETECT_TIMEOUT_WIFI", detectTimeout);
    		}
    		return timeoutWifi;
    	} else if (NetTypes.NetworkType2.Mobile == netType) {
    		if (timeoutMobile <= 0) {
    			timeoutMobile = NetParam.readInt("NET_DETECT_TIMEOUT_MOBILE", detectTimeout);
    		}
    		return timeoutMobile;
    	} else if (NetTypes.NetworkType2.Bluetooth == netType) {
    		if (timeoutBluetooth <= 0) {
    			timeoutBluetooth = NetParam.readInt("NET_DETECT_TIMEOUT_BLUETOOTH", detectTimeout);
    		}
    		return timeoutBluetooth;
    	} else if (NetTypes.NetworkType2.Ether == netType) {
    		if (timeoutEther <= 0) {
    			timeoutEther = NetParam.readInt("NET_DETECT_TIMEOUT_ETHER", detectTimeout);
    		}
    		return timeoutEther;
    	} else if (NetTypes.NetworkType2.Virtual == netType) {
    		if (timeoutVirtual <= 0) {
    			timeoutVirtual = NetParam.readInt("NET_DETECT_TIMEOUT_VIRTUAL", detectTimeout);
    		}
    		return timeoutVirtual;
    	} else if (NetTypes.NetworkType2.Other == netType) {
    		if (timeoutOther <= 0) {
    			timeoutOther = NetParam.readInt("NET_DETECT_TIMEOUT_OTHER", detectTimeout);
    		}
    		return timeoutOther;
    	} else if (NetTypes.NetworkType2.Unknow == netType) {
    		if (timeoutOther <= 0) {
    			timeoutOther = NetParam.readInt("NET_DETECT_TIMEOUT_OTHER", detectTimeout);
    		}
    		return timeoutOther;
    	} else if (NetTypes.NetworkType2.None == netType) {
    		// None gives 0, and so does any unlisted network type.
    		return 0;
    	}
    	return 0;
    }

    
    static ProbeType snifferModel() { // NET_SNIFFER_MODEL=TCP/ICMP/DUMMY/HTTP/SYSTEM
    	// Parses NET_SNIFFER_MODEL once. A missing key or an unknown word caches the result of
    	// detectModel(), which is the detect type after its own downgrades.
    	if (null == snifferModel) {
	    	String val = NetParam.readString("NET_SNIFFER_MODEL", null);
	    	Logger.d("NetParam", "get snifferModel: " + val);
	    	if (null == val) {
	    		snifferModel = NetParam.detectModel();
	    	} else if (val.equalsIgnoreCase("TCP")) {
	    		snifferModel = NetTypes.ProbeType.Tcp;
	    	} else if (val.equalsIgnoreCase("ICMP")) {
	    		snifferModel = NetTypes.ProbeType.Icmp;
	    	} else if (val.equalsIgnoreCase("DUMMY")) {
	    		snifferModel = NetTypes.ProbeType.Dummy;
	    	} else if (val.equalsIgnoreCase("HTTP")) {
	    		snifferModel = NetTypes.ProbeType.Http;
	    	} else if (val.equalsIgnoreCase("SYSTEM")) {
	    		snifferModel = NetTypes.ProbeType.System;
	    	} else {
	    		snifferModel = NetParam.detectModel();
	    	}
    	}
    	
    	// Applies the same HTTP-to-TCP-to-Dummy downgrade as detectModel, but tests the sniffer
    	// URL, magic, address and port, which may themselves come from the detect keys.
    	ProbeType defType = snifferModel;
    	if (ProbeType.Http == defType) {
    		if (StringUtil.isNullOrEmpty(snifferUrl()) || StringUtil.isNullOrEmpty(snifferMagic())) {
    			defType = NetTypes.ProbeType.Tcp;
    		}
    	}
    	if (ProbeType.Tcp == defType) {
    		if (StringUtil.isNullOrEmpty(snifferAddr()) || snifferPort() == 0) {
    			defType = NetTypes.ProbeType.Dummy;
    		}
    	}
    	Logger.d("NetParam", "getSnifferModel: " + defType);
    	return defType;
    }
    static String snifferUrl() { // NET_SNIFFER_URL
    	// Tries NET_SNIFFER_URL, then reads NET_DETECT_URL directly rather than through the
    	// detectUrl cache.
    	if (!SnifferUtils.hasContent(snifferUrl)) {
    		snifferUrl = NetParam.readString("NET_SNIFFER_URL", "");
    		if (!SnifferUtils.hasContent(snifferUrl)) {
    			snifferUrl = NetParam.readString("NET_DETECT_URL", "");
    		}
    	}
    	return snifferUrl;
    }
    static String snifferMagic() { // NET_SNIFFER_MAGIC=foo bar baz
    	// Tries NET_SNIFFER_MAGIC, then takes detectMagic(), which may still be null.
    	if (null == snifferMagic || snifferMagic.equals("")) {
    		snifferMagic = NetParam.readString("NET_SNIFFER_MAGIC", null);
    		if (null == snifferMagic || snifferMagic.equals("")) {
    			snifferMagic = NetParam.detectMagic();
    		}
    	}
    	return snifferMagic;
    }
    static String snifferAddr() { // NET_SNIFFER_ADDR=10.1.1.5
    	// Tries NET_SNIFFER_ADDR, then the detect address.
    	if (!SnifferUtils.isNonEmpty(snifferAddr)) {
    		snifferAddr = NetParam.readString("NET_SNIFFER_ADDR", "");
    		if (!SnifferUtils.isNonEmpty(snifferAddr)) {
    			snifferAddr = NetParam.detectAddr();
    		}
    	}
    	return snifferAddr;
    }
    static int snifferPort() { // NET_SNIFFER_PORT=80
    	// Tries NET_SNIFFER_PORT, then the detect port, so 0 remains when neither key is set.
    	if (!SnifferUtils.isValidPort(snifferPort)) {
    		snifferPort = NetParam.readInt("NET_SNIFFER_PORT", 0);
    		if (!SnifferUtils.isValidPort(snifferPort)) {
    			snifferPort = NetParam.detectPort();
    		}
    	}
    	return NetParam.snifferPort;
    }
    
    
    static int sniffRetry(NetTypes.NetworkType2 netType, NetTypes.MobileSubtype mobileType) {
    	// General retry count, default 8. It must be settled first because every per-network key
    	// defaults to it.
    	if (NetParam.sniffRetry <= 0)
    		NetParam.sniffRetry = NetParam.readInt("NET_SNIFFER_RETRY", 8);
    	if (NetTypes.NetworkType2.WIFI == netType) {
    		if (NetParam.sniffRetryWifi <= 0)
    			NetParam.sniffRetryWifi = NetParam.readInt("NET_SNIFFER_RETRY_WIFI", NetParam.sniffRetry);
    		return NetParam.sniffRetryWifi;
    	} else if (NetTypes.NetworkType2.Mobile == netType) {
    		if (NetParam.sniffRetryMobile <= 0)
    			NetParam.sniffRetryMobile = NetParam.readInt("NET_SNIFFER_RETRY_MOBILE", NetParam.sniffRetry);
    		return NetParam.sniffRetryMobile;
    	} else if (NetTypes.NetworkType2.Bluetooth == netType) {
    		if (NetParam.sniffRetryBluetooth <= 0)
    			NetParam.sniffRetryBluetooth = NetParam.readInt("NET_SNIFFER_RETRY_BLUETOOTH", NetParam.sniffRetry);
    		return NetParam.sniffRetryBluetooth;
    	} else if (NetTypes.NetworkType2.Ether == netType) {
    		if (NetParam.sniffRetryEther <= 0)
    			NetParam.sniffRetryEther = NetParam.readInt("NET_SNIFFER_RETRY_ETHER", NetParam.sniffRetry);
    		return NetParam.sniffRetryEther;
    	} else if (NetTypes.NetworkType2.Virtual == netType) {
    		if (NetParam.sniffRetryVirtual <= 0)
    			NetParam.sniffRetryVirtual = NetParam.readInt("NET_SNIFFER_RETRY_VIRTUAL", NetParam.sniffRetry);
    		return NetParam.sniffRetryVirtual;
    	} else if (NetTypes.NetworkType2.Other == netType) {
    		if (NetParam.sniffRetryOther <= 0)
    			NetParam.sniffRetryOther = NetParam.readInt("NET_SNIFFER_RETRY_OTHER", NetParam.sniffRetry);
    		return NetParam.sniffRetryOther;
    	} else if (NetTypes.NetworkType2.Unknow == netType) {
    		if (NetParam.sniffRetryOther <= 0)
    			NetParam.sniffRetryOther = NetParam.readInt("NET_SNIFFER_RETRY_OTHER", NetParam.sniffRetry);
    		return NetParam.sniffRetryOther;
    	} else if (NetTypes.NetworkType2.None == netType) {
    		return 0;
    	}
    	return 0;
    }
    
    /**
     * Returns the delay for retry number idx. The per-network table is chosen and loaded on first
     * use; an idx past its end is clamped to the last entry, and the result is raised to at least
     * 100. A negative idx is not clamped and indexes out of range. None and unlisted network types
     * return 0 without touching the tables.
     */
    static int sniffDelay(NetTypes.NetworkType2 netType, NetTypes.MobileSubtype mobileType, int idx) {
    	if (null == NetParam.sniffDelays) {
    		NetParam.sniffDelays = NetParam.readIntArray("NET_SNIFFER_DELAYS", NetTypes.timeoutsMs);
    	}
    	int ms = 0;
    	if (NetTypes.NetworkType2.WIFI == netType) {
    		if (null == NetParam.sniffDelaysWifi)
    			NetParam.sniffDelaysWifi = NetParam.readIntArray("NET_SNIFFER_DELAYS_WIFI", NetParam.sniffDelays);
    		// For example, a table {200,500,1000} with idx 5 gives index 2, so 1000.
    		ms = NetParam.sniffDelaysWifi[(NetParam.sniffDelaysWifi.length <= idx) ? (NetParam.sniffDelaysWifi.length - 1) : idx];
    	} else if (NetTypes.NetworkType2.Mobile == netType) {
    		if (null == NetParam.sniffDelaysMobile)
    			NetParam.sniffDelaysMobile = NetParam.readIntArray("NET_SNIFFER_DELAYS_MOBILE", NetParam.sniffDelays);
    		ms = NetParam.sniffDelaysMobile[(NetParam.sniffDelaysMobile.length <= idx) ? (NetParam.sniffDelaysMobile.length - 1) : idx];
    	} else if (NetTypes.NetworkType2.Bluetooth == netType) {
    		if (null == NetParam.sniffDelaysBluetooth)
    			NetParam.sniffDelaysBluetooth = NetParam.readIntArray("NET_SNIFFER_DELAYS_BLUETOOTH", NetParam.sniffDelays);
    		ms = NetParam.sniffDelaysBluetooth[(NetParam.sniffDelaysBluetooth.length <= idx) ? (NetParam.sniffDelaysBluetooth.length - 1) : idx];
    	} else if (NetTypes.NetworkType2.Ether == netType) {
    		if (null == NetParam.sniffDelaysEther)
    			NetParam.sniffDelaysEther = NetParam.readIntArray("NET_SNIFFER_DELAYS_ETHER", NetParam.sniffDelays);
    		ms = NetParam.sniffDelaysEther[(NetParam.sniffDelaysEther.length <= idx) ? (NetParam.sniffDelaysEther.length - 1) : idx];
    	} else if (NetTypes.NetworkType2.Virtual == netType) {
    		if (null == NetParam.sniffDelaysVirtual)
    			NetParam.sniffDelaysVirtual = NetParam.readIntArray("NET_SNIFFER_DELAYS_VIRTUAL", NetParam.sniffDelays);
    		ms = NetParam.sniffDelaysVirtual[(NetParam.sniffDelaysVirtual.length <= idx) ? (NetParam.sniffDelaysVirtual.length - 1) : idx];
    	} else if (NetTypes.NetworkType2.Other == netType) {
    		if (null == NetParam.sniffDelaysOther)
    			NetParam.sniffDelaysOther = NetParam.readIntArray("NET_SNIFFER_DELAYS_OTHER", NetParam.sniffDelays);
    		ms = NetParam.sniffDelaysOther[(NetParam.sniffDelaysOther.length <= idx) ? (NetParam.sniffDelaysOther.length - 1) : idx];
    	} else if (NetTypes.NetworkType2.Unknow == netType) {
    		if (null == NetParam.sniffDelaysOther)
    			NetParam.sniffDelaysOther = NetParam.readIntArray("NET_SNIFFER_DELAYS_OTHER", NetParam.sniffDelays);
    		ms = NetParam.sniffDelaysOther[(NetParam.sniffDelaysOther.length <= idx) ? (NetParam.sniffDelaysOther.length - 1) : idx];
    	} else if (NetTypes.NetworkType2.None == netType) {
    		return 0;
    	} else {
    		return 0;
    	}
    	// Lower bound: a configured 50 returns 100.
    	return (100 > ms) ? 100 : ms;
    }


    // ===================net ping

    static NetTypes.ProbeType pingModel() { // NET_PING_MODEL=TCP/ICMP/DUMMY/SYSTEM
    	// Parses NET_PING_MODEL once. HTTP is stored as TCP, and a missing key or an unknown word
    	// takes detectModel(). Unlike detect and sniffer, the cached type is returned without
    	// re-checking the address or port.
    	if (null == pingModel) {
	    	String val = NetParam.readString("NET_PING_MODEL", null);
	    	if (null == val) {
	    		pingModel = NetParam.detectModel();
	    	} else if (val.equalsIgnoreCase("TCP")) {
	    		pingModel = NetTypes.ProbeType.Tcp;
	    	} else if (val.equalsIgnoreCase("ICMP")) {
	    		pingModel = NetTypes.ProbeType.Icmp;
	    	} else if (val.equalsIgnoreCase("DUMMY")) {
	    		pingModel = NetTypes.ProbeType.Dummy;
	    	} else if (val.equalsIgnoreCase("HTTP")) {
	    		pingModel = NetTypes.ProbeType.Tcp;
	    	} else if (val.equalsIgnoreCase("SYSTEM")) {
	    		pingModel = NetTypes.ProbeType.System;
	    	} else {
	    		pingModel = NetParam.detectModel();
	    	}
    	}
    	return NetParam.pingModel;
    }
    
    static String pingAddr() {
    	// Tries NET_PING_ADDR, then the detect address.
    	if (!SnifferUtils.isNonEmpty(pingAddr)) {
    		pingAddr = NetParam.readString("NET_PING_ADDR", "");
    		if (!SnifferUtils.isNonEmpty(pingAddr)) {
    			pingAddr = NetParam.detectAddr();
    		}
    	}
    	return pingAddr;
    }
    static int pingPort() { // NET_PING_PORT=80
    	// Tries NET_PING_PORT, then the detect port.
    	if (!SnifferUtils.isValidPort(NetParam.pingPort)) {
    		pingPort = NetParam.readInt("NET_PING_PORT", 0);
    		if (!SnifferUtils.isValidPort(NetParam.pingPort)) {
    			pingPort = NetParam.detectPort();
    		}
    	}
    	return NetParam.pingPort;
    }
    
    
    /**
     * Ignores both arguments; one cycle count (default 1) applies to every network.
     */
    static int pingCycle(NetTypes.NetworkType2 netType, NetTypes.MobileSubtype mobileType) {
    	if (NetParam.pingCycle <= 0)
    		NetParam.pingCycle = NetParam.readInt("NET_PING_CYCLE", 1);
    	return NetParam.pingCycle;
    }
    
    /**
     * Threads per cycle, default 5. WIFI and Mobile have their own keys; every other type,
     * including None and Unknow, uses the OTHER key.
     */
    static int pingThreads(NetTypes.NetworkType2 netType, NetTypes.MobileSubtype mobileType) {
    	if (NetParam.pingThreads <= 0)
    		NetParam.pingThreads = NetParam.readInt("NET_PING_THREADS_PER_CYCLE", 5);
    	if (NetTypes.NetworkType2.WIFI == netType) {
    		if (NetParam.pingThreadsWifi <= 0)
    			NetParam.pingThreadsWifi = NetParam.readInt("NET_PING_THREADS_PER_CYCLE_WIFI", NetParam.pingThreads);
    		return NetParam.pingThreadsWifi;
    	} else if (NetTypes.NetworkType2.Mobile == netType) {
    		if (NetParam.pingThreadsMobile <= 0)
    			NetParam.pingThreadsMobile = NetParam.readInt("NET_PING_THREADS_PER_CYCLE_MOBILE", NetParam.pingThreads);
    		return NetParam.pingThreadsMobile;
    	} else {
    		if (NetParam.pingThreadsOther <= 0)
    			NetParam.pingThreadsOther = NetParam.readInt("NET_PING_THREADS_PER_CYCLE_OTHER", NetParam.pingThreads);
    		return NetParam.pingThreadsOther;
    	}
    }
    /**
     * Packets per thread, default 1, with the same three network buckets as pingThreads.
     */
    static int pingPackets(NetTypes.NetworkType2 netType, NetTypes.MobileSubtype mobileType) {
    	if (NetParam.pingPackets <= 0)
    		NetParam.pingPackets = NetParam.readInt("NET_PING_PACKET_PER_THREAD", 1);
    	if (NetTypes.NetworkType2.WIFI == netType) {
    		if (NetParam.pingPacketsWifi <= 0)
    			NetParam.pingPacketsWifi = NetParam.readInt("NET_PING_PACKET_PER_THREAD_WIFI", NetParam.pingPackets);
    		return NetParam.pingPacketsWifi;
    	} else if (NetTypes.NetworkType2.Mobile == netType) {
    		if (NetParam.pingPacketsMobile <= 0)
    			NetParam.pingPacketsMobile = NetParam.readInt("NET_PING_PACKET_PER_THREAD_MOBILE", NetParam.pingPackets);
    		return NetParam.pingPacketsMobile;
    	} else {
    		if (NetParam.pingPacketsOther <= 0)
    			NetParam.pingPacketsOther = NetParam.readInt("NET_PING_PACKET_PER_THREAD_OTHER", NetParam.pingPackets);
    		return NetParam.pingPacketsOther;
    	}
    }
    /**
     * Gap between packets, default 100, with the same three network buckets.
     */
    static int pingInterval(NetTypes.NetworkType2 netType, NetTypes.MobileSubtype mobileType) {
    	if (NetParam.pingInterval <= 0)
    		NetParam.pingInterval = NetParam.readInt("NET_PING_PACKET_INTERVAL", 100);
    	if (NetTypes.NetworkType2.WIFI == netType) {
    		if (NetParam.pingIntervalWifi <= 0)
    			NetParam.pingIntervalWifi = NetParam.readInt("NET_PING_PACKET_INTERVAL_WIFI", NetParam.pingInterval);
    		return NetParam.pingIntervalWifi;
    	} else if (NetTypes.NetworkType2.Mobile == netType) {
    		if (NetParam.pingIntervalMobile <= 0)
    			NetParam.pingIntervalMobile = NetParam.readInt("NET_PING_PACKET_INTERVAL_MOBILE", NetParam.pingInterval);
    		return NetParam.pingIntervalMobile;
    	} else {
    		if (NetParam.pingIntervalOther <= 0)
    			NetParam.pingIntervalOther = NetParam.readInt("NET_PING_PACKET_INTERVAL_OTHER", NetParam.pingInterval);
    		return NetParam.pingIntervalOther;
    	}
    }

    static int readInt(String key, int defVal) {
        // A missing key returns defVal, and text that Integer.parseInt rejects is caught and also
        // gives defVal. For example, "12" gives 12 and "12ms" gives defVal.
        try {
            String value = McsConfig.get(key);
            if (null == value) {
                return defVal;
            }
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return defVal;
    }

    static String readString(String key, String defVal) {
        // An empty string is treated like a missing key. This call is outside any try, so an
        // exception from McsConfig.get reaches the caller.
        String value = McsConfig.get(key);
        if (null == value || value.equals("")) {
            return defVal;
        }
        return value;
    }

    static int[] readIntArray(String key, int[] defVal) {
        // Splits on commas and trims each piece, so "500, 1000,2000" gives {500,1000,2000}. One
        // bad piece such as "500,x" makes the whole result defVal.
        try {
            String value = McsConfig.get(key);
            if (null == value) {
                return defVal;
            }

            String[] segs = value.split(",");
            // String.split drops trailing empty pieces, so a value of "," yields no segments and
            // falls through to defVal.
            if (segs.length > 0) {
            	int[] array = new int[segs.length];
                for (int i = 0; i < segs.length; i++) {
					array[i] = Integer.parseInt(segs[i].trim());
				}
                return array;
            }
        } catch (Exception e) {
        }
        return defVal;
    }
}
