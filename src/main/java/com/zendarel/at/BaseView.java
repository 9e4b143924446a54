package com.zendarel.at;

import android.content.Context;

/**
 * A screen its presenter reports to.
 */
public interface BaseView {

    Context getContext();
}
