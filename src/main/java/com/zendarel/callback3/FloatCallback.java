/*
 * Single-method callback interface that hands one float value to its implementer.
 */
package com.zendarel.callback3;

/**
 * FloatCallback：float 参数回调。
 */
public interface FloatCallback {

    void onFloatChanged(float value);
}
