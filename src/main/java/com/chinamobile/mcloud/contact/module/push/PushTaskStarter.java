/*
 * Logs the class name of the given context; it starts no task itself.
 */
package com.chinamobile.mcloud.contact.module.push;

import android.content.Context;

import com.huawei.tep.utils.Logger;

public class PushTaskStarter {
    public static void start(Context ctx){
        Logger.i("startMsgPushTask:" + ctx.getClass().getName());
    }
}
