package com.zendarel.arcorelibrary.config;

/**
 * Stand-in for the AR core's base of its native wrappers, which loads the native AR engine. The
 * engine (a renderer) can't be had: nothing is loaded. Under Robolectric the wrappers' native
 * methods are instrumented (robolectric.properties, instrumentedPackages) and do nothing, so the
 * engine draws nothing and finds no effect parts in a gift's material.
 */
public class NativeClass {
}
