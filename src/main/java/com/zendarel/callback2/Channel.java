/*
 * Contract for something that can be opened, closed and queried for either state.
 */
package com.zendarel.callback2;

public interface Channel {
    boolean isOpen();
    boolean isClosed();
    void open();
    void close();
}
