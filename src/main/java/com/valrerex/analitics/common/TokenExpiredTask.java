/*
 * Runnable that passes the captured expired token to TokenHelper.fetchToken and logs the result.
 * Unlike TokenEmptyTask, it supplies the old token rather than null.
 */
package com.valrerex.analitics.common;

import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.TokenHelper;

final class TokenExpiredTask implements Runnable {

  final UploadManager owner;
  final String expiredToken;
  TokenExpiredTask(UploadManager owner, String token) {
    this.owner = owner;
    this.expiredToken = token;
  }

  @Override public final void run() {
    boolean t = TokenHelper.getInstance().fetchToken(expiredToken);
    LogUtil2.logChunks("----token过期，重新获取---->>" + t);
  }
}
