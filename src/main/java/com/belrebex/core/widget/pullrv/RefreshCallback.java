/*
 * A single callback that tells a caller a refresh was requested.
 */
package com.belrebex.core.widget.pullrv;

public interface RefreshCallback {
    void onRefresh();
}
