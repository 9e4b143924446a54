/*
 * Adds showing and hiding a loading indicator to error display.
 */
package com.belrebex.base.core;

public interface LoadingView extends ErrorView {
    void showLoading();

    void hideLoading();
}
