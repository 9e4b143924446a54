/*
 * Hooks for a task's lifecycle: before and after its call, result, exception and cancellation.
 */
package com.zendarel.task;

public interface TaskCallback<Result> {

	void onBeforeCall();

	void onComplete(Result result);

	void onAfterCall();

	void onException(Throwable throwable);

	void onCancelled();
}
