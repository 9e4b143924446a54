package com.belrebex.base.component.aace.packer;

/**
 * The head of a packet on the wire. A packet is a frame: its length as a varint (a zero length is a
 * heartbeat), then this head of {@link #HEADER_LENGTH} bytes — a marker byte, the flags (0x1 payload
 * transformed, 0x2 payload compressed) and the CRC-32 of the payload before the transform — then the
 * payload.
 */
public class MsgHeader {
    public static final byte MARKER = (byte) 0xAC;
    public static final int HEADER_LENGTH = 6;

    protected byte flags;
    protected long checksum;

    public MsgHeader() {
    }

    public byte getFlags() {
        return flags;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public int getHeaderLength() {
        return HEADER_LENGTH;
    }

    /**
     * The frame's length prefix and this head, for a payload of payloadLength bytes.
     */
    public byte[] packHeader(int payloadLength) {
        int frameLength = HEADER_LENGTH + payloadLength;
        int prefix = PackData.varintSize(frameLength);
        byte[] out = new byte[prefix + HEADER_LENGTH];
        int p = 0;
        long v = frameLength;
        while ((v & ~0x7FL) != 0) {
            out[p++] = (byte) ((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        out[p++] = (byte) v;
        out[p++] = MARKER;
        out[p++] = flags;
        out[p++] = (byte) (checksum >>> 24);
        out[p++] = (byte) (checksum >>> 16);
        out[p++] = (byte) (checksum >>> 8);
        out[p] = (byte) checksum;
        return out;
    }

    /**
     * Checks the head of a frame that is still arriving (the bytes not yet received are 0).
     *
     * @return 0 when the head is valid, 3 while its first byte has not arrived, 1 for a frame that is
     * not one of ours or is shorter than the head
     */
    public int unpackHeader(byte[] frame, int frameLength) {
        if (frame == null || frame.length == 0 || frame[0] == 0) return 3;
        if (frame[0] != MARKER || frameLength < HEADER_LENGTH) return 1;
        return 0;
    }

    /**
     * Reads the head of a whole frame (without its length prefix).
     *
     * @return 0 on success, 1 when the frame has no valid head
     */
    public int unpack(byte[] frame) {
        if (frame == null || frame.length < HEADER_LENGTH || frame[0] != MARKER) return 1;
        flags = frame[1];
        checksum = ((frame[2] & 0xFFL) << 24) | ((frame[3] & 0xFFL) << 16) | ((frame[4] & 0xFFL) << 8) | (frame[5] & 0xFFL);
        return 0;
    }
}
