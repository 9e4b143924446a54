package com.belrebex.base.core.exception;

/**
 * Raised when applying for an admin role that is already held.
 */
public class AdminExistException extends RuntimeException {

    public AdminExistException() {
        super();
    }
}
