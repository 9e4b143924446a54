package com.belrebex.qoffice.biz.work.adapter;

/**
 * Told when a drag of an app in a work card starts and when it ends (IndustryViewHolder: the first-run tip goes
 * when a drag starts, the new order is saved when it ends).
 */
public interface MoveListener {
    void moveStarted();

    void moveFinished();
}
