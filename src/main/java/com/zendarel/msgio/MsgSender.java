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
  /**
   * Holds at most 128 pending packages; put returns false instead of waiting when the queue is
   * full.
   */
  protected ArrayBlockingQueue<SndPkgNode> queue = new ArrayBlockingQueue(128);
  protected SocketChannel channel;
  /**
   * Stays -1 until run starts, so no caller thread matches it before then.
   */
  protected long senderThreadId;

  public MsgSender(Connection paramConnection)
  {
    this.manager = paramConnection;
    this.channel = null;
    this.senderThreadId = -1L;
    setName("AACE-MsgSender");
  }

  /**
   * Returns false when the queue is full or put is interrupted. On the sender thread it also
   * returns false when no channel is obtained or the write fails.
   */
  public boolean put(SndPkgNode paramSndPkgNode)
  {
    DebugLog.f("MsgSender.put", paramSndPkgNode.getAction() + "---------" + "Thread.currentThread().getId=" + Thread.currentThread().getId() + "-------" + "thread id =" + this.senderThreadId);
    // Calls from the sender thread itself are handled at once instead of being queued.
    if (Thread.currentThread().getId() == this.senderThreadId)
    {
      // Action 0 closes the current channel instead of sending anything.
      if (paramSndPkgNode.getAction() == 0)
      {
        if (this.channel != null)
          try
          {
            this.channel.close();
          }
          catch (IOException localIOException)
          {
          }
        this.channel = null;
        return true;
      }
      // Any other action sends the message on a channel taken from the pool.
      this.channel = ConnectionPool.getInstance().getChannel();
      if (this.channel == null)
        return false;
      return write(pack(paramSndPkgNode.getMessage()));
    }
    try
    {
      if (this.queue.remainingCapacity() > 0)
      {
        return this.queue.offer(paramSndPkgNode);
      }
      return false;
    }
    catch (Exception localException)
    {
      return false;
    }
  }

  /**
   * Loops until the whole buffer is written. On an IOException the channel is closed through the
   * pool and dropped, so the next send needs a new one.
   */
  protected boolean write(byte[] paramArrayOfByte)
  {
    if (this.channel == null)
      return false;
    ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte);
    while (localByteBuffer.hasRemaining())
    {
      try
      {
        this.channel.write(localByteBuffer);
        DebugLog.f("MsgSender.writeMsg", "channel = " + (this.channel.socket() != null ? String.valueOf(this.channel.socket().getLocalPort()) : "0") + "&&  write length = " + (paramArrayOfByte != null ? String.valueOf(paramArrayOfByte.length) : "0"));
      }
      catch (IOException localIOException)
      {
        DebugLog.f("MsgSender.writeMsg", "IOException = " + localIOException.getMessage());
        ConnectionPool.getInstance().closeChannel(this.channel);
        this.channel = null;
        return false;
      }
    }
    return true;
  }

  /**
   * Builds the header followed by the payload. Compression runs first, then the checksum, then the
   * optional transform.
   */
  protected byte[] pack(byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0))
      return new byte[] { (byte)0 };
    MsgHeader header = new MsgHeader();
    // Large payloads are compressed when that makes them smaller.
    if (paramArrayOfByte.length >= 10240)
    {
      byte[] arrayOfByte = null;
      try
      {
        byte[] compressed = Packer.compress(paramArrayOfByte, 0);
        arrayOfByte = compressed;
        if ((arrayOfByte != null) && (arrayOfByte.length < paramArrayOfByte.length))
        {
          paramArrayOfByte = arrayOfByte;
          header.setFlags((byte)2);
        }
      }
      catch (Exception localException)
      {
      }
    }
    // The checksum covers the possibly compressed payload as it is before the transform.
    header.setChecksum(Packer.checksum(paramArrayOfByte, 0));
    PayloadTransformer localPayloadTransformer = ConnectionPool.getInstance().getPayloadTransformer();
    if (localPayloadTransformer != null)
    {
      byte[] transformed = localPayloadTransformer.transform(paramArrayOfByte);
      if (transformed != null)
      {
        paramArrayOfByte = transformed;
        // OR keeps the compression flag, so a payload that is both compressed and transformed
        // carries flags 3.
        header.setFlags((byte)(0x1 | header.getFlags()));
      }
    }
    // The header records the final payload length. For example, 20000 bytes that compress to 8000
    // are packed with length 8000, unless the transform changes it.
    byte[] headerBytes = header.packHeader(paramArrayOfByte.length);
    byte[] packet = new byte[paramArrayOfByte.length + headerBytes.length];
    System.arraycopy(headerBytes, 0, packet, 0, headerBytes.length);
    System.arraycopy(paramArrayOfByte, 0, packet, headerBytes.length, paramArrayOfByte.length);
    return packet;
  }

  public void clear()
  {
    this.queue.clear();
  }

  public void run()
  {
    // Recorded so that put can recognise calls made from this thread.
    this.senderThreadId = Thread.currentThread().getId();
    while (true)
    {
      SndPkgNode localSndPkgNode = null;
      try
      {
        localSndPkgNode = (SndPkgNode)this.queue.take();
      }
      catch (InterruptedException localInterruptedException)
      {
      }
      if (localSndPkgNode == null)
        continue;
      // Cleared only by a failed write, which makes the loop retry the same package.
      boolean bool = true;
      do
      {
        // Packages waiting longer than 10 seconds are dropped.
        if (System.currentTimeMillis() - localSndPkgNode.getSendTime() > 10000L)
          break;
        // The provider is asked on every pass. With no provider or no channel, the loop sleeps a
        // second and tries again.
        ChannelProvider localChannelProvider = this.manager.getChannelProvider();
        if ((localChannelProvider != null) && ((this.channel = localChannelProvider.openChannel(false, localSndPkgNode.getCheckLogin())) != null))
        {
          byte[] arrayOfByte;
          switch (localSndPkgNode.getAction())
          {
          // Closes the package's own channel through the pool if it has one; otherwise closes the
          // current channel.
          case 0:
            if (localSndPkgNode.getChannel() != null)
            {
              ConnectionPool.getInstance().closeChannel(localSndPkgNode.getChannel());
              arrayOfByte = null;
              break;
            }
            try
            {
              this.channel.close();
            }
            catch (IOException localIOException)
            {
            }
            this.channel = null;
            arrayOfByte = null;
            break;
          case 1:
            arrayOfByte = pack(localSndPkgNode.getMessage());
            break;
          // Sends a lone zero byte.
          case 2:
            arrayOfByte = new byte[] { (byte)0 };
            break;
          // Closes the current channel and opens a new one with the first flag set; nothing is
          // written.
          case 3:
            if (this.channel != null)
              ConnectionPool.getInstance().closeChannel(this.channel);
            this.channel = localChannelProvider.openChannel(true, localSndPkgNode.getCheckLogin());
            arrayOfByte = null;
            break;
          // Only reopens a channel; nothing is written.
          case 4:
            this.channel = localChannelProvider.openChannel(false, localSndPkgNode.getCheckLogin());
            arrayOfByte = null;
            break;
          default:
            arrayOfByte = null;
          }
          if (arrayOfByte != null)
            bool = write(arrayOfByte);
        }
        else
        {
          DebugLog.f("MsgSender.run", "channel_ == null and sleep 1 second");
          try
          {
            Thread.sleep(1000L);
          }
          catch (InterruptedException localInterruptedException2)
          {
          }
        }
      }
      while (!bool);
    }
  }
}
