package com.ixvevik.player;

import android.content.Context;

import com.ixvevik.player.report.EventDispatcher;

/**
 * Hands out the players of the SDK.
 */
public class MGMediaFactory {

    /**
     * Verifies the app's key with the native engine. The engine is not in this build, so no key
     * is verified and the answer is false; playback goes on through the device's player.
     */
    public static boolean initLibrary(String key, Context context) {
        return false;
    }

    /**
     * Prepares the SDK for the app: its quality reports say which app they come from (the
     * device's player itself needs nothing prepared).
     */
    public static void initSDK(Context context) {
        EventDispatcher.getInstance().init(context);
    }

    /**
     * A new player, decoding through the device's media framework.
     */
    public static IMGPlayer getPlayer(Context context) {
        return new DeviceMediaPlayer();
    }
}
