package com.zendarel.unionsdk.api;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the union SDK's start (its monitoring and statistics services can't be had): keeps
 * the parameters handed to it and writes the start steps to the log.
 */
public class InitMonkeySdk {

    private static final Map<Object, Object> params = new HashMap<>();

    public static void initParams(Application application, Map map) {
        params.putAll(map);
    }

    public static void loadInit(Application application) {
        Log.i("InitMonkeySdk", "union SDK stand-in: init");
    }

    public static void loadAmber(Application application) {
        Log.i("InitMonkeySdk", "union SDK stand-in: amber, key " + (params.get(KeyConstants.AMBER_KEY) != null));
    }
}
