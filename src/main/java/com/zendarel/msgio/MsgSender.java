/*
 * Sends packages over a socket channel from one worker thread. put queues up to 128 nodes; run
 * takes each, obtains a channel from the connection's ChannelProvider and, by the node's action,
 * closes, reopens or writes to it, retrying failed writes. pack frames a payload with a header
 * after optional compression and transformation. senderThreadId is -1 until run starts, so until
 * then every put call queues.
 */
package com.zendarel.msgio;

import com.zendarel.callback.ChannelProvider;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.payload.PayloadTransformer;
import com.belrebex.base.component.aace.model.SndPkgNode;
import com.belrebex.base.component.aace.packer.MsgHeader;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.core.utils.DebugLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ArrayBlockingQueue;

public class MsgSender extends Thread
{
  protected Connection manager;
  protected ArrayBlockingQueue<SndPkgNode> queue = new ArrayBlockingQueue(128);
  protected SocketChannel channel;
  protected long senderThreadId;

  public MsgSender(Connection connection)
  {
    this.manager = connection;
    this.channel = null;
    this.senderThreadId = -1L;
    setName("AACE-MsgSender");
  }

  public boolean put(SndPkgNode node)
  {
    DebugLog.f("MsgSender.put", node.getAction() + "---------" + "Thread.currentThread().getId=" + Thread.currentThread().getId() + "-------" + "thread id =" + this.senderThreadId);
    // Calls from the sender thread itself are handled at once instead of being queued.
    if (Thread.currentThread().getId() == this.senderThreadId)
    {
      // Action 0 closes the current channel directly; every other action is sent as a packed
      // message on a channel fetched from the pool.
      if (node.getAction() == 0)
      {
        if (this.channel != null)
          try
          {
            this.channel.close();
          }
          catch (IOException e)
          {
          }
        this.channel = null;
        return true;
      }
      this.channel = ConnectionPool.getInstance().getChannel();
      if (this.channel == null)
        return false;
      return write(pack(node.getMessage()));
    }
    try
    {
      if (this.queue.remainingCapacity() > 0)
      {
        return this.queue.offer(node);
      }
      return false;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  protected boolean write(byte[] data)
  {
    if (this.channel == null)
      return false;
    ByteBuffer buffer = ByteBuffer.wrap(data);
    // A single write may send only part of the buffer, so it repeats until all bytes are out.
    while (buffer.hasRemaining())
    {
      try
      {
        this.channel.write(buffer);
        DebugLog.f("MsgSender.writeMsg", "channel = " + (this.channel.socket() != null ? String.valueOf(this.channel.socket().getLocalPort()) : "0") + "&&  write length = " + (data != null ? String.valueOf(data.length) : "0"));
      }
      catch (IOException e)
      {
        DebugLog.f("MsgSender.writeMsg", "IOException = " + e.getMessage());
        // After a failure the channel is closed through the pool and cleared so the next send
        // obtains another.
        ConnectionPool.getInstance().closeChannel(this.channel);
        this.channel = null;
        return false;
      }
    }
    return true;
  }

  protected byte[] pack(byte[] payload)
  {
    // Empty input becomes a lone zero byte, which the MessageParser format reads as a zero-length
    // heartbeat frame.
    if ((payload == null) || (payload.length == 0))
      return new byte[] { (byte)0 };
    MsgHeader header = new MsgHeader();
    // Large payloads are compressed when that makes them smaller.
    if (payload.length >= 10240)
    {
      byte[] compressed = null;
      try
      {
        compressed = Packer.compress(payload, 0);
        if ((compressed != null) && (compressed.length < payload.length))
        {
          payload = compressed;
          // Flag 2 is set only when compression made the payload smaller; a failed compression
          // leaves the raw payload.
          header.setFlags((byte)2);
        }
      }
      catch (Exception e)
      {
      }
    }
    // The checksum covers the payload after compression but before transformation; a 20000-byte
    // payload compressed to 5000 is checksummed over those 5000 bytes.
    header.setChecksum(Packer.checksum(payload, 0));
    PayloadTransformer transformer = ConnectionPool.getInstance().getPayloadTransformer();
    if (transformer != null)
    {
      byte[] transformed = transformer.transform(payload);
      if (transformed != null)
      {
        payload = transformed;
        // Flag 1 is added to any compression flag, giving 3 when both apply.
        header.setFlags((byte)(0x1 | header.getFlags()));
      }
    }
    byte[] headerBytes = header.packHeader(payload.length);
    byte[] packet = new byte[payload.length + headerBytes.length];
    System.arraycopy(headerBytes, 0, packet, 0, headerBytes.length);
    System.arraycopy(payload, 0, packet, headerBytes.length, payload.length);
    return packet;
  }

  public void clear()
  {
    this.queue.clear();
  }

  public void run()
  {
    this.senderThreadId = Thread.currentThread().getId();
    while (true)
    {
      SndPkgNode node = null;
      try
      {
        node = this.queue.take();
      }
      catch (InterruptedException e)
      {
      }
      if (node == null)
        continue;
      // sent turns false only after a failed write, which makes the do-while retry the same node
      // until it is older than 10 seconds.
      boolean sent = true;
      do
      {
        // Packages waiting longer than 10 seconds are dropped.
        if (System.currentTimeMillis() - node.getSendTime() > 10000L)
          break;
        ChannelProvider provider = this.manager.getChannelProvider();
        if ((provider != null) && ((this.channel = provider.openChannel(false, node.getCheckLogin())) != null))
        {
          byte[] data;
          switch (node.getAction())
          {
          case 0:
            // A node naming its own channel closes that one through the pool and keeps the current
            // channel.
            if (node.getChannel() != null)
            {
              ConnectionPool.getInstance().closeChannel(node.getChannel());
              data = null;
              break;
            }
            try
            {
              this.channel.close();
            }
            catch (IOException e)
            {
            }
            this.channel = null;
            data = null;
            break;
          case 1:
            data = pack(node.getMessage());
            break;
          case 2:
            data = new byte[] { (byte)0 };
            break;
          case 3:
            // Action 3 closes the current channel, then asks the provider with force set; action 4
            // asks without it.
            if (this.channel != null)
              ConnectionPool.getInstance().closeChannel(this.channel);
            this.channel = provider.openChannel(true, node.getCheckLogin());
            data = null;
            break;
          case 4:
            this.channel = provider.openChannel(false, node.getCheckLogin());
            data = null;
            break;
          default:
            data = null;
          }
          // Actions that produce no data leave sent true, so the node is finished.
          if (data != null)
            sent = write(data);
        }
        else
        {
          // Without a channel sent stays true, so after this one-second pause the node is dropped
          // rather than retried.
          DebugLog.f("MsgSender.run", "channel_ == null and sleep 1 second");
          try
          {
            Thread.sleep(1000L);
          }
          catch (InterruptedException e)
          {
          }
        }
      }
      while (!sent);
    }
  }
}
