/*
 * A Job subtype that adds no members of its own.
 */
package com.zendarel.task;

public interface ScheduledJob extends Job {

}
