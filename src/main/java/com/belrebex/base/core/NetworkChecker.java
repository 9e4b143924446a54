/*
 * Checks connectivity through the application context and turns a missing connection into an
 * emitter error, a toast, or an erroring Observable.
 */
package com.belrebex.base.core;

import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.component.AppContext;

import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class NetworkChecker {

    public boolean isThereInternetConnection() {
        boolean isConnected = (NetworkUtils.isNetworkConnected(AppContext.getContext()));
        return isConnected;
    }

    /**
     * When there is no connection, it signals NetworkConnectionException through the emitter and
     * returns false, so the caller should stop emitting; when connected, the emitter is left
     * untouched.
     */
    public boolean isThereInternetConnection(ObservableEmitter<?> emitter) {
        boolean isConnected = (NetworkUtils.isNetworkConnected(AppContext.getContext()));

        if (!isConnected) {
            emitter.onError(new NetworkConnectionException());
        }

        return isConnected;
    }

    public boolean isThereInternetConnection(CompletableEmitter emitter) {
        boolean isConnected = (NetworkUtils.isNetworkConnected(AppContext.getContext()));

        if (!isConnected) {
            emitter.onError(new NetworkConnectionException());
        }

        return isConnected;
    }

    public void showNetError() {
        ThreadUtils.runOnUiThread(() -> ToastUtils.show(AppContext.getContext(), AppContext.getContext()
                .getString(R.string.no_network)));
    }

    /**
     * Returns null when connected, so callers must check for null. Otherwise it returns an
     * Observable that errors on subscription with AceException(-80001).
     */
    public Observable<AceException> checkNetwork() {
        if (isThereInternetConnection()) {
            return null;
        }

        return Observable.create(emitter -> emitter.onError(new AceException(-80001)));
    }
}
