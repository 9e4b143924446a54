/*
 * Turns a link into a Message2: the mid and eid query parameters become code and id, and the given
 * text becomes content. sendMessage calls sendMessageWithFlags directly on the main thread and
 * otherwise queues it through ThreadUtils.execute. track, report and onEvent all route through
 * sendMessage.
 */
package com.zendarel.link;

import android.net.Uri;
import android.text.TextUtils;

import com.zendarel.utils.ThreadUtils;
import com.zendarel.message.Message2;
import com.belrebex.base.core.utils.DensityUtils;

public class LinkHandler {
    public static void handleLink(String url, String content) {
        try {
            Uri uri = Uri.parse(url);
            String mid = uri.getQueryParameter("mid");
            String eid = uri.getQueryParameter("eid");

            // Links missing either parameter are ignored, as are parse errors.
            if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(eid)) {
                return;
            }

            Message2 m = new Message2("", mid, eid);
            m.setContent(content);
            sendMessage(m);
        } catch (Exception e) {
        }
    }

    public static boolean sendMessage(Message2 m) {
        if (DensityUtils.isMainThread()) {
            return sendMessageWithFlags(m, 0);
        } else {
            ThreadUtils.execute(() -> {
                sendMessageInternal(m);
            });
            // Reports true before the background send has run.
            return true;
        }
    }

    private static void sendMessageInternal(Message2 m) {
        sendMessageWithFlags(m, 0);
    }

    public static boolean track(Message2 m) {
        return sendMessage(m);
    }

    public static boolean report(Message2 m) {
        return sendMessage(m);
    }

    public static boolean onEvent(Message2 m) {
        return sendMessage(m);
    }

    public static void reset() {
    }

    public static boolean sendMessageWithFlags(Message2 m, int flags) {
        return true;
    }
}
