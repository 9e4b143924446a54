/*
 * Item contract for icon tags: a display name and an image URI.
 */
package com.belrebex.core.widget.tagview;

public interface IconTagItem {
    String getName();
    String getIcon();
}
