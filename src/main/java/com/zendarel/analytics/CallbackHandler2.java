/*
 * Handles every incoming message, whatever its what value, by running the AnalyticsCache's upload
 * once the base Handler processing is done.
 */
package com.zendarel.analytics;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler2 extends Handler
{
  final AnalyticsCache configManager;

  CallbackHandler2(AnalyticsCache paramAnalyticsCache)
  {
    this.configManager = paramAnalyticsCache;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    this.configManager.doUpload();
  }
}
