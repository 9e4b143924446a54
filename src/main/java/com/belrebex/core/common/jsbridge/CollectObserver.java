/*
 * Shows the outcome of saving a collection from the share menu as a toast: a fixed success string
 * on completion, or the message ErrorHandler hands back on failure, both shown in the context of
 * the ShareItemListener's controller.
 */
package com.belrebex.core.common.jsbridge;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;

import io.reactivex.observers.DisposableCompletableObserver;

class CollectObserver extends DisposableCompletableObserver {
    final ShareItemListener listener;

    CollectObserver(ShareItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        ToastUtils.show(listener.controller.mContext, listener.controller.mContext.getString(R.string.chat_collect_success));
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handle(e, (code, message) -> ToastUtils.show(listener.controller.mContext, message));
    }
}
