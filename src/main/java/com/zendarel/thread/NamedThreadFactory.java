/*
 * Thread factory that names threads with a prefix plus a counter starting at 1, as in
 * "work-pool-1"; subclasses override createThread() to pick the thread class.
 */
package com.zendarel.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 可以自定义前缀的线程工厂
 */
public class NamedThreadFactory implements ThreadFactory {
	protected final String namePrefix;
	protected final AtomicInteger counter = new AtomicInteger(1);

	public NamedThreadFactory(String prefix) {
		namePrefix = prefix;
	}

	public Thread createThread(String name, Runnable r) {
		return new Thread(r, name);
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = createThread(namePrefix + counter.getAndIncrement(), r);
		// A new Thread inherits daemon status from its creator, so it is cleared here.
		if (thread.isDaemon())
			thread.setDaemon(false);
		return thread;
	}
}
