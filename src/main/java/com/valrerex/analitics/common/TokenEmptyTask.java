/*
 * Runnable that calls TokenHelper.fetchToken with a null argument and logs the result under the
 * empty-token message.
 */
package com.valrerex.analitics.common;

import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.TokenHelper;

final class TokenEmptyTask implements Runnable {

  final UploadManager owner;
  TokenEmptyTask(UploadManager owner) {
    this.owner = owner;
  }

  @Override public final void run() {
    boolean t = TokenHelper.getInstance().fetchToken(null);
    LogUtil2.logChunks("----token为空，重新获取---->>" + t);
  }
}
