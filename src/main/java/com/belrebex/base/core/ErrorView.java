/*
 * Lets a screen show an error message to the user.
 */
package com.belrebex.base.core;

public interface ErrorView {
    void showError(String errorMessage);
}
