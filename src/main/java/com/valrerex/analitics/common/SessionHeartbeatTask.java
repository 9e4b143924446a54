/*
 * Runnable that sends one session heartbeat through the SessionHelper singleton and logs the
 * boolean result it returns.
 */
package com.valrerex.analitics.common;

import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.SessionHelper;

final class SessionHeartbeatTask implements Runnable {

  final UploadManager owner;
  SessionHeartbeatTask(UploadManager owner) {
    this.owner = owner;
  }

  @Override public final void run() {
    boolean r = SessionHelper.getInstance().sendHeartbeat();
    LogUtil2.logChunks("----Session发送心跳信息---->>" + r);
  }
}
