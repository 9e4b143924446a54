package com.belrebex.base.core;

/**
 * ButterKnife's debounced click listeners share one flag: after a tap it stays off until a runnable posted from the
 * tapped view runs, and under Robolectric that runnable is dropped when the tap closes a dialog or a test ends first.
 * Tests that tap set it back before their taps.
 */
public final class ButterKnifeTaps {

    private ButterKnifeTaps() {
    }

    public static void enable() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
