/*
 * Runs a network reachability probe on its own thread, repeating it for up to maxRounds rounds and
 * reporting each stage to a Listener. Each round asks the listener for a wait time through a
 * Progress step, sleeps in cancellable 100 ms slices, then runs the probe chosen by model: a TCP
 * connect, an HTTP fetch checked against a configured marker, a system reachability test, or a
 * fixed value. The loop ends at the first positive latency, at a negative wait, or after cancel(),
 * and a final Cancel, Fail or Success step follows. The probes read address, port and timeout on
 * the probing thread, so those fields need their values before start().
 */
package com.huawei.mcs.net.probe;

import android.util.Log;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetSniffer extends Thread {
    // probe model
    protected NetTypes.ProbeType model = NetTypes.ProbeType.Tcp;

    // model para
    protected String address = "";
    protected int port = 0; // only for tcp
    /**
     * Milliseconds; used as the connect and read timeout for HTTP, the connect timeout for TCP and
     * the isReachable limit for System probes.
     */
    protected int timeout = 2000;

    /**
     * Upper bound on probe rounds; the loop can stop earlier on a positive result, on cancellation
     * or on a negative wait from the listener.
     */
    protected int maxRounds = 10;
    /**
     * Latency in ms of the last probe, or -1 on failure; it stays 0 until a probe runs, and its
     * sign picks the final step reported.
     */
    protected int result = 0;

    /**
     * Set by cancel() from another thread and polled between rounds and inside waitInterval.
     */
    private boolean cancelled;
    /**
     * Last wait in ms returned by the listener's Progress step.
     */
    private int waitTime = 500;

    private Listener listener = null;

    public NetSniffer(NetTypes.ProbeType model, Listener l) {
        this.model = model;
        listener = l;
    }

    /**
     * Only sets a flag, so a probe already under way, such as an HTTP fetch, runs to its own
     * timeout before the loop notices.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Sleeps in 100 ms slices so that cancellation or interruption ends the wait early; the wait
     * rounds up to a multiple of 100, e.g. 250 ms gives three slices, 300 ms in all.
     */
    private void waitInterval(int ms) {
        int div = 100;
        int t = 0;
        while (t < ms) {
            if (cancelled) {
                Log.d("netPing", "CANCELED.");
                break;
            } else if (Thread.interrupted()) {
                Log.d("netPing", "interrupted.");
                break;
            }

            try {
                sleep(div);
                t += div;
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private int sniffSystem() {
        return SnifferUtils.pingHost(address, timeout);
    }

    private int sniffDummy() {
        return 10;
    }

    private int sniffIcmp() {
        return 10;
    }

    private int sniffTcp() {
        // An empty address or a port outside the accepted range skips the connect and returns the
        // fixed value 10, which the loop treats as success.
        if (!SnifferUtils.isNonEmpty(address) || !SnifferUtils.isValidPort(port)) {
            Log.e("NetSniffer", "Conflict in tcp sniffer addr/port: " + address + ":" + port);
            return sniffDummy();
        }
        return SnifferUtils.tcpConnect(address, port, timeout);
    }

    /**
     * Fetches NET_SNIFFER_URL, falling back to NET_DETECT_URL, and returns the elapsed ms clamped
     * to 0..2000, but only if the body contains the NET_SNIFFER_MAGIC value; a missing URL, a
     * missing magic value, no match or any exception gives -1.
     */
    private int sniffHttp() {
        int result = -1;
        Logger.d("NetSniffer", "start snifferHttp.");
        URL myURL = null;
        long callTime = 0;
        HttpURLConnection httpUrlConn = null;
        String retval = null;
        InputStreamReader in = null;
        String snifferMagic = null;
        String snifferUrl = null;
        // The do/while(false) lets the catch break out to the magic check with retval still null,
        // so any exception ends in -1.
        do {
            try {
                snifferUrl = McsConfig.get("NET_SNIFFER_URL");
                if (StringUtil.isNullOrEmpty(snifferUrl)) {
                    snifferUrl = McsConfig.get("NET_DETECT_URL");
                }

                if (StringUtil.isNullOrEmpty(snifferUrl)) {
                    Logger.d("NetSniffer", "snifferUrl is null.");
                    return -1;
                }
                Logger.d("NetSniffer", "snifferUrl = " + snifferUrl);
                long startTime = System.currentTimeMillis();
                myURL = new URL(snifferUrl);
                httpUrlConn = (HttpURLConnection) myURL.openConnection();
                httpUrlConn.setConnectTimeout(timeout);
                httpUrlConn.setReadTimeout(timeout);

                in = new InputStreamReader(httpUrlConn.getInputStream());

                BufferedReader br = new BufferedReader(in);
                StringBuffer sbf = new StringBuffer();
                String buffer;
                // Lines are joined without separators before the magic search.
                while ((buffer = br.readLine()) != null) {
                    sbf.append(buffer);
                }
                retval = sbf.toString();

                long endTime = System.currentTimeMillis();
                callTime = endTime - startTime;
                // Clamp: a clock step backwards gives 0, and e.g. 3500 ms becomes 2000.
                if (callTime < 0) {
                    callTime = 0;
                }
                if (callTime > 2000) {
                    callTime = 2000;
                }
                result = (int) callTime;
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
                break;
            } finally {
                try {
                    if (null != httpUrlConn) {
                        httpUrlConn.disconnect();
                    }
                    if (null != in) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    result = -1;
                }

            }
        } while (false);

        Logger.d("NetSniffer", "get snifferHttp result = " + retval);

        if (null != retval) {
            snifferMagic = McsConfig.get("NET_SNIFFER_MAGIC");
            if (null != snifferMagic && retval.contains(snifferMagic)) {
                // sniffer success: the response carries the configured magic.
                Logger.d("NetSniffer", "get snifferHttp success");
                return result;
            }
        }

        return -1;
    }

    /**
     * Per round: ask the listener for a wait (negative stops), wait, stop if cancelled, then
     * probe; a positive result ends the loop, while zero or negative tries again until maxRounds
     * is reached.
     */
    private void runSniffing() {
        for (int i = 0; i < maxRounds; ++i) {
            if (cancelled) {
                break;
            }

            waitTime = listener.onStep(NetSniffer.this, NetTypes.TaskResult.Progress);
            if (waitTime < 0) {
                break;
            }
            waitInterval(waitTime);
            if (cancelled) {
                break;
            }

            if (NetTypes.ProbeType.Tcp == model) {
                result = sniffTcp();
            } else if (NetTypes.ProbeType.Icmp == model) {
                result = sniffIcmp();
            } else if (NetTypes.ProbeType.Dummy == model) {
                result = sniffDummy();
            } else if (NetTypes.ProbeType.Http == model) {
                result = sniffHttp();
            } else {
                // An unknown model sets -1 and stops the loop, which leads to a Fail step.
                if (NetTypes.ProbeType.System != model) {
                    result = -1;
                    Log.d("startSniffer", "Conflict in Model");
                    break;
                }
                result = sniffSystem();
            }

            if (result > 0) {
                break;
            }
        }

        // Cancel takes precedence over the result; otherwise only a negative result reports Fail,
        // and 0, including the untouched initial value when no probe ran, reports Success.
        if (cancelled) {
            listener.onStep(NetSniffer.this, NetTypes.TaskResult.Cancel);
        } else if (result < 0) {
            listener.onStep(NetSniffer.this, NetTypes.TaskResult.Fail);
        } else {
            listener.onStep(NetSniffer.this, NetTypes.TaskResult.Success);
        }
    }

    @Override
    public void run() {
        runSniffing();
    }

    /**
     * onStep receives this sniffer and the state on the probing thread; for Progress its return is
     * the wait in ms before the next probe, and for the final step it is ignored.
     */
    public interface Listener {
        int onStep(Object obj, NetTypes.TaskResult state);
    }
}
