/*
 * Runnable that asks the SessionHelper singleton to submit sessions to the server and logs the
 * boolean outcome.
 */
package com.valrerex.analitics.common;

import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.SessionHelper;

final class SessionSyncTask implements Runnable {

  final UploadManager owner;

  SessionSyncTask(UploadManager owner) {
    this.owner = owner;
  }

  @Override public final void run() {
    boolean r = SessionHelper.getInstance().submitSessions();
    LogUtil2.logChunks("----Session信息与服务器同步---->>" + r);
  }
}
