package com.belrebex.base.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.belrebex.component.AppComponent;
import com.zendarel.utils.ToastUtils;

/**
 * A ResultCallback bound to the screen that asked: data goes to onDataSuccess on the main thread (the
 * screen's views are touched there), and an error is shown to the user as a toast unless the screen is gone.
 */
public abstract class DataCallback<T> implements ResultCallback<T> {
    protected Context context;

    public DataCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDataReceived(final T data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onDataSuccess(data);
        } else {
            AppComponent.getInstance().getMainHandler().post(() -> onDataSuccess(data));
        }
    }

    protected abstract void onDataSuccess(T data);

    /**
     * Default error handling: the message is shown as a toast; an empty one shows nothing, as the caller or the layer
     * below has told the user already (a code the caller handles, TaskManagerImpl's network error).
     */
    @Override
    public void onException(int errorCode, String message) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        ToastUtils.show(context, message);
    }

    @Override
    public void onProgress(Object data, int progress) {
    }
}
