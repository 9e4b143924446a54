package com.huawei.mcs.base;

import android.content.Context;

/**
 * Holds the application context that the SDK's databases and settings use.
 */
public final class McsContext {
    private static Context context;

    private McsContext() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
