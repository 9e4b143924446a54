package com.zendarel.holder;

/**
 * An out-parameter: a call fills in the String and the caller reads it back.
 */
public class StringHolder {
    public String value;

    public StringHolder() {
        this.value = null;
    }

    public StringHolder(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
