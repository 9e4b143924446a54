package com.belrebex.base.core.utils;

import com.zendarel.executor.ExecutorManager;
import com.zendarel.jv.h;
import com.zendarel.ka.a;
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

/**
 * Reusable RxJava 2 transformers that choose which schedulers upstream work and downstream
 * delivery run on.
 */
public class RxSchedulers {

    /**
     * 检查DaoResult是否合法
     */
    public static <T> ObservableTransformer<DaoResult<T>, T> singleResultTransformer() {
        return new ObservableTransformer<DaoResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<DaoResult<T>> upstream) {
                return flatMapResult(upstream);
            }
        };
    }

    private static <T> ObservableSource<T> flatMapResult(Observable<DaoResult<T>> upstream) {
        // A successful result becomes exactly one item followed by completion. A failed result
        // becomes an AceException carrying the result's error code.
        return upstream.flatMap(new h<DaoResult<T>, ObservableSource<T>>() {

            @Override
            public ObservableSource<T> apply(DaoResult<T> result) {
                if (result.isSuccess()) {
                    return justValue(result.getValue());
                } else {
                    return Observable.error(new AceException(result.getErrorCode()));
                }
            }
        }).subscribeOn(a.b()).observeOn(com.zendarel.jt.a.a());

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
        // delayError is true, so every queued item reaches the observer before any error does.
        return upstream.subscribeOn(a.b()).observeOn(com.zendarel.jt.a.a(), true);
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
        // Same as the io variant, but subscription runs on getWorkScheduler() instead of a.b().
        return upstream.subscribeOn(getWorkScheduler()).observeOn(com.zendarel.jt.a.a(), true);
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

    private static <T> ObservableSource<T> schedulerIoToMainDelayObservable(
            Observable<T> upstream) {
        // This chain is identical to schedulerIoToMainDelayError.
        return upstream.subscribeOn(a.b()).observeOn(com.zendarel.jt.a.a(), true);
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
        // A Completable has no items, so delayError would change nothing here.
        return upstream.subscribeOn(a.b()).observeOn(com.zendarel.jt.a.a());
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
        return upstream.subscribeOn(getWorkScheduler()).observeOn(com.zendarel.jt.a.a());
    }

    /**
     * io线程到主线程
     */
    public static <T> io.reactivex.MaybeTransformer<T, T> maybeIoToMain() {
        return new io.reactivex.MaybeTransformer<T, T>() {
            @Override
            public io.reactivex.MaybeSource apply(io.reactivex.Maybe upstream) {
                return maybeIoToMainApply(upstream);
            }
        };
    }

    private static io.reactivex.MaybeSource maybeIoToMainApply(io.reactivex.Maybe upstream) {
        return upstream.b(a.b()).a(com.zendarel.jt.a.a());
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

    private static <T> ObservableSource<T> subscribeOnIoApply(Observable<T> upstream) {
        return upstream.subscribeOn(a.b());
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
        return upstream.subscribeOn(a.b());
    }

    private static <T> Observable<T> justValue(final T value) {
        // A null value from a successful result ends the stream with an error instead of an item,
        // because RxJava 2 emitters reject null.
        return Observable.create(emitter -> emitValue(value, emitter));
    }

    private static void emitValue(Object o, ObservableEmitter emitter)
            throws Exception {
        // A throw from onNext or onComplete is passed to onError rather than escaping the create
        // callback.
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
        // Collections.emptyList() is immutable, so callers must not add to the list this returns.
        return (list == null) ? Collections.emptyList() : list;
    }

    /**
     * 基于工作线程池的Scheduler
     */
    public static Scheduler getWorkScheduler() {
        // Called each time a scheduler-to-main transformer is applied, so the executor is read
        // again on every use.
        return a.a(ExecutorManager.INSTANCE.getExecutor());
    }
}
