/*
 * Maps keys to holders of values; subclasses construct it, and callers can drop one entry and get
 * its value back, or drop every entry.
 */
package com.huawei.mcs.cloud.msg.base.mms.cache;

import java.util.HashMap;

public abstract class KeyedCache<K,V> {
    private final HashMap<K,ValueHolder<V>> entries;

    protected KeyedCache() {
        this.entries = new HashMap();
    }

    public V remove(K key) {
        ValueHolder<V> valueHolder = this.entries.remove(key);
        // A key with no entry and an entry holding a null value both return null.
        return valueHolder != null ? valueHolder.value : null;
    }

    public void clear() {
        this.entries.clear();
    }

    private static class ValueHolder<V> {
        V value;

        private ValueHolder() {
        }
    }
}
