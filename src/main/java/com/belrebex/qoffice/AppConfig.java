package com.belrebex.qoffice;

/**
 * Settings of this build of the app.
 */
public class AppConfig {
    /**
     * Whether a new assistant message notifies only when its chat is not open (true), or always
     * (false).
     */
    public static final boolean ASSISTANT_NOTIFY = true;
}
