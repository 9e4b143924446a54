package com.zendarel.payload;

/**
 * Transforms the payload of every packet on its way out (transform) and back on its way in (decode),
 * when the connection pool has one; a packet so treated carries flag 0x1. Either method returns null
 * when it cannot do its work.
 */
public interface PayloadTransformer {
    byte[] transform(byte[] payload);

    byte[] decode(byte[] payload);
}
