package com.chinamobile.mcloud.contact.module.sync;

/**
 * The lock the contact sync's singletons are made under.
 */
public final class SyncLock {
    private SyncLock() {
    }
}
