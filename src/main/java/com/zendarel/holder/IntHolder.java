package com.zendarel.holder;

/**
 * An out-parameter: a call fills in the int and the caller reads it back.
 */
public class IntHolder {
    public int value;

    public IntHolder() {
        this.value = 0;
    }

    public IntHolder(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
