/*
 * Holds one on/off switch per first-frame stage, and all start on. Each setter writes one field,
 * and the getter right below it reads that same field. A stage is therefore switched under its
 * stage name and checked under the name of the event reported for it, as with
 * setCreatePlayerEnable and isInitialEventEnabled.
 */
package com.ixvevik.player.sqm.event;

/**
 * Which first-frame events the player reports. Each stage has one switch, all on at first: it is
 * set under the stage's name (MGSqm's kSQM... flags) and read under the name of the event the
 * dispatcher lets through for it.
 */
public class FirstEventEnableParam {
    /** Event 26100000, the player created. */
    private boolean createPlayerEnabled = true;
    /** Event 30000008, the data source set. */
    private boolean setURLEnabled = true;
    /** Event 26100002, the start command. */
    private boolean startCmdEnabled = true;
    /** Event 26100003, the load-balancer answer. */
    private boolean gSLBReqEnabled = true;
    /** Event 26100010. */
    private boolean dNSParseEnabled = true;
    /** Event 26100006. */
    private boolean tCPOpenEnabled = true;
    /** Event 26100007. */
    private boolean m3U8ReqEnabled = true;
    /** Event 26100013. */
    private boolean m3U8ParseEnabled = true;
    /** Event 26100011. */
    private boolean mediaOpenEnabled = true;
    /** Event 26100012. */
    private boolean mediaInfoEnabled = true;
    /** Event 26100004. */
    private boolean tSReqEnabled = true;
    /** Event 26100009. */
    private boolean decoderInitEnabled = true;
    /** Event 26100017. */
    private boolean contiSeekEnabled = true;
    /** Event 26100008. */
    private boolean firstDecoderDataEnabled = true;
    /** Event 26100005. */
    private boolean httpConnectEnabled = true;

    public void setCreatePlayerEnable(boolean enabled) {
        createPlayerEnabled = enabled;
    }

    public boolean isInitialEventEnabled() {
        return createPlayerEnabled;
    }

    public void setSetURLEnable(boolean enabled) {
        setURLEnabled = enabled;
    }

    /**
     * Reads the switch set by setSetURLEnable, not a separate performance flag.
     */
    public boolean isPerformanceDataEnabled() {
        return setURLEnabled;
    }

    public void setStartCmdEnable(boolean enabled) {
        startCmdEnabled = enabled;
    }

    /**
     * Reads the start-command switch set by setStartCmdEnable.
     */
    public boolean isSessionCreatedEnabled() {
        return startCmdEnabled;
    }

    public void setGSLBReqEnable(boolean enabled) {
        gSLBReqEnabled = enabled;
    }

    /**
     * Reads the load-balancer switch set by setGSLBReqEnable.
     */
    public boolean isSessionAllocatedEnabled() {
        return gSLBReqEnabled;
    }

    public void setDNSParseEnable(boolean enabled) {
        dNSParseEnabled = enabled;
    }

    /**
     * Example: setDNSParseEnable(false) makes this return false, while every other getter keeps
     * its own value.
     */
    public boolean isSurfaceCreateEndEnabled() {
        return dNSParseEnabled;
    }

    public void setTCPOpenEnable(boolean enabled) {
        tCPOpenEnabled = enabled;
    }

    /**
     * Reads the switch set by setTCPOpenEnable.
     */
    public boolean isHttpResponseFailEnabled() {
        return tCPOpenEnabled;
    }

    public void setM3U8ReqEnable(boolean enabled) {
        m3U8ReqEnabled = enabled;
    }

    /**
     * Reads the switch set by setM3U8ReqEnable.
     */
    public boolean isNotFoundEnabled() {
        return m3U8ReqEnabled;
    }

    public void setM3U8ParseEnable(boolean enabled) {
        m3U8ParseEnabled = enabled;
    }

    /**
     * Reads the switch set by setM3U8ParseEnable.
     */
    public boolean isVideoFrameRenderedEnabled() {
        return m3U8ParseEnabled;
    }

    public void setMediaOpenEnable(boolean enabled) {
        mediaOpenEnabled = enabled;
    }

    /**
     * Reads the switch set by setMediaOpenEnable.
     */
    public boolean isPlayerStartPreparingEnabled() {
        return mediaOpenEnabled;
    }

    public void setMediaInfoEnable(boolean enabled) {
        mediaInfoEnabled = enabled;
    }

    /**
     * Reads the switch set by setMediaInfoEnable.
     */
    public boolean isPlayerPreparedEnabled() {
        return mediaInfoEnabled;
    }

    public void setTSReqEnable(boolean enabled) {
        tSReqEnabled = enabled;
    }

    /**
     * Reads the switch set by setTSReqEnable.
     */
    public boolean isBufferingStartEnabled() {
        return tSReqEnabled;
    }

    public void setDecoderInitEnable(boolean enabled) {
        decoderInitEnabled = enabled;
    }

    /**
     * Reads the switch set by setDecoderInitEnable.
     */
    public boolean isSurfaceCreateStartEnabled() {
        return decoderInitEnabled;
    }

    public void setContiSeekEnable(boolean enabled) {
        contiSeekEnabled = enabled;
    }

    /**
     * Reads the switch set by setContiSeekEnable, so turning off that stage hides this event.
     */
    public boolean isVideoFirstRenderEnabled() {
        return contiSeekEnabled;
    }

    public void setFirstDecoderDataEnable(boolean enabled) {
        firstDecoderDataEnabled = enabled;
    }

    /**
     * Reads the switch set by setFirstDecoderDataEnable.
     */
    public boolean isFirstVideoFrameDecodedEnabled() {
        return firstDecoderDataEnabled;
    }

    public void setHttpConnectEnable(boolean enabled) {
        httpConnectEnabled = enabled;
    }

    /**
     * Reads the switch set by setHttpConnectEnable; like the others, it stays true until that
     * setter is called with false.
     */
    public boolean isHttpResponseHeaderEnabled() {
        return httpConnectEnabled;
    }
}
