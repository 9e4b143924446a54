package com.chinamobile.mcloud.common.util;

import android.app.Activity;
import android.view.View;

/**
 * Looks up views and sets their click listeners.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    /** The same listener for each of the screen's views of the given ids. */
    public static void setOnClick(Activity activity, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setOnClick(View root, int id, View.OnClickListener listener) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
