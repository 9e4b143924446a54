package com.chinamobile.mcloud.common.base.mvp;

import android.content.Context;

/**
 * A screen's logic: works with the application context and shows results on the screen while it
 * is attached.
 */
public class MvpBasePresenter<V extends MvpView> {
    protected Context mContext;

    private V view;

    public MvpBasePresenter(Context context) {
        this.mContext = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /** The attached screen; null once it has gone. */
    public V getView() {
        return view;
    }
}
