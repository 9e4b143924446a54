/*
 * Supplies RxJava 2 transformers that move subscription onto the io pool or the ExecutorManager
 * worker pool, and delivery onto the Android main thread, plus two list null helpers. Each public
 * factory returns a new anonymous transformer whose apply hands off to a private static method
 * that holds the operator chain, so callers plug them in with compose(). singleResultTransformer
 * also unwraps ApiResult values and turns a failed result into an AceException error. The last
 * part of the class holds SchedulerTransformer factories and aliases that forward to the factories
 * above.
 */
package com.belrebex.base.core.utils;

import com.zendarel.executor.ExecutorManager;
import com.belrebex.base.core.exception.AceException;

import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import com.zendarel.schedulers.SchedulerTransformer;
import com.zendarel.result.ApiResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * 检查ApiResult是否合法
     */
    public static <T> ObservableTransformer<ApiResult<T>, T> singleResultTransformer() {
        return new ObservableTransformer<ApiResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ApiResult<T>> upstream) {
                return flatMapResult(upstream);
            }
        };
    }

    /**
     * Each ApiResult becomes either a one-item Observable of its value or an error carrying its
     * error code, so a failed result ends the stream with onError. The thread switch is built in
     * here, so callers of singleResultTransformer need not add ioToMainTransformer. observeOn is
     * used without delayError, so an error can reach the main thread ahead of values still queued
     * there.
     */
    private static <T> ObservableSource<T> flatMapResult(Observable<ApiResult<T>> upstream) {
        return upstream.flatMap(new Function<ApiResult<T>, ObservableSource<T>>() {

            @Override
            public ObservableSource<T> apply(ApiResult<T> result) {
                if (result.isSuccess()) {
                    return justValue(result.getValue());
                } else {
                    return Observable.error(new AceException(result.getErrorCode()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * io到main线程转换
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return schedulerIoToMainDelayError(upstream);
            }
        };
    }

    private static <T> ObservableSource<T> schedulerIoToMainDelayError(
            Observable<T> upstream) {
        // Passing true for delayError makes the main-thread observer receive every item already
        // queued before an upstream error, instead of letting the error cut ahead of them.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true);
    }

    /**
     * 工作线程Scheduler到main线程转换
     */
    public static <T> ObservableTransformer<T, T> schedulerToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return schedulerToMainDelayError(upstream);
            }
        };
    }

    private static <T> ObservableSource<T> schedulerToMainDelayError(
            Observable<T> upstream) {
        // Same as the io variant, but subscription runs on getWorkScheduler() instead of Schedulers.io().
        return upstream.subscribeOn(getWorkScheduler()).observeOn(AndroidSchedulers.mainThread(), true);
    }

    /**
     * io到main线程转换
     */
    public static <T> ObservableTransformer<T, T> ioToMainDelayTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return schedulerIoToMainDelayObservable(upstream);
            }
        };
    }

    /**
     * Builds the same chain as schedulerIoToMainDelayError, so ioToMainDelayTransformer and
     * ioToMainTransformer behave alike.
     */
    private static <T> ObservableSource<T> schedulerIoToMainDelayObservable(
            Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true);
    }

    /**
     * 将阻塞性任务从IO线程切换到主线程
     */
    public static CompletableTransformer completableIoToMain() {
        return new CompletableTransformer() {
            @Override
            public CompletableSource apply(Completable upstream) {
                return completableIoToMainApply(upstream);
            }
        };
    }

    private static CompletableSource completableIoToMainApply(Completable upstream) {
        // A Completable carries no items, so observeOn here only moves the completion or error
        // signal to the main thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 将任务从工作线程切换到主线程
     */
    public static CompletableTransformer completableSchedulerToMain() {
        return new CompletableTransformer() {
            @Override
            public CompletableSource apply(Completable upstream) {
                return completableSchedulerToMainApply(upstream);
            }
        };
    }

    private static CompletableSource completableSchedulerToMainApply(Completable upstream) {
        // getWorkScheduler runs on each apply, so every composed Completable gets its own
        // Scheduler object over the shared executor.
        return upstream.subscribeOn(getWorkScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * io线程到主线程
     */
    public static <T> io.reactivex.MaybeTransformer<T, T> maybeIoToMain() {
        // Raw Maybe and MaybeSource types are used in apply, so the element type is not checked
        // inside; the chain matches completableIoToMainApply.
        return new io.reactivex.MaybeTransformer<T, T>() {
            @Override
            public io.reactivex.MaybeSource apply(io.reactivex.Maybe upstream) {
                return maybeIoToMainApply(upstream);
            }
        };
    }

    private static io.reactivex.MaybeSource maybeIoToMainApply(io.reactivex.Maybe upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 将阻塞性任务放到IO线程执行
     */
    public static <T> ObservableTransformer<T, T> subscribeOnIo() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return subscribeOnIoApply(upstream);
            }
        };
    }

    /**
     * Only the subscription moves to io. No observeOn is added, so signals arrive on whatever
     * thread emits them.
     */
    private static <T> ObservableSource<T> subscribeOnIoApply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io());
    }

    public static CompletableTransformer completableSubscribeOnIo() {
        return new CompletableTransformer() {
            @Override
            public CompletableSource apply(Completable upstream) {
                return completableSubscribeOnIoApply(upstream);
            }
        };
    }

    private static CompletableSource completableSubscribeOnIoApply(Completable upstream) {
        return upstream.subscribeOn(Schedulers.io());
    }

    /**
     * Emits value once and then completes. Emission happens only when a subscriber arrives, on the
     * subscribing thread.
     */
    private static <T> Observable<T> justValue(final T value) {
        return Observable.create(emitter -> emitValue(value, emitter));
    }

    /**
     * Any exception thrown by onNext or onComplete is sent to onError, so it reaches the
     * subscriber instead of escaping the create callback.
     */
    private static void emitValue(Object o, ObservableEmitter emitter)
            throws Exception {
        try {
            emitter.onNext(o);
            emitter.onComplete();
        } catch (Exception t) {
            emitter.onError(t);
        }
    }

    /**
     * 如果list为null,转化为空list
     */
    public static List emptyIfNull(List list) {
        // Collections.emptyList is immutable, so a caller that passed null must not add to the
        // result; a non-null list is returned as it is.
        return (list == null) ? Collections.emptyList() : list;
    }

    /**
     * 基于工作线程池的Scheduler
     */
    public static Scheduler getWorkScheduler() {
        // Each call wraps ExecutorManager's executor in a new Scheduler, so the work shares that
        // pool's threads even though the Scheduler objects differ.
        return Schedulers.from(ExecutorManager.INSTANCE.getExecutor());
    }

    /**
     * 如果list为null,转化为空list (typed)
     */
    public static <T> List<T> nullToEmpty(List<T> list) {
        // Follows the same rule as emptyIfNull but keeps the element type, so callers need no
        // unchecked cast.
        return (list == null) ? Collections.<T>emptyList() : list;
    }

    /**
     * Subscribes on the worker pool and leaves delivery on it.
     */
    public static <T> SchedulerTransformer<T> background() {
        // null is passed for the observe-side Scheduler; how SchedulerTransformer treats that is
        // decided in that class.
        return new SchedulerTransformer<>(getWorkScheduler(), null);
    }

    /**
     * Delivers on the main thread, leaving the subscription where it is.
     */
    public static <T> SchedulerTransformer<T> toMain() {
        return new SchedulerTransformer<>(null, AndroidSchedulers.mainThread());
    }

    /**
     * io to main, for any Rx type.
     */
    public static <T> SchedulerTransformer<T> applySchedulers() {
        // Unlike ioToMainTransformer, no delayError flag is set here. The ioToMain and
        // observableSchedulers aliases below return this same kind of transformer.
        return new SchedulerTransformer<>(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    public static <T> SchedulerTransformer<T> ioToMain() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> observableSchedulers() {
        return applySchedulers();
    }

    /**
     * This factory and the next two all return completableIoToMain, and completableIo returns
     * completableSubscribeOnIo; each call still builds a new transformer.
     */
    public static CompletableTransformer applyCompletableSchedulers() {
        return completableIoToMain();
    }

    public static CompletableTransformer completableIoMain() {
        return completableIoToMain();
    }

    public static CompletableTransformer completableSchedulers() {
        return completableIoToMain();
    }

    public static CompletableTransformer completableIo() {
        return completableSubscribeOnIo();
    }

    /**
     * Subscribes on io, for any Rx type.
     */
    public static <T> SchedulerTransformer<T> io() {
        return new SchedulerTransformer<>(Schedulers.io(), null);
    }
}
