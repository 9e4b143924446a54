/*
 * A request is built with with, requestEachCombined and optionally subscribeOn and observeOn, and
 * requestPermissions then runs it. The check runs on the subscribeOn executor, and when every
 * permission is held a granted Permission is sent at once. Otherwise a RequestFragment is added to
 * the activity on the UI thread and asks the platform. Its onRequestPermissionsResult folds the
 * answers into one Permission and hands it back through deliver, which runs the callback on the
 * observeOn executor. Both executors start as the main thread.
 */
package com.chinamobile.mcloud.common.module.permissioncompat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.chinamobile.mcloud.common.module.permissioncompat.callback.PermissionCallback;

import java.util.concurrent.Executor;

/**
 * Asks the user for permissions for a screen and delivers one combined answer: granted when all
 * are. Held permissions are answered at once; the others are asked through a headless fragment of
 * the screen, which hears the platform's answer.
 */
public class PermissionCompat {
    private static final String TAG = "mcloud_permission_compat";

    private final Activity activity;

    /**
     * Empty until requestEachCombined; with no permissions, hasSelfPermissions finds nothing
     * missing and the request is granted at once.
     */
    private String[] permissions = new String[0];

    private Executor subscribeOn = PermissionSchedulers.mainThread();

    private Executor observeOn = PermissionSchedulers.mainThread();

    private PermissionCompat(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when the context holds every given permission; an empty list gives true.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionCompat with(Activity activity) {
        return new PermissionCompat(activity);
    }

    public PermissionCompat requestEachCombined(String... permissions) {
        // Keeps the caller's array itself, not a copy.
        this.permissions = permissions;
        return this;
    }

    public PermissionCompat subscribeOn(Executor executor) {
        subscribeOn = executor;
        return this;
    }

    public PermissionCompat observeOn(Executor executor) {
        observeOn = executor;
        return this;
    }

    public void requestPermissions(final PermissionCallback callback) {
        subscribeOn.execute(new Runnable() {
            @Override
            public void run() {
                if (hasSelfPermissions(activity, permissions)) {
                    deliver(callback, new Permission(join(), true, false));
                    return;
                }
                // Fragments are added on the UI thread, so the request moves there whatever
                // executor subscribeOn set.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentManager fm = activity.getFragmentManager();
                        RequestFragment fragment = new RequestFragment();
                        fragment.owner = PermissionCompat.this;
                        fragment.callback = callback;
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // has saved its state. executePendingTransactions then attaches the
                        // fragment at once, so requestPermissions can be called on it.
                        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                        fm.executePendingTransactions();
                        // The request code 1 is fixed, and the fragment's handler never reads it.
                        fragment.requestPermissions(permissions, 1);
                    }
                });
            }
        });
    }

    /**
     * For {"a","b"} this gives "a,b"; every delivered Permission is named by the whole list, not
     * by one permission.
     */
    private String join() {
        return android.text.TextUtils.join(",", permissions);
    }

    private void deliver(final PermissionCallback callback, final Permission permission) {
        observeOn.execute(new Runnable() {
            @Override
            public void run() {
                callback.onNext(permission);
            }
        });
    }

    /** Asks the platform and hears its answer for the screen. */
    public static class RequestFragment extends Fragment {
        /**
         * Both fields are set just before the fragment is added. A fragment the platform recreates
         * has both null, so it delivers nothing but still removes itself.
         */
        PermissionCompat owner;

        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as refused.
            boolean granted = grantResults.length > 0;
            boolean rationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // rationale is true if any refused permission would still show a reason. For
                    // example, results {granted, denied} with a reason for the second give granted
                    // false and rationale true.
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (owner != null && callback != null) {
                owner.deliver(callback, new Permission(owner.join(), granted, rationale));
            }
            // Removes itself after each answer, so every request adds a fresh fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
