package com.belrebex.base.core;

/**
 * Something that releases its resources when the screen that holds it is destroyed.
 */
public interface Destroyable {
    void destroy();
}
