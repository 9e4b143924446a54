package com.belrebex.base.core.widget.graffitiview;

import android.view.View;

/**
 * Hears the graffiti view: a tap without drawing, and the end of a stroke.
 */
public interface GraffitiTouchListener {
    void onClick(View view);

    void onActionUp(View view);
}
