package com.zendarel.holder;

/**
 * An out-parameter: a call fills in the double and the caller reads it back.
 */
public class DoubleHolder {
    public double value;

    public double get() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
