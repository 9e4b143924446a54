/*
 * Keeps the scheduler's tasks grouped by tag in a concurrent map of copy-on-write lists, so loops
 * over a group see a snapshot even if the group changes. A group's list is removed with its last
 * task, which lets pickRandomList() treat an empty map as no work. The executor queue is held so
 * that submitted tasks not yet running can be pulled out and submitted again.
 */
package com.zendarel.task;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class TaskStore {
	// 按标签分组的任务管理结构
	final Map<String, List<BaseTask<?>>> taskMap;
	final BlockingQueue<Runnable> queue;

	TaskStore(BlockingQueue<Runnable> queue) {
		this.taskMap = new ConcurrentHashMap<>();
		this.queue = queue;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 集合操作
	////////////////////////////////////////////////////////////////////////////////////
	void add(BaseTask<?> task) {
		getOrCreateList(task.tag).add(task);
	}

	List<BaseTask<?>> getOrCreateList(String tag) {

		List<BaseTask<?>> list = taskMap.get(tag);

		if (list == null) {
			list = new CopyOnWriteArrayList<>();
			taskMap.put(tag, list);
		}
		return list;
	}

	BaseTask find(BaseTask<?> task) {

		List<BaseTask<?>> list = taskMap.get(task.tag);
		if (list == null || list.isEmpty()) return null;

		for (BaseTask<?> t : list) {
			if (t.equals(task)) return t;
		}
		return null;
	}

	void remove(BaseTask<?> task) {
		List<BaseTask<?>> list = taskMap.get(task.tag);

		if (list == null || list.isEmpty()) return;

		list.remove(task);
		if (list.isEmpty())
			taskMap.remove(task.tag);
	}

	// 选取一个队列
	List<BaseTask<?>> pickRandomList() {
		Collection<List<BaseTask<?>>> collection = taskMap.values();
		if (collection.isEmpty()) return null;

		int ran = (int) (Math.random() * collection.size());
		int k = -1;

		List<BaseTask<?>> list1 = null, list2 = null;
		for (List<BaseTask<?>> list : collection) {

			if (list1 == null && list.size() > 0) {
				if (list2 != null) {
					list1 = list;
					break;
				}
				list1 = list;
			}

			++k;
			if (ran == k) {
				if (list1 == null) {
					list2 = list; // 记录下本次的, 找不到非空列表则用本列表
				} else {
					list2 = list;
					break;
				}
			}
		}
		return (list2 == null || list2.isEmpty()) ? list1 : list2;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 内部方法
	////////////////////////////////////////////////////////////////////////////////////
	// 从等待队列取出已提交的任务, 以新的顺序重新提交
	void requeue(BaseTask<?> task, int order) {

		// Only tasks in state 2 that are still in the executor queue are moved; a running task is
		// left alone.
		if (queue.isEmpty()) return;
		if (task.state != 2) return;

		if (queue.remove(task)) {
			task.order = order;
			TaskScheduler2.INSTANCE.start(task);
		}
	}

	// arg1: 操作类型, 对同类型任务的操作
	void applyToGroup(int arg1, String tag) {
		List<BaseTask<?>> list = taskMap.get(tag);

		if (list != null && !list.isEmpty()) {
			switch (arg1) {
				// Op 0 raises order by one for tasks whose order is not 1, op 1 lowers every
				// task's order by one, and op 2 cancels the whole group; other values do nothing.
				case 0: {
					for (BaseTask<?> task : list) {
						if (task.order != 1) {
							requeue(task, task.order + 1);
						}
					}
					break;
				}
				case 1: {
					for (BaseTask<?> task : list) {
						requeue(task, task.order - 1);
					}
					break;
				}
				case 2: {
					for (BaseTask<?> task : list) {
						task.cancel();
					}
					break;
				}
			}
		}
	}
}
