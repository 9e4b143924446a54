/*
 * Something with an integer priority that can be compared to other Prioritized objects.
 */
package com.zendarel.task;

/**
 * 优先级
 */
public interface Prioritized extends Comparable<Prioritized> {
	int getPriority();
}
