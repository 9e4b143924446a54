/*
 * Presenter base that subscribes Observables and Completables for its view. Every public variant
 * ends in subscribeWithTransformer or subscribeCompletableWithTransformer, and the variants differ
 * only in the scheduler transformer and the showLoading and hideLoadingWhenFailure flags. Those
 * two methods show the loading view first and hide it on a result or an error. They then hand data
 * to the callback, and hand errors to errorHandler before the callback.
 */
package com.belrebex.base.core;

import com.belrebex.base.core.utils.RxSchedulers;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

/**
 * Runs requests with an optional loading view and the optional errorHandler chain. Every
 * subscription goes into disposables.
 */
public class RequestPresenter<V extends LoadingView> extends BasePresenter<V> {
    /**
     * Null by default. When set, onError offers each failure to it first, and the callback's
     * processError runs only if it returns false.
     */
    protected ErrorHandlerChain errorHandler;

    /**
     * A non-static inner class, so each callback is tied to a presenter instance; processData
     * receives null for Completables.
     */
    public abstract class ResultCallback<T> {

        public abstract void processData(T t);

        /**
         * Empty by default, so an error the chain did not handle is dropped unless this is
         * overridden.
         */
        public void processError(Throwable e) {

        }
    }

    /**
     * Shows loading and uses schedulerToMainTransformer. For example, subscribe(obs, cb) calls
     * this, which calls subscribe3(obs, cb, true) and then subscribeWithTransformer(obs, cb,
     * schedulerToMainTransformer, true, false).
     */
    public <T> void subscribe4(Observable<T> observable, final ResultCallback<T> callback) {
        subscribe3(observable, callback, true);
    }

    public <T> void subscribe3(Observable<T> observable, final ResultCallback<T> callback, final boolean showLoading) {
        subscribeWithTransformer(observable, callback, RxSchedulers.schedulerToMainTransformer(),
                showLoading, false);
    }

    public <T> void subscribe2(Observable<T> observable, ResultCallback<T> callback,
                               final boolean showLoading, boolean hideLoadingWhenFailure) {
        subscribeWithTransformer(observable, callback, RxSchedulers.schedulerToMainTransformer(),
                showLoading, hideLoadingWhenFailure);
    }

    /**
     * Defaults to no loading view and uses ioToMainDelayTransformer instead of
     * schedulerToMainTransformer.
     */
    public <T> void subscribeQuietly(Observable<T> observable, ResultCallback<T> callback) {
        subscribeQuietly(observable, callback, false);
    }

    public <T> void subscribeQuietly(Observable<T> observable, ResultCallback<T> callback,
                                     final boolean showLoading) {
        subscribeWithTransformer(observable, callback, RxSchedulers.ioToMainDelayTransformer(),
                showLoading, false);
    }

    public void subscribeCompletable(Completable completable, ResultCallback<Void> callback) {
        subscribeCompletable(completable, callback, true);
    }

    public void subscribeCompletable(Completable completable, ResultCallback<Void> callback,
                                     final boolean showLoading) {
        subscribeCompletableWithTransformer(completable, callback, RxSchedulers.completableIoToMain(),
                showLoading, false);
    }

    /**
     * Shows the loading view, since it passes showLoading as true, and uses
     * completableSchedulerToMain rather than completableIoToMain.
     */
    public void subscribeCompletableQuietly(Completable completable, ResultCallback<Void> callback) {
        subscribeCompletableWithTransformer(completable, callback,
                RxSchedulers.completableSchedulerToMain(), true, false);
    }

    /** subscribe4 under the name the presenters call it by. */
    public <T> void subscribe(Observable<T> observable, ResultCallback<T> callback) {
        subscribe4(observable, callback);
    }

    /** subscribe3 under the name the presenters call it by. */
    public <T> void subscribe(Observable<T> observable, ResultCallback<T> callback, boolean showLoading) {
        subscribe3(observable, callback, showLoading);
    }

    /** subscribe3 under the name the presenters call it by. */
    public <T> void subscribeWithFlag(Observable<T> observable, ResultCallback<T> callback, boolean showLoading) {
        subscribe3(observable, callback, showLoading);
    }

    /** subscribe2 under the name the presenters call it by. */
    public <T> void subscribeWithFlags(Observable<T> observable, ResultCallback<T> callback, boolean showLoading,
                                       boolean hideLoadingWhenFailure) {
        subscribe2(observable, callback, showLoading, hideLoadingWhenFailure);
    }

    /** subscribeCompletableQuietly under the name the presenters call it by. */
    public void subscribeQuietly(Completable completable, ResultCallback<Void> callback) {
        subscribeCompletableQuietly(completable, callback);
    }

    private <T> void subscribeWithTransformer(Observable<T> observable, final ResultCallback<T> callback,
                                              ObservableTransformer<T, T> transformer, final boolean showLoading, final boolean hideLoadingWhenFailure) {
        // Without a view nothing is subscribed, and the callback is never called.
        if (getView() == null) {
            return;
        }
        if (showLoading) {
            getView().showLoading();
        }

        disposables.add(observable.compose(transformer)
                .subscribeWith(new DisposableObserver<T>() {
                    @Override
                    public void onNext(T t) {
                        // With showLoading set, hideLoading runs on every item, so an Observable
                        // with several items calls it several times; the callback still receives
                        // each item.
                        if (showLoading) {
                            getView().hideLoading();
                        }

                        if (callback != null) {
                            callback.processData(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showLoading) {
                            getView().hideLoading();
                        }


                        // When hideLoadingWhenFailure is true, errorHandler is skipped and
                        // processError runs directly. Otherwise processError runs only when there
                        // is no chain or the chain rejects the error. For example, with the flag
                        // false and a chain whose handleError returns true, the callback never
                        // sees the error.
                        if (hideLoadingWhenFailure || errorHandler == null || !errorHandler.handleError(e)) {
                            if (callback != null) {
                                callback.processError(e);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void subscribeCompletableWithTransformer(Completable completable,
                                                     final ResultCallback<Void> callback, CompletableTransformer transformer,
                                                     final boolean showLoading, boolean hideLoadingWhenFailure) {
        if (getView() == null) {
            return;
        }
        if (showLoading) {
            getView().showLoading();
        }

        disposables.add(completable.compose(transformer)
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Passing null to processData is the only signal that the Completable
                        // finished.
                        if (showLoading) {
                            getView().hideLoading();
                        }

                        if (callback != null) {
                            callback.processData(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showLoading) {
                            getView().hideLoading();
                        }

                        // Same error routing as the Observable path.
                        if (hideLoadingWhenFailure || errorHandler == null || !errorHandler.handleError(e)) {
                            if (callback != null) {
                                callback.processError(e);
                            }
                        }
                    }
                }));
    }

    /**
     * For subscriptions made outside these helpers, so they join the same container as the
     * helpers' subscriptions.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
