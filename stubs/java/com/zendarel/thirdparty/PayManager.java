/*
 * Stand-in for the payment SDK wrapper (billing can't be had in this build): every payment is
 * answered as not paid, through the callback, on the calling thread.
 */
package com.zendarel.thirdparty;

import android.content.Context;

import com.belrebex.base.core.utils.ResultCallback;

public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** The order at orderUrl is not paid: the callback gets a PayResult with status "unpaid". */
    public void pay(Context context, String orderUrl, ResultCallback<PayResult> callback) {
        if (callback != null) {
            callback.onDataReceived(new PayResult(PayResult.UNPAID, "payment is not available"));
        }
    }
}
