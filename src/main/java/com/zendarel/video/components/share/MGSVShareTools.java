/*
 * Process-wide holder of one share listener. getInstance returns the single instance, which is
 * created when the class loads, and setShareInterface replaces whatever listener was stored
 * before, null included.
 */
package com.zendarel.video.components.share;

/**
 * Keeps the app's share handler for the SDK.
 */
public class MGSVShareTools {
    private static final MGSVShareTools INSTANCE = new MGSVShareTools();
    private MGSVShareListener shareInterface;

    public static MGSVShareTools getInstance() {
        return INSTANCE;
    }

    private MGSVShareTools() {
    }

    public void setShareInterface(MGSVShareListener shareInterface) {
        this.shareInterface = shareInterface;
    }
}
