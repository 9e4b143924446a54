package com.belrebex.base.component.aace.packer;

/**
 * The head of every message inside a packet: its type (0 a request, 1 the response to one, 2 a one-way
 * call), the sequence number that pairs a response with its request, and the interface and method
 * called. The arguments or the reply follow it.
 */
public class MessageHeader {
    public static final int TYPE_REQUEST = 0;
    public static final int TYPE_RESPONSE = 1;
    public static final int TYPE_NOTIFY = 2;

    protected int type;
    protected long seqno;
    protected String interface_;
    protected String method;

    public MessageHeader() {
    }

    public MessageHeader(int type, long seqno, String interface_, String method) {
        this.type = type;
        this.seqno = seqno;
        this.interface_ = interface_;
        this.method = method;
    }

    public int getType() {
        return type;
    }

    public long getSeqno() {
        return seqno;
    }

    public String getInterface() {
        return interface_;
    }

    public String getMethod() {
        return method;
    }

    public int size() {
        return 1 + PackData.sizeOfLong(seqno) + PackData.sizeOfString(interface_) + PackData.sizeOfString(method);
    }

    public void packData(PackData o) {
        o.packByte((byte) type);
        o.packLong(seqno);
        o.packString(interface_);
        o.packString(method);
    }

    public void unpackData(PackData o) throws PackException {
        type = o.unpackByte();
        seqno = o.unpackLong();
        interface_ = o.unpackString();
        method = o.unpackString();
    }

    /**
     * This header followed by body: the message that goes into a packet.
     */
    public byte[] pack(byte[] body) {
        int bodyLength = body == null ? 0 : body.length;
        byte[] message = new byte[size() + bodyLength];
        PackData o = new PackData();
        o.setBuffer(message);
        packData(o);
        if (bodyLength > 0) System.arraycopy(body, 0, message, o.getPosition(), bodyLength);
        return message;
    }
}
