package com.belrebex.core.common;

import android.content.Context;

/**
 * Where a link leads inside or outside the app: whether it can go there now, and going there.
 */
public interface RedirectAction {
    boolean canRedirect(Context context);

    void redirect(Context context);
}
