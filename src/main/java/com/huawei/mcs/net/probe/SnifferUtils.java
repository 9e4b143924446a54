/*
 * Static helpers for the network probes: reachability and TCP-connect timers that return latency
 * in milliseconds or -1, string checks, and mappings from NetTypes enum values to upper-case
 * display names. The timers block the calling thread for up to the given timeout, and NetSniffer
 * calls them from its own probing thread. Each name mapping returns a fixed fallback for any value
 * it does not list, including null.
 */
package com.huawei.mcs.net.probe;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class SnifferUtils {
    /**
     * True for any non-null, non-empty string; whitespace alone counts as content.
     */
    public static boolean isNonEmpty(String v) {
        return (v != null) && (!v.equals(""));
    }

    /**
     * Same test as isNonEmpty.
     */
    public static boolean hasContent(String value) {
        return (value != null) && (!value.equals(""));
    }

    /**
     * Resolves host, then times InetAddress.isReachable with timeout in ms; returns the elapsed ms
     * without clamping, or -1 if the host cannot be resolved, is unreachable, or an I/O error
     * occurs.
     */
    public static int pingHost(String host, int timeout) {
        long start, end;
        int time;
        int result;
        try {
            // Name resolution happens before start is taken, so DNS time is neither counted nor
            // bounded by timeout.
            InetAddress address = InetAddress.getByName(host);
            start = System.currentTimeMillis();

            if (address.isReachable(timeout)) {
                end = System.currentTimeMillis();

                time = (int) (end - start);
                result = time;
            } else {
                Log.w("", "tryReachable, unReachable");
                result = -1;
            }
        } catch (UnknownHostException ex) {
            result = -1;
            Log.e("", "UnknownHostException occurs");
        } catch (IOException ex) {
            result = -1;
            Log.e("", "IOException occurs");
        }

        return result;
    }

    /**
     * Times a socket connect bounded by timeOut ms; returns the elapsed ms clamped to 0..2000, or
     * -1 on any failure, including a failure to close the socket.
     */
    public static int tcpConnect(String hostAddress, int port, int timeOut) {
        Socket socket = null;

        long start, end;
        int result = -1;
        try {
            // Building the address resolves the host before the timer starts; an unresolved host
            // then makes connect throw, which yields -1.
            InetSocketAddress socketAddress = new InetSocketAddress(hostAddress, port);
            socket = new Socket();
            start = System.currentTimeMillis();
            socket.connect(socketAddress, timeOut);
            end = System.currentTimeMillis();
            // e.g. 35 ms stays 35, while 2600 ms becomes 2000, matching the cap in the HTTP probe.
            result = (int) (end - start);
            if (result < 0) {
                result = 0;
            }
            if (result > 2000) {
                result = 2000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
        }

        return result;
    }

    /**
     * None maps to an empty string rather than its name; any other unlisted value, including null,
     * gives "NULL".
     */
    protected static String networkTypeName(NetTypes.NetworkType2 type) {
        if (NetTypes.NetworkType2.None == type) {
            return "";
        } else if (NetTypes.NetworkType2.WIFI == type) {
            return "WIFI";
        } else if (NetTypes.NetworkType2.Mobile == type) {
            return "MOBILE";
        } else if (NetTypes.NetworkType2.Bluetooth == type) {
            return "BLUETOOTH";
        } else if (NetTypes.NetworkType2.Ether == type) {
            return "ETHER";
        } else if (NetTypes.NetworkType2.Virtual == type) {
            return "VIRTUAL";
        } else if (NetTypes.NetworkType2.Other == type) {
            return "OTHER";
        } else if (NetTypes.NetworkType2.Unknow == type) {
            return "UNKNOW";
        } else {
            return "NULL";
        }
    }

    /**
     * Unlisted subtypes and null give "NULL".
     */
    protected static String radioTypeName(NetTypes.MobileSubtype type) {
        if (NetTypes.MobileSubtype.GPRS == type) {
            return "GPRS";
        } else if (NetTypes.MobileSubtype.EDGE == type) {
            return "EDGE";
        } else if (NetTypes.MobileSubtype.HSDPA == type) {
            return "HSDPA";
        } else if (NetTypes.MobileSubtype.HSPA == type) {
            return "HSPA";
        } else if (NetTypes.MobileSubtype.HSUPA == type) {
            return "HSUPA";
        } else if (NetTypes.MobileSubtype.CDMA == type) {
            return "CDMA";
        } else if (NetTypes.MobileSubtype.EVDO == type) {
            return "EVDO";
        } else if (NetTypes.MobileSubtype.UMTS == type) {
            return "UMTS";
        } else if (NetTypes.MobileSubtype.Unknow == type) {
            return "UNKNOW";
        } else {
            return "NULL";
        }
    }

    /**
     * Unlisted levels and null give "NULL".
     */
    protected static String signalLevelName(NetTypes.SignalLevel level) {
        if (NetTypes.SignalLevel.Poor == level) {
            return "POOR";
        } else if (NetTypes.SignalLevel.Normal == level) {
            return "NORMAL";
        } else if (NetTypes.SignalLevel.Strong == level) {
            return "STRONG";
        } else if (NetTypes.SignalLevel.Unknow == level) {
            return "UNKNOW";
        } else {
            return "NULL";
        }
    }

    /**
     * Busy1, Busy2 and Busy3 share the name "BUSY"; unlisted values and null give "UNKNOW", unlike
     * the "NULL" fallback of the other mappings.
     */
    protected static String qualityName(NetTypes.LatencyLevel level) {
        if (NetTypes.LatencyLevel.Lost == level) {
            return "LOST";
        } else if (NetTypes.LatencyLevel.Bad == level) {
            return "BAD";
        } else if (NetTypes.LatencyLevel.Low == level) {
            return "LOW";
        } else if (NetTypes.LatencyLevel.Busy1 == level) {
            return "BUSY";
        } else if (NetTypes.LatencyLevel.Busy2 == level) {
            return "BUSY";
        } else if (NetTypes.LatencyLevel.Busy3 == level) {
            return "BUSY";
        } else if (NetTypes.LatencyLevel.Normal == level) {
            return "NORMAL";
        } else if (NetTypes.LatencyLevel.Good == level) {
            return "GOOD";
        } else if (NetTypes.LatencyLevel.Fine == level) {
            return "FINE";
        } else if (NetTypes.LatencyLevel.Unknow == level) {
            return "UNKNOW";
        } else {
            return "UNKNOW";
        }
    }

    public static boolean isValidPort(int port) {
        return port > 0 && port < 65535;
    }


}
