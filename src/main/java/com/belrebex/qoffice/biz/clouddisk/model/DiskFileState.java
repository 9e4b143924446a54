package com.belrebex.qoffice.biz.clouddisk.model;

/**
 * Transfer state of a cloud disk file, as stored in its status field: a file listed by the server is
 * FINISHED; an upload or download waits, runs, is stopped by the user or ends in an error.
 */
public enum DiskFileState {
    FINISHED(0),
    WAITING(1),
    START(2),
    STOPPED(3),
    ERROR(4);

    private final int value;

    DiskFileState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
