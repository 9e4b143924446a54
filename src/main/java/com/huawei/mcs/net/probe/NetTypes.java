/*
 * Holds the shared constants and enums of the probe package: a table of timeouts, the default
 * probe type, and enumerations for report modes, task outcomes, reply and latency grades, signal
 * and link levels, and network kinds and subtypes.
 */
package com.huawei.mcs.net.probe;

public final class NetTypes {
    /**
     * Timeouts in milliseconds, ascending from 500 ms up to 600000 ms (ten minutes).
     */
    static final int[] timeoutsMs = {500, 2000, 5000, 30000, 60000, 120000, 300000, 600000};
    static final ProbeType defaultType = ProbeType.Tcp;

    /**
     * Chooses which snapshot changes make NetDetector.sendReport deliver an unforced report.
     */
    enum DetectMode {
        Default,
        Basic,
        Any
    }

    enum ProbeType {
        Tcp,
        Icmp,
        Http,
        System,
        Dummy
    }

    /**
     * Outcome passed to the task callbacks; NetDetector treats Progress as ongoing and the rest as
     * ending the task.
     */
    enum TaskResult {
        Success,
        Cancel,
        Progress,
        Fail
    }

    public enum ReplyCount {
        None,
        Some,
        Part,
        Many,
        Unknow
    }

    public enum LatencyLevel {
        Lost,
        Bad,
        Low,
        Busy3,
        Busy2,
        Busy1,
        Normal,
        Good,
        Fine,
        Unknow
    }

    public enum SignalLevel {
        None,
        Poor,
        Normal,
        Strong,
        Unknow
    }

    public enum LinkState {
        Disconnected,
        Unstable,
        Stable,
        Unknow
    }

    /**
     * Unknow covers any subtype code NetDetector.mobileTypeOf does not map.
     */
    public enum MobileSubtype {
        GPRS,
        EDGE,
        HSDPA,
        HSPA,
        HSUPA,
        CDMA,
        EVDO,
        UMTS,
        Unknow
    }

    /**
     * None means no active network; NetDetector starts no probe in that state.
     */
    public enum NetworkType2 {
        WIFI,
        Mobile,
        Bluetooth,
        Ether,
        Virtual,
        Other,
        None,
        Unknow
    }
}
