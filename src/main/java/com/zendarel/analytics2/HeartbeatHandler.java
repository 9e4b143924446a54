/*
 * Runs whenever SessionHelper posts a heartbeat message. If there is no session yet, it creates
 * one. Otherwise it rebuilds the shared heartbeat payload from the current session id and version,
 * a new sequence number and a seconds timestamp, then asks UploadManager to send queued custom
 * data. Failures are only logged.
 */
package com.zendarel.analytics2;

import android.os.Handler;
import android.os.Message;

import com.valrerex.analitics.common.UploadManager;
import com.zendarel.analytics.LogUtil2;

import org.json.JSONObject;

final class HeartbeatHandler extends Handler {
    final SessionHelper owner;

    HeartbeatHandler(SessionHelper sessionHelper) {
        this.owner = sessionHelper;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (this.owner.session == null) {
                this.owner.createSession();
                return;
            }
            long now = System.currentTimeMillis();
            this.owner.heartbeatJson = new JSONObject();
            this.owner.heartbeatJson.put("sessionId", this.owner.session.getFirst());
            this.owner.heartbeatJson.put("sessionVer", this.owner.session.getSecond());
            // Pre-increment means the first heartbeat after createSession, which resets the
            // counter to 0, carries sequence 1.
            this.owner.heartbeatJson.put("heartbeatSeq", ++this.owner.heartbeatSeq);
            this.owner.heartbeatJson.put("timesTamp", String.valueOf(now / 1000));
            UploadManager.getInstance().sendLocalCusDataAsync();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("doHeartbeat exception: " + e.getMessage());
        }
    }
}
