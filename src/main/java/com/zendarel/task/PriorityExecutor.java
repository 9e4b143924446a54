/*
 * A thread pool whose workers come from PriorityThreadFactory and which reports every task start
 * and end to a Listener. Tasks that already are RunnableFutures run unwrapped, so the listener
 * sees the very object that was submitted.
 */
package com.zendarel.task;

import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 定制的可以自定义线程优先级的线程池
 * @See BlockingQueue
 */
public final class PriorityExecutor extends ThreadPoolExecutor {

	private final Listener listener;
	public PriorityExecutor(int corePoolSize, int maxPoolSize, long keepAlive, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, int priority, @NonNull Listener listener) {
		super(corePoolSize, maxPoolSize, keepAlive, unit,
				workQueue, new PriorityThreadFactory("work-pool-", priority));
		this.listener = listener;
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {

		// Returning the object itself instead of a FutureTask wrapper lets before() and after()
		// test the runnable's own type.
		return (runnable instanceof RunnableFuture ?
				(RunnableFuture<T>) runnable : super.newTaskFor(runnable, value));
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {

		return (callable instanceof RunnableFuture ?
				(RunnableFuture<T>) callable : super.newTaskFor(callable));
	}

	@Override
	protected void beforeExecute(Thread thread, Runnable runnable) {
		listener.before(runnable);
		super.beforeExecute(thread, runnable);
	}

	@Override
	protected void afterExecute(Runnable runnable, Throwable throwable) {
		// Called on the worker thread after the task's run() returns or throws.
		listener.after(runnable, throwable);
		super.afterExecute(runnable, throwable);
	}

	public interface Listener {
		void before(Runnable runnable);
		void after(Runnable runnable, Throwable throwable);
	}
}
