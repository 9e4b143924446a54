package com.zendarel.ui;

import android.content.Context;

/**
 * A part of a screen of the UI framework (its fragments): it has the context of the screen it is shown in.
 */
public interface FragmentComponent {
    Context getContext();
}
