package com.valrerex.analitics.sdk;

import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.TokenHelper;

/**
 * Fetches a token off the main thread, then hands control back to the main looper.
 */
final class TokenTask implements Runnable {
    @Override
    public final void run() {
        boolean token = TokenHelper.getInstance().fetchToken(null);
        // the token itself is not logged, only whether one was obtained
        LogUtil2.logChunks("----本地校验+获取token---->>" + token);
        // Posted whether or not a token was obtained.
        MGAnalitics.handler.sendEmptyMessage(3);
    }
}
