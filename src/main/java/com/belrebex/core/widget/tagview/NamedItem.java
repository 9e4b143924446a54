/*
 * Item contract for text tags. The name is also used to match selections.
 */
package com.belrebex.core.widget.tagview;

public interface NamedItem {
    String getName();
}
