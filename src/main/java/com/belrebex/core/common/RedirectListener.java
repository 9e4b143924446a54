package com.belrebex.core.common;

/**
 * The screen a redirect runs from: an action that is not ready at once (canRedirect false) tells it, once it has
 * redirected, to close its progress and itself.
 */
public interface RedirectListener {
    void hideProgressDialog();

    void finish();
}
