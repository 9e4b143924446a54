/*
 * Runs a callback only while a per-key boolean preference is unset, then sets the preference.
 */
package com.zendarel.chat;

import android.content.Context;

import com.belrebex.base.core.utils.PreferenceUtils;

public class OneTimeRunner {
    private Context context;

    public OneTimeRunner(Context context) {
        this.context = context;
    }

    public interface OnceCallback {
        void onOnce();
    }

    @Deprecated
    public void runOnceLegacy(String key, OnceCallback callback) {
        if (!PreferenceUtils.getInstance().getBooleanOrDefault(key, false)) {
            if (callback != null) {
                callback.onOnce();
            }
            PreferenceUtils.getInstance().putBoolean2(key, true);
        }
    }

    /**
     * Uses the cache store rather than runOnceLegacy's instance store, so a key marked by one
     * method is unseen by the other; if the callback throws, the flag is not written and the
     * callback runs again next time.
     */
    public void runOnce(String key, OnceCallback callback) {
        if (!PreferenceUtils.getCache().getBooleanOrDefault(key, false)) {
            if (callback != null) {
                callback.onOnce();
            }
            PreferenceUtils.getCache().putBoolean2(key, true);
        }
    }

}
