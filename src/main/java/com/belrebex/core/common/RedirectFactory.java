package com.belrebex.core.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Finds where a link the app was asked to open leads. A link of another scheme (tel:, mailto:, another app's own)
 * goes to the app on the device that opens it; web links have no screen of their own here (null: the caller shows
 * them in the web screen), whatever their path.
 */
public class RedirectFactory {

    public static RedirectAction fromPath(Uri uri, String root, String first, RedirectListener listener) {
        return null;
    }

    public static RedirectAction fromUri(final Uri uri, RedirectListener listener) {
        return new RedirectAction() {
            @Override
            public boolean canRedirect(Context context) {
                return view().resolveActivity(context.getPackageManager()) != null;
            }

            @Override
            public void redirect(Context context) {
                context.startActivity(view());
            }

            private Intent view() {
                return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        };
    }
}
