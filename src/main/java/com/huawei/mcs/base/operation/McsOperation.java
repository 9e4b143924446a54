package com.huawei.mcs.base.operation;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsResult;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

import java.util.Map;

/**
 * A task made of one or more requests (login, refresh, a listing, a transfer). It hears its
 * requests as their {@link McsCallback} and reports to its own listener through callback().
 * The pre* checks guard the state changes: each returns false when the step is not allowed now.
 */
public abstract class McsOperation implements McsCallback {

    public McsStatus status;

    public McsResult result = new McsResult();

    protected Object mInvoker;

    public abstract void exec();

    public abstract void pause();

    public abstract void cancel();

    /** Options of the operation; none by default. */
    public void option(Map<String, String> params) {
    }

    protected abstract void callback(McsEvent event, McsError error, String desc, McsParam param);

    /** Allowed unless the operation is already under way. */
    protected boolean preInit() {
        if (status == McsStatus.running || status == McsStatus.pendding) {
            return false;
        }
        status = McsStatus.waitting;
        result = new McsResult();
        return true;
    }

    /** Allowed once, from waiting, paused, failed or cancelled; the operation is then running. */
    protected boolean preExec() {
        if (status == McsStatus.running || status == McsStatus.pendding || status == McsStatus.succeed) {
            return false;
        }
        status = McsStatus.running;
        return true;
    }

    /** Allowed while the operation waits or runs. */
    protected boolean prePause() {
        if (status != McsStatus.running && status != McsStatus.pendding && status != McsStatus.waitting) {
            return false;
        }
        status = McsStatus.paused;
        return true;
    }

    /** Allowed until the operation has ended. */
    protected boolean preCancel() {
        if (status == McsStatus.canceled || status == McsStatus.succeed || status == McsStatus.failed) {
            return false;
        }
        status = McsStatus.canceled;
        return true;
    }

    /** How many times a failed network step is tried again before the operation fails. */
    private static final int MAX_RETRIES = 3;

    private int retryTimes;

    /** Starts counting the retries of this operation afresh. */
    protected void initRetryTimes() {
        retryTimes = 0;
    }

    /**
     * Decides what a failed step does: a network failure (no connection, no answer) is tried again
     * by retryExec() after a short wait, up to MAX_RETRIES times; true when it is not tried again
     * and the operation must fail. hangupOnNoNetwork: with no network at all, the operation waits
     * (hangup) instead.
     */
    protected boolean doNotRetry(McsRequest request, boolean hangupOnNoNetwork) {
        McsError error = request != null ? request.result.mcsError : result.mcsError;
        boolean networkError = error == McsError.SocketError || error == McsError.NoResponse
                || error == McsError.Timeout;
        if (!networkError || status == McsStatus.canceled || status == McsStatus.paused) {
            return true;
        }
        if (hangupOnNoNetwork && com.huawei.mcs.net.probe.HangupControl.isHangup()) {
            hangup();
            return false;
        }
        if (retryTimes >= MAX_RETRIES) {
            return true;
        }
        retryTimes++;
        final long delay = 1000L * retryTimes;
        final java.util.Timer timer = new java.util.Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                retryExec();
            }
        }, delay);
        return false;
    }

    /** Waits for the network: the operation is pending until it is tried again. */
    public void hangup() {
        status = McsStatus.pendding;
        callback(McsEvent.pendding, null, null, null);
    }

    /** Runs the operation again after a failed step; exec() unless the operation knows better. */
    public void retryExec() {
        exec();
    }

    /** Ends the operation as failed with the error in result. */
    protected void doError() {
        status = McsStatus.failed;
        callback(McsEvent.error, result.mcsError, result.mcsDesc, null);
    }

}
