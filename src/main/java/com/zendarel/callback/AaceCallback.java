package com.zendarel.callback;

/**
 * A ResponseProcessor under the name some protocol callbacks implement; the connection treats both alike.
 */
public interface AaceCallback extends ResponseProcessor {
}
