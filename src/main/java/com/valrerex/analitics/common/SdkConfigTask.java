/*
 * Runnable that asks the SdkConfigManager singleton to fetch the SDK configuration and logs
 * whether that fetch reported success.
 */
package com.valrerex.analitics.common;

import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.SdkConfigManager;

final class SdkConfigTask implements Runnable {

  final UploadManager owner;
  SdkConfigTask(UploadManager owner) {
    this.owner = owner;
  }

  @Override public final void run() {
    boolean r = SdkConfigManager.getInstance().fetchSdkConfig();
    LogUtil2.logChunks("----请求SDK配置信息---->>" + r);
  }
}
