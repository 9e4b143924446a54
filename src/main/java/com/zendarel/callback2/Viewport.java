/*
 * Contract for a view area with a settable, readable height and a fullscreen switch.
 */
package com.zendarel.callback2;

public interface Viewport {

    void setHeight(int height);

    void setFullscreen(boolean fullscreen);

    int getHeight();
}
