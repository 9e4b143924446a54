package com.zendarel.arcorelibrary.callback;

/**
 * Stand-in for the AR core's callback object (see NativeClass): the engine stand-in calls nothing back.
 */
public interface ARCoreCallback {
}
