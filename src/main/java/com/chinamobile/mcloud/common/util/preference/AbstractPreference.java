package com.chinamobile.mcloud.common.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file of one SDK module, named after the module's class, with its editor.
 */
public abstract class AbstractPreference {
    protected final SharedPreferences settings;

    protected final SharedPreferences.Editor editor;

    protected AbstractPreference(Context context) {
        settings = context.getApplicationContext().getSharedPreferences(getClass().getSimpleName(),
                Context.MODE_PRIVATE);
        editor = settings.edit();
    }
}
