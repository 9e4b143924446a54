/*
 * Thread that sets its own OS-level priority with Process.setThreadPriority as it starts, unless
 * the value equals Thread.NORM_PRIORITY.
 */
package com.zendarel.task;

/**
 * 应用线程, 可以自定义线程优先级
 */
public final class PriorityThread extends Thread {
	private final int priority;

	public PriorityThread(int priority, String name, Runnable runnable) {
		super(runnable, name);
		this.priority = priority;
	}

	@Override
	public void run() {
		if (priority != Thread.NORM_PRIORITY)
			android.os.Process.setThreadPriority(priority);
		super.run();
	}
}
