package com.belrebex.base.component.aace.model;

import java.nio.channels.SocketChannel;

/**
 * One job for the sender thread. Actions: 0 close the channel,
 * 1 send message, 2 send a heartbeat frame, 3 reconnect, 4 make sure a channel is open. checkLogin asks
 * the channel provider to log in on a new channel. Jobs older than ten seconds are dropped.
 */
public class SndPkgNode {
    protected int action;
    protected byte[] message;
    protected boolean checkLogin;
    protected SocketChannel channel;
    protected long sendTime;

    public SndPkgNode(int action) {
        this(action, null, true);
    }

    public SndPkgNode(int action, byte[] message, boolean checkLogin) {
        this.action = action;
        this.message = message;
        this.checkLogin = checkLogin;
        this.sendTime = System.currentTimeMillis();
    }

    public int getAction() {
        return action;
    }

    public byte[] getMessage() {
        return message;
    }

    public boolean getCheckLogin() {
        return checkLogin;
    }

    public SocketChannel getChannel() {
        return channel;
    }

    public long getSendTime() {
        return sendTime;
    }
}
