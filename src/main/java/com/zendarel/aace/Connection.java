package com.zendarel.aace;

import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.handler.MsgDispatcher;
import com.belrebex.base.component.aace.handler.RequestManager;
import com.belrebex.base.component.aace.handler.StatusReporter;
import com.belrebex.base.component.aace.handler.TimerHandler;
import com.belrebex.base.component.aace.model.Event;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.model.SndPkgNode;
import com.belrebex.base.component.aace.packer.MessageHeader;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.callback.Resettable;
import com.zendarel.msgio.MessageParser;
import com.zendarel.msgio.MsgReader;
import com.zendarel.msgio.MsgSender;

import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's long connection to its server. Calls go out as messages (a MessageHeader with a sequence
 * number, then the packed arguments) through the sender thread; the reader thread parses the frames
 * that come back and the dispatcher thread pairs responses with their requests (RequestManager) or
 * hands server pushes to the handler registered for them (HandlerRegistry). The timer thread fails
 * the requests that get no response in time (-90001) and lets StatusReporter keep the channel up.
 * <p>
 * The channel itself comes from the ChannelProvider (the account manager, which also logs in on a new
 * channel); after the channel breaks, the Resettable is told so.
 */
public class Connection {
    public static final int RET_SEND_FAILED = -90002;

    private static final int TIMER_TICK = 500;
    private static final int REPORT_TICK = 5000;

    private static Connection instance;

    protected final HandlerRegistry handlerRegistry;
    protected final RequestManager requestManager;
    protected final MessageParser parser;
    protected final MsgDispatcher dispatcher;
    protected final MsgSender sender;
    protected final MsgReader reader;
    protected final TimerHandler timer;
    protected final AtomicLong seqno = new AtomicLong();
    protected volatile ChannelProvider channelProvider;
    protected volatile Resettable resettable;

    public static synchronized Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
            instance.start();
        }
        return instance;
    }

    protected Connection() {
        handlerRegistry = new HandlerRegistry();
        requestManager = new RequestManager(this);
        parser = new MessageParser(this);
        dispatcher = new MsgDispatcher(this);
        sender = new MsgSender(this);
        sender.setDaemon(true);
        reader = new MsgReader(this);
        timer = new TimerHandler();
    }

    protected void start() {
        timer.schedule(requestManager, TIMER_TICK);
        timer.schedule(new StatusReporter(), REPORT_TICK);
        dispatcher.start();
        sender.start();
        reader.start();
        timer.start();
    }

    public HandlerRegistry getHandlerRegistry() {
        return handlerRegistry;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public MessageParser getParser() {
        return parser;
    }

    public ChannelProvider getChannelProvider() {
        return channelProvider;
    }

    public void setChannelProvider(ChannelProvider channelProvider) {
        this.channelProvider = channelProvider;
    }

    public void setResettable(Resettable resettable) {
        this.resettable = resettable;
    }

    protected long nextSeqno() {
        return seqno.incrementAndGet();
    }

    /**
     * An encrypted call needs the session of a login, so its channel is asked for with the login check;
     * the calls that make the login (encrypt_ false) go out on a channel as it is.
     */
    private SndPkgNode message(int type, long id, String interface_, String method_, byte[] data_, boolean encrypt_) {
        byte[] message = new MessageHeader(type, id, interface_, method_).pack(data_);
        return new SndPkgNode(1, message, encrypt_);
    }

    /**
     * Calls the method and waits for its response or its timeout.
     *
     * @return the response: retcode 0 and the reply body, or -90001 (no reply in time, set by
     * RequestManager) or RET_SEND_FAILED
     */
    public ResponseNode invoke(String interface_, String method_, byte[] data_, int timeout_, boolean encrypt_) {
        long id = nextSeqno();
        ResponseNode response = new ResponseNode();
        Event event = new Event();
        if (!requestManager.addRequest(id, interface_, method_, event, response, timeout_)) {
            response.setRetcode(RET_SEND_FAILED);
            return response;
        }
        event.lock();
        try {
            if (!send(message(MessageHeader.TYPE_REQUEST, id, interface_, method_, data_, encrypt_))
                    && requestManager.takeRequest(id, interface_, method_) != null) {
                response.setRetcode(RET_SEND_FAILED);
                return response;
            }
            event.await();
        } finally {
            event.unlock();
        }
        return response;
    }

    /**
     * Calls the method; its response or timeout goes to callback_ on the dispatcher or timer thread.
     *
     * @return 0 when the call went out, RET_SEND_FAILED when it could not be queued
     */
    public int asyncCall(String interface_, String method_, byte[] data_, ResponseProcessor callback_, int timeout_, boolean encrypt_) {
        long id = nextSeqno();
        if (!requestManager.addRequest(id, interface_, method_, callback_, timeout_)) {
            return RET_SEND_FAILED;
        }
        if (!send(message(MessageHeader.TYPE_REQUEST, id, interface_, method_, data_, encrypt_))) {
            requestManager.takeRequest(id, interface_, method_);
            return RET_SEND_FAILED;
        }
        return 0;
    }

    /**
     * Calls the method without waiting for any response.
     */
    public int notify(String interface_, String method_, byte[] data_, boolean encrypt_) {
        return send(message(MessageHeader.TYPE_NOTIFY, nextSeqno(), interface_, method_, data_, encrypt_)) ? 0 : RET_SEND_FAILED;
    }

    public boolean send(SndPkgNode node_) {
        return sender.put(node_);
    }

    /**
     * Closes the channel on purpose; it stays closed until the next call that needs it.
     */
    public void disconnect() {
        sender.clear();
        ConnectionPool.getInstance().disconnect();
    }

    // ---- from the reader

    /**
     * A whole frame arrived.
     */
    public void onMessage(byte[] frame_) {
        ConnectionPool.getInstance().markActivity();
        dispatcher.enqueue(frame_);
    }

    public void onHeartbeat() {
        ConnectionPool.getInstance().markActivity();
    }

    /**
     * Reading or framing failed on channel_ (null: the open channel). Called on the reader thread, so
     * the parser drops what it held of that channel's stream here.
     */
    public void onChannelError(SocketChannel channel_) {
        parser.reset();
        if (!ConnectionPool.getInstance().closeChannel(channel_)) return;
        Resettable r = resettable;
        if (r != null) {
            r.reset();
        }
    }
}
