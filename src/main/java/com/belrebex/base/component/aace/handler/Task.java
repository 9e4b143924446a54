package com.belrebex.base.component.aace.handler;

/**
 * Work that TimerHandler runs on its thread when its timer falls due.
 */
public interface Task {
    void onTimer(Object param_);
}
