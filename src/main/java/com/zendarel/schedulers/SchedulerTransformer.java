/*
 * Lets any RxJava stream type switch threads with one compose call. Each apply adds subscribeOn
 * and then observeOn with the schedulers fixed at construction, and skips a side whose scheduler
 * is null. Because the class implements all five transformer interfaces, one instance serves
 * Observable, Single, Maybe, Flowable and Completable alike.
 */
package com.zendarel.schedulers;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import org.reactivestreams.Publisher;

/**
 * One transformer for every Rx type: subscribes on one scheduler and observes on another (either
 * may be null to leave that side alone).
 */
public class SchedulerTransformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>,
        MaybeTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {
    /**
     * Null leaves the upstream's subscription thread as it is; with both fields null, every apply
     * returns the upstream unchanged.
     */
    private final Scheduler subscribeOn;
    private final Scheduler observeOn;

    public SchedulerTransformer(Scheduler subscribeOn, Scheduler observeOn) {
        this.subscribeOn = subscribeOn;
        this.observeOn = observeOn;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // For example, with (io, main thread) the upstream is subscribed on io and its items reach
        // the downstream on the main thread.
        Observable<T> o = subscribeOn == null ? upstream : upstream.subscribeOn(subscribeOn);
        return observeOn == null ? o : o.observeOn(observeOn);
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        Single<T> o = subscribeOn == null ? upstream : upstream.subscribeOn(subscribeOn);
        return observeOn == null ? o : o.observeOn(observeOn);
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        Maybe<T> o = subscribeOn == null ? upstream : upstream.subscribeOn(subscribeOn);
        return observeOn == null ? o : o.observeOn(observeOn);
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // Flowable returns a Publisher, the source type FlowableTransformer expects.
        Flowable<T> o = subscribeOn == null ? upstream : upstream.subscribeOn(subscribeOn);
        return observeOn == null ? o : o.observeOn(observeOn);
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // A Completable carries no items, so only its completion or error is moved to the
        // observeOn scheduler.
        Completable o = subscribeOn == null ? upstream : upstream.subscribeOn(subscribeOn);
        return observeOn == null ? o : o.observeOn(observeOn);
    }
}
