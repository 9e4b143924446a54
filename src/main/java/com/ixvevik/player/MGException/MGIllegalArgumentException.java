package com.ixvevik.player.MGException;

/**
 * Thrown by the player for an argument out of its range.
 */
public class MGIllegalArgumentException extends IllegalArgumentException {
    public MGIllegalArgumentException(String message) {
        super(message);
    }
}
