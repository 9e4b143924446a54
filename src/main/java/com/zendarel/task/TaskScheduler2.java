/*
 * Runs BaseTask objects on a PriorityExecutor while tracking them by tag in a TaskStore. submit(),
 * task completion and group commands all become messages to one HandlerThread, so dispatching,
 * store updates and starting of waiting tasks happen in order on that thread. A task starts at
 * once when fewer than five tasks wait in the executor queue and dedupe allows it; otherwise it
 * stays in state 1 until a finishing task triggers startNext().
 */
package com.zendarel.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 任务状态: 1 排队, 2 已提交, 3 执行中, 4 结束
 * 消息: 0 开始, 1 结束, 2 组操作
 */
@SuppressWarnings("all")
public final class TaskScheduler2 {
	// cpu 核心数
	public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Must follow CPU_COUNT, because the constructor runs during class initialization here; an
	 * uninitialized 0 would give maxPoolSize 1, below the core size of 4, which ThreadPoolExecutor
	 * rejects (8 cores give 129).
	 */
	public static TaskScheduler2 INSTANCE = getInstance();
	// 核心线程数, 最大线程数, 队列容量, 空闲存活秒数
	private final int corePoolSize, maxPoolSize, queueCapacity, keepAliveTime;
	// 核心线程池
	private final PriorityExecutor executor;
	// 任务管理仓库
	private final TaskStore taskStore;
	// 调度线程的消息通道
	private final Handler mainHandler;

	private TaskScheduler2() {
		this.corePoolSize = 4;
		this.maxPoolSize = CPU_COUNT * 16 + 1;
		this.queueCapacity = 5;
		this.keepAliveTime = 1;

		// 开个子线程来接收主线程的任务
		HandlerThread handlerThread = new HandlerThread("task-handler-thread");
		handlerThread.start();

		mainHandler = new Handler(handlerThread.getLooper(), new CallbackHandler2());
		// PriorityBlockingQueue has no bound, so queueCapacity is only its initial size; the limit
		// of five waiting tasks is kept by canStart().
		BlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(queueCapacity, (o1, o2) -> {
			return TaskScheduler2.compare(o1, o2);
		});

		executor = new PriorityExecutor(corePoolSize, maxPoolSize, keepAliveTime,
				TimeUnit.SECONDS, queue, 10, new ExecutorListener());

		taskStore = new TaskStore(queue);
	}

	public static TaskScheduler2 getInstance() {

		if (INSTANCE == null)
			synchronized (TaskScheduler2.class) {
				if (INSTANCE == null)
					INSTANCE = new TaskScheduler2();
			}
		return INSTANCE;
	}

	// 提交单个任务
	public void submit(BaseTask<?> task) {
		mainHandler.sendMessage(mainHandler.obtainMessage(0, task));
	}

	private void dispatch(BaseTask<?> task) {

		// Tasks tagged "dg" skip the store and the capacity check and go straight to the executor.
		if ("dg".equals(task.tag)) { //很急的任务, 专用
			start(task);
		} else {
			BaseTask old = taskStore.find(task);
	
			if (old != null) {
				// For a task already present, order 0 drops the new one, 1 cancels the old one,
				// and 2 renames the new one ("sync" becomes "sync_1") so both are kept.
				int order = task.getOrder();
				if (order == 0) { //排队中的, 忽略
					return;
				} else if (order == 1) { //覆盖
					old.cancel();
				} else if (order == 2) { //同名任务并存, 名称加后缀
					task.name += "_1";
				}
			}
			taskStore.add(task);
			if (canStart(task)) {
				start(task);
			} else {
				task.setState(1);
			}
		}
		task.release();
	}

	void start(BaseTask<?> task) {
		task.setState(2);
		executor.submit(task);
	}

	boolean canStart(BaseTask<?> task) {
		// Counts submitted tasks still waiting in the executor queue, not those already running.
		int count = executor.getQueue().size();
		// 达到最大容量, 则等待
		if (count >= queueCapacity) return false;
		// 如果不需要去重, 不需要判断
		if (!task.dedupe) return true;
		// 判断队列中的任务是否正在被执行
		List<BaseTask<?>> list = taskStore.taskMap.get(task.tag);
		if (list.isEmpty()) return true;

		// Any task with the same tag in state 2 or 3 blocks a dedupe task.
		for (BaseTask t : list) {
			if (t.state == 2 || t.state == 3)
				return false;
		}
		return true;
	}

	void removeTask(BaseTask<?> task) {
		taskStore.remove(task);
	}

	/**
	 * 前一个任务执行完成后, 读取下一个等待任务
	 */
	private void startNext() {
		// 随机取一个任务组
		List<BaseTask<?>> list = taskStore.pickRandomList();
		if (list == null) return;

		// Only the first waiting task of the chosen group is considered, so at most one task
		// starts per finished task.
		for (BaseTask<?> t : list) {
			if (t.state != 1) continue;
			if (canStart(t)) {
				start(t);
			}
			break;
		}
	}

	private void onTaskFinished(BaseTask<?> task) {
		removeTask(task);
		startNext();
	}

	public void sendGroupCommand(int opt, String tag) {
		mainHandler.sendMessage(mainHandler.obtainMessage(2, opt, 0, tag));
	}

	/**
	 * Returns 0 for every pair, so the queue keeps no order among waiting tasks.
	 */
	private static int compare(Runnable o1, Runnable o2) {
		return 0;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 获取线程池
	////////////////////////////////////////////////////////////////////////////////////
	public Executor getExecutor() {
		return executor;
	}

	// 消息回调
	private static final class CallbackHandler2 implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					//任务结束
					INSTANCE.onTaskFinished((BaseTask<?>) msg.obj);
					break;

				case 0:
					//正式开始
					INSTANCE.dispatch((BaseTask<?>) msg.obj);
					break;

				case 2:
					INSTANCE.taskStore.applyToGroup(msg.arg1, (String) msg.obj);
					break;
			}
			return true;
		}
	}

	private static final class ExecutorListener implements PriorityExecutor.Listener {

		@Override
		public void before(Runnable runnable) {
			if (runnable instanceof BaseTask)
				((BaseTask<?>) runnable).setState(3);
		}

		@Override
		public void after(Runnable runnable, Throwable throwable) {
			if (runnable instanceof BaseTask) {
				((BaseTask<?>) runnable).setState(4);
				// Runs on the worker thread; posting message 1 moves the store update and the next
				// start onto the handler thread.
				INSTANCE.mainHandler.sendMessage(INSTANCE.mainHandler.obtainMessage(1, runnable));
			}
		}
	}
}
