/*
 * Runs index tasks one at a time, in the order they were posted, on a single background
 * HandlerThread that the first post starts. After shutdown that instance drops every post.
 * Shutdown also clears the singleton, though, so the next getInstance returns a new worker that
 * starts its own thread.
 */
package com.zendarel.indexes;

import android.os.Handler;
import android.os.HandlerThread;

public class IndexWorker {

	private static volatile IndexWorker instance;
	private Handler handler;
	private HandlerThread workerThread;
	private boolean closed;

	private IndexWorker() {
	}

	public static IndexWorker getInstance() {
		if (instance == null) {
			synchronized (IndexWorker.class) {
				if (instance == null) {
					instance = new IndexWorker();
				}
			}
		}
		return instance;
	}

	public synchronized void post(Runnable task) {
		ensureStarted();
		if (closed) {
			return;
		}
		handler.post(task);
	}

	protected void ensureStarted() {
		if (workerThread == null && !closed) {
			workerThread = new HandlerThread("search-handler-thread");
			workerThread.start();
			handler = new Handler(workerThread.getLooper());
		}
	}

	public synchronized void shutdown() {
		if (workerThread != null) {
			try {
				workerThread.quit();
			} catch (Throwable e) {
			}
		}
		handler = null;
		workerThread = null;
		instance = null;
		closed = true;
	}
}
