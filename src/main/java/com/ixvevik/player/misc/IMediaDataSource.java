package com.ixvevik.player.misc;

import java.io.IOException;

/**
 * Media bytes handed to the player by the app instead of a URL.
 */
public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
