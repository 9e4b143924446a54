package com.belrebex.base.core;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter attached to a screen between its create and destroy. Subscriptions added to
 * disposables are disposed when the view is detached.
 */
public class BasePresenter<V> {

    private V view;

    protected CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    public void detachView() {
        view = null;
        disposables.dispose();
    }

    public V getView() {
        return view;
    }
}
