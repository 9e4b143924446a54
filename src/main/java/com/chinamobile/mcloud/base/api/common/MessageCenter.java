package com.chinamobile.mcloud.base.api.common;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's message bus: screens add their Handler, and the transfer engine sends each event (a
 * message code with its object) to every handler added.
 */
public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void sendMessage(int what, Object obj) {
        for (Handler handler : handlers) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    public void sendEmptyMessage(int what) {
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(what);
        }
    }
}
