package com.huawei.mcs.cloud.msg.operation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud's message counts by contact (address), once a listing of the cloud's contacts filled
 * them in.
 */
final class ContactCache {
    static final Map<String, Integer> contactCounts = new ConcurrentHashMap<String, Integer>();

    private ContactCache() {
    }

    static boolean isReady() {
        return !contactCounts.isEmpty();
    }
}
