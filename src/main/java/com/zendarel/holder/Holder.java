package com.zendarel.holder;

import android.content.Context;
import android.view.View;

/**
 * One page of a banner: makes its view once and fills it for each item shown.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
