package com.zendarel.task;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A unit of work run by TaskScheduler2. Tasks are grouped by tag; two tasks with the same tag and
 * name are duplicates, and order says what happens to a duplicate (0 dropped, 1 replaces the old
 * one, 2 runs beside it). State: 0 new, 1 waiting, 2 submitted, 3 running, 4 finished.
 */
public abstract class BaseTask<Result> extends FutureTask<Result> implements Prioritized, Job {

	String name = "";
	String tag = "";
	boolean dedupe;
	int priority;
	int order = 2;
	volatile int state;
	private TaskCallback<Result> callback;

	public BaseTask(Callable<Result> callable, TaskCallback<Result> callback) {
		super(callable);
		this.callback = callback;
	}

	public BaseTask(Runnable runnable) {
		super(runnable, null);
	}

	public int getOrder() {
		return order;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public int compareTo(Prioritized other) {
		return Integer.compare(other.getPriority(), priority);
	}

	void setState(int state) {
		this.state = state;
	}

	/**
	 * Hands the task to the scheduler.
	 */
	public void submit() {
		TaskScheduler2.INSTANCE.submit(this);
	}

	public void start() {
		submit();
	}

	public void execute() {
		submit();
	}

	public void cancel() {
		cancel(false);
	}

	/**
	 * Called by the scheduler once the task is dispatched: it no longer needs the dispatch
	 * message's reference, so nothing is held here.
	 */
	void release() {
	}

	@Override
	public void run() {
		if (callback != null && !isCancelled()) {
			callback.onBeforeCall();
		}
		super.run();
	}

	@Override
	protected void done() {
		if (callback == null) {
			return;
		}
		if (isCancelled()) {
			callback.onCancelled();
			return;
		}
		try {
			callback.onComplete(get());
		} catch (Exception e) {
			callback.onException(e.getCause() != null ? e.getCause() : e);
		}
		callback.onAfterCall();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof BaseTask)) return false;
		BaseTask<?> other = (BaseTask<?>) o;
		return name.equals(other.name) && tag.equals(other.tag);
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 31 + tag.hashCode();
	}
}
