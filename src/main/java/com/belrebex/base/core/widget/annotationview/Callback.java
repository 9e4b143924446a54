/*
 * Single no-argument action that a caller can hand over for later execution.
 */
package com.belrebex.base.core.widget.annotationview;

public interface Callback {
    void execute();
}
