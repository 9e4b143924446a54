/*
 * Timer task that sends one packet type for each connection state read from ConnectionPool: state
 * 1 sends an init packet on every tick, state 2 a report and state 3 a keep-alive, the last two
 * limited to once per send interval; other states send nothing.
 */
package com.belrebex.base.component.aace.handler;

import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.belrebex.base.component.aace.model.SndPkgNode;

public class StatusReporter implements Task {
    protected long lastReportTime;

    public StatusReporter() {
        lastReportTime = 0;
    }

    /**
     * Send an init packet.
     */
    protected void sendInitPacket() {
        SndPkgNode packet = new SndPkgNode(2, null, false);
        Connection.getInstance().send(packet);
    }

    /**
     * Send a report packet, at most once per send interval.
     */
    void sendReportPacket() {
        long now = System.currentTimeMillis();

        // Report and keep-alive share lastReportTime, so sending either one restarts the interval
        // for both; the initial 0 lets the first one go out at once.
        if (now - lastReportTime < ConnectionPool.getSendInterval()) {
            return;
        }

        SndPkgNode packet = new SndPkgNode(3);
        Connection.getInstance().send(packet);
        lastReportTime = now;
    }

    void sendKeepAlive() {
        long now = System.currentTimeMillis();

        if (now - lastReportTime < ConnectionPool.getSendInterval()) {
            return;
        }

        SndPkgNode packet = new SndPkgNode(4);
        Connection.getInstance().send(packet);
        lastReportTime = now;
    }

    /**
     * Send the packet matching the current connection state.
     */
    @Override
    public void onTimer(Object param_) {
        switch (ConnectionPool.getInstance().getState()) {
            case 1:
                // Not throttled, so the init packet repeats on each tick for as long as the state
                // stays 1.
                sendInitPacket();
                break;

            case 2:
                sendReportPacket();
                break;

            case 3:
                sendKeepAlive();
                break;

            default:
                break;
        }
    }
}
