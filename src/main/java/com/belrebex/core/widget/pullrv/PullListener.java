/*
 * Callbacks fired as a pull at the top edge of a list starts, grows and is released.
 */
package com.belrebex.core.widget.pullrv;

public interface PullListener {
    void onPullStart();
    void onPulling(int pullDistance);
    void onPullRelease();
}
