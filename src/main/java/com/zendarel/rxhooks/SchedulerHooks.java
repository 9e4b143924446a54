/*
 * Runs scheduler creation and wrapping through optional hook functions held in two volatile static
 * fields. initScheduler resolves a Callable either directly or through the init hook, while
 * decorateScheduler passes a scheduler through the schedule hook or returns it unchanged. Both
 * reject null input and rethrow any Throwable through Exceptions.propagate, which passes unchecked
 * exceptions through as they are and wraps checked ones.
 */
package com.zendarel.rxhooks;

import com.zendarel.functions.MapFunction;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

public final class SchedulerHooks {
      public static Scheduler initScheduler(Callable<Scheduler> defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile field is read once into a local, so the null check and the call below use
        // the same handler even if the field changes in between.
        MapFunction<Callable<Scheduler>, Scheduler> f = initHandler;
        if (f == null) {
            return callScheduler(defaultScheduler);
        }
        return callInitHook(f, defaultScheduler);
    }

    public static Scheduler decorateScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        MapFunction<Scheduler, Scheduler> f = scheduleHandler;
        if (f == null) {
            return scheduler;
        }
        return applyHook(f, scheduler);
    }

    static Scheduler callScheduler(Callable<Scheduler> scheduler) {
        try {
            Scheduler sch = scheduler.call();
            // This NullPointerException is caught just below and rethrown unchanged by propagate,
            // so callers see it directly.
            if (sch == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return sch;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static Scheduler callInitHook(MapFunction<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> defaultScheduler) {
        // The hook gets the Callable itself rather than its result, so the hook decides whether to
        // call it; a null return from the hook is rejected here.
        Scheduler sch = applyHook(f, defaultScheduler);
        if (sch == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return sch;
    }

    static <T, R> R applyHook(MapFunction<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    private static volatile MapFunction<Callable<Scheduler>, Scheduler> initHandler;

    private static volatile MapFunction<Scheduler, Scheduler> scheduleHandler;
}
