/*
 * Tracks the device's active network and its signal strength, keeps a NetSnapshot current and
 * delivers it to a ReportListener. startListening registers a broadcast receiver for connectivity
 * and Wi-Fi RSSI changes and a phone-state listener for signal strength, then runs a first forced
 * detection. detectNetwork reads the active network; if the snapshot says it changed, or the
 * caller asks for an emergency check, it cancels running tasks and starts a probe task. Probe
 * progress arrives in onStep, and a successful probe starts a sniff task whose results arrive in
 * onSniffResult. All these paths end in sendReport, and forceReport, set by requestDetect, makes
 * the next delivery unconditional.
 */
package com.huawei.mcs.net.probe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.huawei.tep.utils.Logger;

public class NetDetector implements NetPing.Listener, NetSniffer.Listener {
    protected NetSnapshot report;
    protected NetSniffer probeTask;
    protected NetPing sniffTask;
    protected Context context = null;
    protected TelephonyManager telephony = null;
    protected ConnectivityManager connectivity = null;
    protected WifiManager wifi = null;
    protected BroadcastReceiver netReceiver = null;
    protected PhoneStateListener phoneListener = null;
    protected ReportListener listener = null;
    private NetTypes.NetworkType2 netType = NetTypes.NetworkType2.None;
    private NetTypes.MobileSubtype mobileType = NetTypes.MobileSubtype.Unknow;
    /**
     * -100000 marks a signal value that has not been read; signalFor also returns it for network
     * kinds it has no reading for.
     */
    private int gsmSignal = -100000;
    private int cdmaDbm = -100000;
    private int evdoDbm = -100000;
    private int wifiRssi = -100000;
    private int wifiNetId = -1;
    private int probeCount = 0;
    private int badProbeCount = 0;
    private int connChanges = 0;
    private int signalChanges = 0;
    private int probeTotal = 0;
    private int sniffProgress = 0;
    private int sniffTotal = 0;
    /**
     * Set by requestDetect and cleared only inside sendReport when a forced report is delivered,
     * so a pending force survives across callbacks until one of them reports.
     */
    private boolean forceReport = false;

    /**
     * With a null context or listener every field stays null, so startListening returns false and
     * detectNetwork and startProbe do nothing.
     */
    public NetDetector(Context context, ReportListener l) {
        this.report = null;
        this.probeTask = null;
        this.sniffTask = null;
        if (context == null || l == null) {
            return;
        }
        this.context = context;
        this.listener = l;
        this.report = new NetSnapshot();
        this.sniffTask = null;
        this.probeTask = null;
    }

