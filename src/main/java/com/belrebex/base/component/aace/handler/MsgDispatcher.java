/*
 * Turns raw packets into a header plus body on one daemon thread that drains a queue. decodePacket
 * strips the outer MsgHeader, reverses an optional payload transform, checks the checksum and
 * decompresses; handleMessage then reads the inner MessageHeader. Type 1 messages are responses,
 * matched to a pending request by sequence number, interface and method, which wakes the waiting
 * caller or runs its callback; every other type goes through the handler registry to a
 * BaseHandler.
 */
package com.belrebex.base.component.aace.handler;

import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.payload.PayloadTransformer;
import com.belrebex.base.component.aace.model.MethodInfo;
import com.belrebex.base.component.aace.model.RequestNode;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.MessageHeader;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.MsgHeader;

import java.util.concurrent.ArrayBlockingQueue;

public class MsgDispatcher extends Thread {
    protected ArrayBlockingQueue<byte[]> queue;
    protected Connection aaceMgr;

    public MsgDispatcher(Connection mgr_) {
        aaceMgr = mgr_;
        // Bounded to 128 packets; enqueue blocks its caller while the queue is full.
        queue = new ArrayBlockingQueue<>(128);
        setName("AACE-MsgDispatcher");
        setDaemon(true);
    }

    /**
     * Dispatch incoming message
     *
     * @param data_ message body.
     * @param ph_      header of the message.
     * @return true on success, false on failure.
     */
    public boolean dispatch(byte[] data_, MessageHeader ph_) {
        MethodInfo fmInfo = new MethodInfo();

        // Fills fmInfo with the handler, method name and mode; a nonzero code such as an unknown
        // interface or method rejects the message before any handler runs.
        int rc = aaceMgr.getHandlerRegistry().resolve(ph_.getInterface(), ph_.getMethod(), fmInfo);
        if (rc != 0) return false;

        fmInfo.getHandler().process(data_, ph_, fmInfo);
        return true;
    }

    /**
     * Decode a received package.
     *
     * @param data_ received packet.
     * @return the valid decoded data. null for invalid packet.
     */
    public byte[] decodePacket(byte[] data_) {
        MsgHeader ph = new MsgHeader();

        if (ph.unpack(data_) != 0) return null;

        byte[] packageData;
        int packHeaderLen = ph.getHeaderLength();
        // Everything after the outer header is payload, e.g. a 100-byte packet with a 24-byte
        // header leaves 76 bytes.
        int packageDataLen = data_.length - packHeaderLen;
        packageData = new byte[packageDataLen];
        System.arraycopy(data_, packHeaderLen, packageData, 0, packageDataLen);

        // check for payload transformation
        if ((ph.getFlags() & 0x1) != 0) {
            // Flag bit 0x1 marks a transformed payload; with no transformer configured the bytes
            // are used as they are.
            PayloadTransformer pt = ConnectionPool.getInstance().getPayloadTransformer();
            if (pt != null) {
                packageData = pt.decode(packageData);
                if (packageData == null) return null;
            }
        }

        // check for checksum
        long chksum = PackData.checksum(packageData, 0);
        // The checksum covers the payload after decoding but before decompression, so these steps
        // must keep their order.
        if (ph.getChecksum() != chksum) {
            return null;
        }

        if ((ph.getFlags() & 0x2) != 0) {
            // decompress
            try {
                packageData = PackData.decompress(packageData, 0);
            } catch (Exception ex) {
                packageData = null;
            }
            if (packageData == null) return null;
        }

        return packageData;
    }

    /**
     * Handle a received message.
     *
     * @param data_  package data.
     * @return true on success, false on failure.
     */
    public boolean handleMessage(byte[] data_) {
        byte[] packageData = decodePacket(data_);
        if (packageData == null) return false;

        MessageHeader ph = new MessageHeader();
        PackData reader = new PackData();
        reader.setBuffer(packageData);

        try {
            ph.unpackData(reader);
        } catch (PackException ex) {
            return false;
        }

        // The reader's position after unpacking is where the header ends and the body begins.
        int headerSize = reader.getPosition();
        int bodySize = packageData.length - headerSize;
        byte[] result = new byte[bodySize];
        System.arraycopy(packageData, headerSize, result, 0, bodySize);

        if (ph.getType() == 1) {
            // handle response
            RequestNode rn = aaceMgr.getRequestManager().takeRequest(ph.getSeqno(), ph.getInterface(), ph.getMethod());
            // Null when no pending request has this sequence number with matching names, for
            // example because it already timed out.
            if (rn == null) {
                return false;
            }

            ResponseNode response = rn.getResponse();
            response.setRetcode(0);
            response.setRspdata(result);

            // notify the calling client
            if (rn.getMode() == 0) {
                rn.getEvent().lock();
                rn.getEvent().signal();
                rn.getEvent().unlock();
            } else {
                if (rn.getCallback() != null) {
                    try {
                        rn.getCallback().__process(rn.getResponse());
                    } catch (Throwable e) {
                    }
                }
            }

            return true;
        } else {
            // Requests and notifications are handled on this thread, and neither the dispatch
            // result nor the handler's result changes the return value.
            dispatch(result, ph);
        }

        return true;
    }

    /**
     * Queue a received message for handling.
     *
     * @param data_  Message data
     * @return true on success, false on failure.
     */
    public boolean enqueue(byte[] data_) {
        try {
            // Interruption drops the packet and returns false.
            queue.put(data_);
            return true;
        } catch (InterruptedException ex) {
        }
        return false;
    }

    /**
     * Run MsgDispatcher thread body.
     */
    @Override
    public void run() {
        while (true) {
            try {
                // Exceptions from one packet are swallowed so the loop keeps serving, and
                // interruption does not stop the thread.
                byte[] data = queue.take();
                if (data != null)
                    handleMessage(data);

            } catch (InterruptedException e) {
            } catch (RuntimeException e) {
            }
        }
    }
}
