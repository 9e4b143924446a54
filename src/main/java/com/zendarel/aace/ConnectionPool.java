package com.zendarel.aace;

import android.os.Build;

import com.zendarel.holder.BooleanHolder;
import com.zendarel.payload.PayloadTransformer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the socket to the server. The server's address is the setting "qoffice.aace.server"
 * ("host:port", a system property read at each connect).
 * <p>
 * States, as StatusReporter reads them: 0 nothing to do (never connected, disconnected on purpose,
 * or connected with recent traffic), 1 connected and idle for a send interval (a heartbeat is due),
 * 2 the channel broke (reconnect), 3 the channel was reset and is wanted again.
 */
public class ConnectionPool {
    public static final String SERVER_SETTING = "qoffice.aace.server";

    private static final int SEND_INTERVAL = 30000;
    private static final int CONNECT_TIMEOUT = 10000;

    private static ConnectionPool instance;

    /**
     * What the login calls send about this device and client.
     */
    public String deviceInfo;
    public String clientInfo;

    private final ReentrantLock lock = new ReentrantLock();
    private final Condition channelReady = lock.newCondition();
    private SocketChannel channel;
    private boolean wanted;
    private boolean broken;
    private volatile long lastActivity;
    /**
     * None is set: packets go as they are.
     */
    private PayloadTransformer payloadTransformer;

    public static synchronized ConnectionPool getInstance() {
        if (instance == null) {
            instance = new ConnectionPool();
        }
        return instance;
    }

    protected ConnectionPool() {
        deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;
        clientInfo = "android " + Build.VERSION.RELEASE;
    }

    public static int getSendInterval() {
        return SEND_INTERVAL;
    }

    /**
     * @return the host of the server setting, "" when it is not set
     */
    public String getHost() {
        String server = System.getProperty(SERVER_SETTING, "");
        int colon = server.lastIndexOf(':');
        return colon < 0 ? server : server.substring(0, colon);
    }

    public int getPort() {
        String server = System.getProperty(SERVER_SETTING, "");
        int colon = server.lastIndexOf(':');
        try {
            return colon < 0 ? -1 : Integer.parseInt(server.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public PayloadTransformer getPayloadTransformer() {
        return payloadTransformer;
    }

    /**
     * Returns the open channel, opening one when there is none or when force is set.
     *
     * @param disconnected set to true when a new channel was opened, so a login made on an earlier one
     *                     no longer holds
     * @return the channel, or null when the server cannot be reached
     */
    public SocketChannel connect(boolean force, BooleanHolder disconnected) {
        lock.lock();
        try {
            wanted = true;
            if (channel != null && channel.isOpen() && !force) {
                return channel;
            }
            closeLocked();
            String host = getHost();
            int port = getPort();
            if (host.length() == 0 || port <= 0) {
                return null;
            }
            SocketChannel sc = SocketChannel.open();
            try {
                sc.socket().connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                sc.socket().setTcpNoDelay(true);
            } catch (IOException e) {
                sc.close();
                throw e;
            }
            channel = sc;
            broken = false;
            lastActivity = System.currentTimeMillis();
            if (disconnected != null) disconnected.setValue(true);
            channelReady.signalAll();
            return channel;
        } catch (IOException e) {
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Opens the channel ahead of the login, so that the first calls do not wait for it.
     */
    public void warmUp() {
        connect(false, new BooleanHolder());
    }

    public boolean needsWarmup() {
        return !isConnected();
    }

    /**
     * The open channel; waits up to a second for one when there is none.
     */
    public SocketChannel getChannel() {
        lock.lock();
        try {
            if (channel == null || !channel.isOpen()) {
                channelReady.await(1, TimeUnit.SECONDS);
            }
            return channel != null && channel.isOpen() ? channel : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Closes sc (the open channel when sc is null) after an error on it.
     *
     * @return true when it was the open channel, false when it had been closed or replaced before
     */
    public boolean closeChannel(SocketChannel sc) {
        lock.lock();
        try {
            if (sc != null && sc != channel) {
                quietClose(sc);
                return false;
            }
            if (channel == null) return false;
            closeLocked();
            broken = wanted;
            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Drops the channel; it is opened again on the next call or report, and the login made on the old
     * one no longer holds.
     */
    public void reset() {
        lock.lock();
        try {
            closeLocked();
            broken = false;
            wanted = true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Closes the channel and keeps it closed until the next connect.
     */
    public void disconnect() {
        lock.lock();
        try {
            closeLocked();
            wanted = false;
            broken = false;
        } finally {
            lock.unlock();
        }
    }

    public boolean isConnected() {
        SocketChannel sc = channel;
        return sc != null && sc.isOpen() && sc.isConnected();
    }

    /**
     * Called on every packet sent or received.
     */
    public void markActivity() {
        lastActivity = System.currentTimeMillis();
    }

    public int getState() {
        lock.lock();
        try {
            if (isConnected()) {
                return System.currentTimeMillis() - lastActivity >= SEND_INTERVAL ? 1 : 0;
            }
            if (broken) return 2;
            if (wanted) return 3;
            return 0;
        } finally {
            lock.unlock();
        }
    }

    private void closeLocked() {
        if (channel != null) {
            quietClose(channel);
            channel = null;
        }
    }

    private static void quietClose(SocketChannel sc) {
        try {
            sc.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
