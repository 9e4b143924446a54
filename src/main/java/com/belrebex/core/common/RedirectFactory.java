package com.belrebex.core.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Finds where a link the app was asked to open leads. A link of another scheme (tel:, mailto:, another app's own)
 * goes to the app on the device that opens it (none: null); web links have no screen of their own here (null: the caller shows
 * them in the web screen), whatever their path.
 */
public class RedirectFactory {

    public static RedirectAction fromPath(Uri uri, String root, String first, RedirectListener listener) {
        return null;
    }

    /** The app that opens the link, or null when none on the device does (listener: the asking screen). */
    public static RedirectAction fromUri(Uri uri, RedirectListener listener) {
        final Intent view = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!(listener instanceof Context) || view.resolveActivity(((Context) listener).getPackageManager()) == null) {
            return null;
        }
        return new RedirectAction() {
            @Override
            public boolean canRedirect(Context context) {
                return true;
            }

            @Override
            public void redirect(Context context) {
                context.startActivity(view);
            }
        };
    }
}
