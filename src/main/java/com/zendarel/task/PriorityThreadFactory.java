/*
 * Thread factory that keeps NamedThreadFactory's numbered names but builds PriorityThread
 * instances, so every pooled thread applies the given priority when it starts.
 */
package com.zendarel.task;

import com.zendarel.thread.NamedThreadFactory;

/**
 * 可以自定义线程优先级
 * @See PriorityThread
 */
public final class PriorityThreadFactory extends NamedThreadFactory {

	private final int priority;

	public PriorityThreadFactory(String namePrefix, int priority) {
		super(namePrefix);
		this.priority = priority;
	}

	@Override
	public Thread createThread(String name, Runnable r) {
		return new PriorityThread(priority, name, r);
	}
}
