/*
 * Marks a Runnable as a job; it adds no methods.
 */
package com.zendarel.task;

public interface Job extends Runnable {
}
