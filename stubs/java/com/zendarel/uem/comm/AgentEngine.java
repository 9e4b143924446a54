package com.zendarel.uem.comm;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the user-experience monitoring agent (a monitoring service that can't be had):
 * starting it only writes to the log.
 */
public class AgentEngine {

    public static void start(Context context, String key, String channel) {
        Log.i("AgentEngine", "monitoring agent stand-in started, channel " + channel);
    }
}
