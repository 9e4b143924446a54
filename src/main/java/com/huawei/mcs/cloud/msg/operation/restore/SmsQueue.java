package com.huawei.mcs.cloud.msg.operation.restore;

import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.LinkedList;

/**
 * The text messages of a restore waiting to be written into the device's store. One loop at a time
 * writes them (RestoreManager.prepareSave starts it); the loop is finished when it has emptied the
 * queue.
 */
public final class SmsQueue {
    private static final LinkedList<MsgNode> QUEUE = new LinkedList<MsgNode>();

    private static boolean looping;

    private SmsQueue() {
    }

    public static synchronized int size() {
        return QUEUE.size();
    }

    public static synchronized boolean isLoopFinished() {
        return !looping;
    }

    static synchronized void add(MsgNode node) {
        QUEUE.add(node);
    }

    /** Takes the next message for the loop; null (and the loop is over) when none is left. */
    static synchronized MsgNode take() {
        MsgNode node = QUEUE.poll();
        if (node == null) {
            looping = false;
        }
        return node;
    }

    /** True when the caller is to run the loop (none runs yet and there is something to write). */
    static synchronized boolean startLoop() {
        if (looping || QUEUE.isEmpty()) {
            return false;
        }
        looping = true;
        return true;
    }

    static synchronized void stopLoop() {
        looping = false;
    }
}
