/*
 * Keeps a screen's subscriptions cancellable and builds the scheduler transformers. getOrCreate,
 * with all the names that forward to it, hands back a CompositeDisposable that can still take
 * subscriptions, while renew cancels everything held and starts over. In either case the caller
 * must store the returned container in its field. applySchedulers and ioToMain build a transformer
 * from the io scheduler and the main-thread scheduler; applyIoSchedulers passes null in place of
 * the main-thread one.
 */
package com.zendarel.utils;

import com.zendarel.schedulers.SchedulerTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Disposal helpers for a screen's or presenter's subscriptions, and the io-to-main transformer.
 */
public class RxUtils {

    public static void dispose(Disposable disposable) {
        // Accepts null, so a field that was never set can be passed, and skips a disposable that
        // is already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The given container while it is still usable, else a new one.
     */
    public static CompositeDisposable getOrCreate(CompositeDisposable disposables) {
        // A disposed CompositeDisposable disposes anything added to it at once, so it is replaced
        // rather than reused.
        if (disposables == null || disposables.isDisposed()) {
            return new CompositeDisposable();
        }
        return disposables;
    }

    public static CompositeDisposable getCompositeDisposable(CompositeDisposable disposables) {
        return getOrCreate(disposables);
    }

    public static CompositeDisposable getComposite(CompositeDisposable disposables) {
        return getOrCreate(disposables);
    }

    public static CompositeDisposable ensureCompositeDisposable(CompositeDisposable disposables) {
        return getOrCreate(disposables);
    }

    public static CompositeDisposable obtainCompositeDisposable(CompositeDisposable disposables) {
        return getOrCreate(disposables);
    }

    public static CompositeDisposable newCompositeIfNull(CompositeDisposable disposables) {
        return getOrCreate(disposables);
    }

    public static CompositeDisposable obtain(CompositeDisposable disposables) {
        return getOrCreate(disposables);
    }

    /**
     * Disposes the old container (cancelling what it holds) and returns a fresh one.
     */
    public static CompositeDisposable renew(CompositeDisposable disposables) {
        // Works on a null field too, since dispose ignores null.
        dispose(disposables);
        return new CompositeDisposable();
    }

    public static <T> SchedulerTransformer<T> applySchedulers() {
        return new SchedulerTransformer<>(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    public static <T> SchedulerTransformer<T> ioToMain() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> applyIoSchedulers() {
        return new SchedulerTransformer<>(Schedulers.io(), null);
    }
}
