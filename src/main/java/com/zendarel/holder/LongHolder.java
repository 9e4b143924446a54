package com.zendarel.holder;

/**
 * An out-parameter: a call fills in the long and the caller reads it back.
 */
public class LongHolder {
    public long value;

    public LongHolder() {
        this.value = 0L;
    }

    public LongHolder(long value) {
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