    public boolean startListening() {
        if (this.context == null || this.listener == null) {
            return false;
        }
        // Tears down any earlier tasks, receiver and phone listener first, so calling this twice
        // does not leave duplicate registrations or orphaned tasks.
        if (this.sniffTask != null || this.probeTask != null) {
            cancelTasks();
        }
        this.sniffTask = null;
        this.probeTask = null;
        if (this.netReceiver != null) {
            this.context.unregisterReceiver(this.netReceiver);
            this.netReceiver = null;
        }
        if (this.telephony != null && this.phoneListener != null) {
            this.telephony.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
            this.phoneListener = null;
        }
        this.telephony = (TelephonyManager) this.context.getSystemService("phone");
        this.connectivity = (ConnectivityManager) this.context.getSystemService("connectivity");
        this.wifi = (WifiManager) this.context.getSystemService("wifi");
        this.netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetDetector.this.connChanges++;
                    NetDetector.this.requestDetect(true);
                } else if (action.equals("android.net.wifi.RSSI_CHANGED")) {
                    WifiInfo info = NetDetector.this.wifi.getConnectionInfo();
                    if (info != null) {
                        NetDetector.this.wifiRssi = info.getRssi();
                    }
                    NetDetector.this.signalChanges++;
                    if (NetTypes.NetworkType2.WIFI == NetDetector.this.netType) {
                        NetDetector.this.detectNetwork(false);
                    } else {
                        Logger.d("NetDetector", SnifferUtils.networkTypeName(NetDetector.this.netType));
                        NetDetector.this.requestDetect(true);
                    }
                }
            }
        };
        this.phoneListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signal) {
                super.onSignalStrengthsChanged(signal);
                NetDetector.this.signalChanges++;
                if (signal.isGsm()) {
                    // ASU to dBm
                    NetDetector.this.gsmSignal = (signal.getGsmSignalStrength() * 2) - 113;
                } else {
                    NetDetector.this.cdmaDbm = signal.getCdmaDbm();
                    NetDetector.this.evdoDbm = signal.getEvdoDbm();
                }
                NetDetector.this.detectNetwork(false);
            }
        };
        // The same receiver is registered twice, once per filter, so it receives both actions.
        this.context.registerReceiver(this.netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.context.registerReceiver(this.netReceiver, new IntentFilter("android.net.wifi.RSSI_CHANGED"));
        // 256 is PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, which drives onSignalStrengthsChanged
        // above.
        this.telephony.listen(this.phoneListener, 256);
        requestDetect(true);
        return true;
    }

    /**
     * A task is cancelled only while still alive; either way the reference is dropped so later
     * callbacks from it fail the sender check in onStep or onSniffResult.
     */
    public void cancelTasks() {
        if (this.probeTask != null) {
            if (this.probeTask.isAlive()) {
                this.probeTask.cancel();
            }
            this.probeTask = null;
        }
        if (this.sniffTask != null) {
            if (this.sniffTask.isAlive()) {
                this.sniffTask.cancel();
            }
            this.sniffTask = null;
        }
    }

    /**
     * Example: with emergency false, no change reported by the snapshot and a Mobile network, no
     * task is touched and only sendReport(forceReport) runs; with no active network the tasks are
     * cancelled and a report is sent instead of a probe.
     */
    public void detectNetwork(boolean emergency) {
        if (this.listener == null || this.connectivity == null) {
            return;
        }
        if (this.report == null) {
            this.report = new NetSnapshot();
        }
        NetworkInfo netInfo = this.connectivity.getActiveNetworkInfo();
        if (netInfo != null) {
            this.netType = netTypeOf(netInfo.getType());
            this.mobileType = mobileTypeOf(netInfo.getSubtype());
            Logger.d("NetDetector", "Check: " + SnifferUtils.networkTypeName(this.netType) + " " + SnifferUtils.radioTypeName(this.mobileType));
        } else {
            this.netType = NetTypes.NetworkType2.None;
            this.mobileType = NetTypes.MobileSubtype.Unknow;
        }
        // The Wi-Fi network id is kept only while on Wi-Fi and reset to -1 otherwise, so switching
        // between Wi-Fi networks or leaving Wi-Fi shows up as a change in updateNetwork.
        if (NetTypes.NetworkType2.WIFI == this.netType) {
            WifiInfo info = this.wifi.getConnectionInfo();
            if (info != null) {
                this.wifiRssi = info.getRssi();
                this.wifiNetId = info.getNetworkId();
            }
        } else {
            this.wifiNetId = -1;
        }
        boolean needSniff = this.report.updateNetwork(this.netType, this.mobileType, this.wifiNetId, signalFor(this.netType, this.mobileType));
        if (needSniff || emergency) {
            cancelTasks();
        } else if (this.netType == NetTypes.NetworkType2.None) {
            cancelTasks();
        }
        // A probe is never started without a network; in that case the change is only reported.
        if (this.netType != NetTypes.NetworkType2.None && (needSniff || emergency)) {
            startProbe(true);
        } else {
            sendReport(this.forceReport);
        }
    }

    /**
     * Marks the next report as forced before detecting, so the listener hears about this check
     * even when the snapshot has no change flagged.
     */
    public void requestDetect(boolean emergency) {
        this.forceReport = true;
        detectNetwork(emergency);
    }

    /**
     * Synchronized so that each delivery and the clearChanges that follows it are not interleaved
     * between callers. Returns the listener's result, or 0 when nothing was sent.
     */
    protected synchronized int sendReport(boolean force) {
        int res;
        res = 0;
        if (this.report == null) {
            Logger.d("NetDetector", "report(): Conflict netInfo is null");
            this.report = new NetSnapshot();
        }
        // Checks run in order: a forced report, then mode Any, then Default or Basic with their
        // matching change, and finally any other mode when a basic change exists. Each delivery
        // clears the snapshot's change flags.
        if (force) {
            this.forceReport = false;
            Logger.d("NetDetector", "report(): Force");
            res = this.listener.onReport(this.report);
            this.report.clearChanges();
        } else if (NetTypes.DetectMode.Any == NetParam.detectMode()) {
            Logger.d("NetDetector", "report(): Any");
            res = this.listener.onReport(this.report);
            this.report.clearChanges();
        } else if (NetTypes.DetectMode.Default == NetParam.detectMode() && this.report.hasDefaultChange()) {
            Logger.d("NetDetector", "report(): Default");
            res = this.listener.onReport(this.report);
            this.report.clearChanges();
        } else if (NetTypes.DetectMode.Basic == NetParam.detectMode() && this.report.hasBasicChange()) {
            Logger.d("NetDetector", "report(): Basic");
            res = this.listener.onReport(this.report);
            this.report.clearChanges();
        } else if (this.report.hasBasicChange()) {
            Logger.d("NetDetector", "report(): Unknow");
            res = this.listener.onReport(this.report);
            this.report.clearChanges();
        }
        return res;
    }

    /**
     * Builds a fresh sniff task from NetParam settings for the current network type and subtype;
     * it is returned unstarted.
     */
    protected NetPing createSniffTask() {
        NetPing sniff = new NetPing(NetParam.sniffTarget(), this);
        sniff.pingCount = NetParam.pingCount();
        sniff.pingSize = NetParam.pingSize();
        sniff.netTypeCode = NetParam.timeout(this.netType, this.mobileType);
        sniff.radioCode = NetParam.radioCode(this.netType, this.mobileType);
        sniff.signalCode = NetParam.signalCode(this.netType, this.mobileType);
        sniff.linkState = NetParam.linkState(this.netType, this.mobileType);
        sniff.extraInfo = NetParam.extraInfo(this.netType, this.mobileType);
        return sniff;
    }

    protected void restartSniff() {
        if (this.listener == null) {
            return;
        }
        // A running sniff task is interrupted and cancelled before a new one replaces it; its
        // later callbacks are ignored because it is no longer this.sniffTask.
        if (this.sniffTask != null && this.sniffTask.isAlive()) {
            this.sniffTask.interrupt();
            this.sniffTask.cancel();
            createSniffTask();
        }
        this.sniffTask = createSniffTask();
        this.sniffTask.start();
    }

    protected NetSniffer createProbeTask() {
        NetSniffer probe = new NetSniffer(NetParam.probeTarget(), this);
        probe.address = NetParam.probeAddress();
        probe.port = NetParam.probePort();
        probe.timeout = NetParam.timeout(this.netType, this.mobileType);
        probe.maxRounds = NetParam.maxRounds(this.netType, this.mobileType);
        return probe;
    }

    /**
     * reset restarts the probe round counters. A running probe is replaced only when reset is
     * true; without reset it keeps running, and a finished or missing task is replaced and
     * started.
     */
    public void startProbe(boolean reset) {
        if (this.listener == null) {
            return;
        }
        if (reset) {
            this.probeCount = 0;
            this.badProbeCount = 0;
        }
        if (this.probeTask == null) {
            this.probeTask = createProbeTask();
            this.probeTask.start();
        } else if (this.probeTask.isAlive()) {
            if (reset) {
                this.probeTask.interrupt();
                this.probeTask.cancel();
                this.probeTask = createProbeTask();
                this.probeTask.start();
            }
        } else {
            this.probeTask = createProbeTask();
            this.probeTask.start();
        }
    }

    /**
     * WIFI uses the RSSI; Mobile picks CDMA or EVDO dBm for those subtypes and the GSM value for
     * GPRS, EDGE, UMTS and the HSPA family; everything else yields -100000.
     */
    protected int signalFor(NetTypes.NetworkType2 net, NetTypes.MobileSubtype mobile) {
        if (NetTypes.NetworkType2.WIFI == net) {
            return this.wifiRssi;
        }
        if (NetTypes.NetworkType2.Mobile == net) {
            if (NetTypes.MobileSubtype.CDMA == mobile) {
                return this.cdmaDbm;
            }
            if (NetTypes.MobileSubtype.EVDO == mobile) {
                return this.evdoDbm;
            }
            if (NetTypes.MobileSubtype.GPRS != mobile && NetTypes.MobileSubtype.EDGE != mobile && NetTypes.MobileSubtype.HSDPA != mobile && NetTypes.MobileSubtype.HSPA != mobile && NetTypes.MobileSubtype.HSUPA != mobile && NetTypes.MobileSubtype.UMTS != mobile) {
                if (NetTypes.MobileSubtype.Unknow == mobile) {
                    return -100000;
                }
                return -100000;
            }
            return this.gsmSignal;
        }
        return -100000;
    }

    /**
     * Maps ConnectivityManager network type codes; the mobile variants 0 and 2 to 6 all count as
     * Mobile, and unlisted codes fall to Other.
     */
    protected NetTypes.NetworkType2 netTypeOf(int net) {
        switch (net) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return NetTypes.NetworkType2.Mobile;
            case 1:
                return NetTypes.NetworkType2.WIFI;
            case 7:
                return NetTypes.NetworkType2.Bluetooth;
            case 8:
                return NetTypes.NetworkType2.Virtual;
            case 9:
                return NetTypes.NetworkType2.Ether;
            default:
                return NetTypes.NetworkType2.Other;
        }
    }

    /**
     * Maps TelephonyManager network subtype codes; 4 and 7 both count as CDMA and 5 and 6 as EVDO,
     * while any unlisted code gives Unknow.
     */
    protected NetTypes.MobileSubtype mobileTypeOf(int mobile) {
        switch (mobile) {
            case 1:
                return NetTypes.MobileSubtype.GPRS;
            case 2:
                return NetTypes.MobileSubtype.EDGE;
            case 3:
                return NetTypes.MobileSubtype.UMTS;
            case 4:
            case 7:
                return NetTypes.MobileSubtype.CDMA;
            case 5:
            case 6:
                return NetTypes.MobileSubtype.EVDO;
            case 8:
                return NetTypes.MobileSubtype.HSDPA;
            case 9:
                return NetTypes.MobileSubtype.HSUPA;
            case 10:
                return NetTypes.MobileSubtype.HSPA;
            default:
                return NetTypes.MobileSubtype.Unknow;
        }
    }

    @Override
    public int onStep(Object sender, NetTypes.TaskResult code) {
        // Only the current probe task is handled; callbacks from replaced or cancelled tasks are
        // logged and return 0.
        if (this.probeTask == sender) {
            int span = 0;
            if (NetTypes.TaskResult.Progress == code) {
                this.probeCount++;
                this.probeTotal++;
                // A negative result counts the round as failed. After more than one failed round
                // the snapshot is given a sniff update of 100 total with zero kind fields, and a
                // pending force is honoured.
                if (this.probeTask.result < 0) {
                    this.badProbeCount++;
                }
                // The span computed from NetParam for this round count is both stored in the
                // snapshot and returned to the calling task.
                span = NetParam.probeSpan(this.netType, this.mobileType, this.probeCount);
                this.report.updateProbe(this.probeCount, span, this.probeTask.maxRounds);
                if (this.badProbeCount > 1) {
                    this.report.updateSniff(this.badProbeCount, 100, 0, 0, 0);
                    sendReport(this.forceReport);
                } else {
                    sendReport(false);
                }
            } else if (NetTypes.TaskResult.Success == code) {
                this.probeTask = null;
                sendReport(false);
                restartSniff();
            } else if (NetTypes.TaskResult.Fail == code) {
                this.probeTask = null;
                sendReport(false);
            } else {
                this.probeTask = null;
                sendReport(false);
            }
            return span;
        }
        Logger.d("NetDetector", "conflict in netSubObj while netSnifferCallback.");
        return 0;
    }

    @Override
    public int onSniffResult(Object sender, NetTypes.TaskResult code) {
        // Success and Cancel are handled alike: progress is added to sniffTotal and the snapshot
        // is updated, and if updateSniff reports a change a probe is started without resetting its
        // counters.
        if (sender == this.sniffTask) {
            if (NetTypes.TaskResult.Success == code) {
                this.sniffTotal += this.sniffTask.progress;
                this.sniffProgress = 0;
                boolean bestChanged = false | this.report.updateSniff(this.sniffTask.progress, this.sniffTask.total, this.sniffTask.kind, this.sniffTask.subKind, this.sniffTask.extra);
                if (bestChanged) {
                    startProbe(false);
                }
                this.sniffTask = null;
                sendReport(this.forceReport);
            } else if (NetTypes.TaskResult.Cancel == code) {
                this.sniffTotal += this.sniffTask.progress;
                this.sniffProgress = 0;
                boolean bestChanged = false | this.report.updateSniff(this.sniffTask.progress, this.sniffTask.total, this.sniffTask.kind, this.sniffTask.subKind, this.sniffTask.extra);
                if (bestChanged) {
                    startProbe(false);
                }
                this.sniffTask = null;
                sendReport(this.forceReport);
            } else if (NetTypes.TaskResult.Progress == code) {
                this.sniffProgress = this.sniffTask.progress;
                this.report.updateSniff(this.sniffTask.progress, this.sniffTask.total, this.sniffTask.kind, this.sniffTask.subKind, this.sniffTask.extra);
                sendReport(false);
            } else if (NetTypes.TaskResult.Fail == code) {
                this.sniffTask = null;
                startProbe(false);
                sendReport(this.forceReport);
            }
            return 0;
        }
        return 0;
    }
}
