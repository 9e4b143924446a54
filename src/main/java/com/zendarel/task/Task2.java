/*
 * Fluent front end over BaseTask: the setters fill its name, tag, dedupe and priority fields and
 * return the same task for chaining, and the static helpers build or immediately execute tasks.
 */
package com.zendarel.task;

import android.support.annotation.NonNull;

import java.util.concurrent.Callable;

public class Task2<Result> extends BaseTask<Result> {

	public Task2(Callable<Result> callable, TaskCallback<Result> callback) {
		super(callable, callback);
	}

	public Task2(Runnable runnable) {
		super(runnable);
	}

	/**
	 * 参数配置
	 */
	public Task2<Result> setName(@NonNull String name) {
		this.name = name;
		return this;
	}

	public Task2<Result> setTag(@NonNull String tag) {
		this.tag = tag;
		return this;
	}

	/**
	 * 队列中的任务是否去重, 如果是, 前相同任务执行完毕前, 不开启下一个任务
	 */
	public Task2<Result> setDedupe(boolean flag) {
		this.dedupe = flag;
		return this;
	}

	public Task2<Result> setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 公共方法
	////////////////////////////////////////////////////////////////////////////////////
	public static Task2<Void> create(Runnable runnable) {
		return new Task2<Void>(runnable);
	}

	public static Task2 create(Callable callable, TaskCallback callback) {
		return new Task2<>(callable, callback);
	}

	public static void runAsync(Runnable runnable) {
		new Task2<Void>(runnable).execute();
	}
}
