/*
 * Runs a daemon thread that reads from a socket channel taken from ConnectionPool and feeds each
 * chunk to the connection's parser. A failed read reports the channel to onChannelError and the
 * loop fetches a channel again; when the pool returns null it asks again straight away.
 */
package com.zendarel.msgio;

import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.belrebex.base.core.utils.DebugLog;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class MsgReader extends Thread
{
  protected Connection manager;

  public MsgReader(Connection paramConnection)
  {
    this.manager = paramConnection;
    setDaemon(true);
    setName("AACE-MsgReader");
  }

  private boolean readMsg(SocketChannel paramSocketChannel, ByteBuffer paramByteBuffer)
  {
    ((Buffer)paramByteBuffer).clear();
    // An IOException leaves i at -1, so it is handled like end of stream; a read of zero bytes is
    // treated the same way.
    int i = -1;
    try
    {
      DebugLog.f("MsgReader", "before readMsg channel = " + (paramSocketChannel.socket() != null ? String.valueOf(paramSocketChannel.socket().getLocalPort()) : "0"));
      i = paramSocketChannel.read(paramByteBuffer);
    }
    catch (IOException localIOException)
    {
    }
    DebugLog.f("MsgReader", "readRet=" + i + "----" + "after readMsg channel = " + (paramSocketChannel.socket() != null ? String.valueOf(paramSocketChannel.socket().getLocalPort()) : "0"));
    if (i <= 0)
    {
      this.manager.onChannelError(paramSocketChannel);
      return false;
    }
    // Only the i bytes read are copied, because the same buffer is reused for every read.
    byte[] arrayOfByte = new byte[i];
    System.arraycopy(paramByteBuffer.array(), 0, arrayOfByte, 0, i);
    this.manager.getParser().parse(arrayOfByte);
    return true;
  }

  public void run()
  {
    // One 64 KiB buffer serves every read, so a single read delivers at most 65536 bytes.
    ByteBuffer localByteBuffer = ByteBuffer.allocate(65536);
    while (true)
    {
      // A failed read drops the channel, so a fresh one is fetched.
      SocketChannel localSocketChannel = null;
      // The inner loop keeps reading one channel for as long as reads succeed.
      do
      {
        if (localSocketChannel == null)
          localSocketChannel = ConnectionPool.getInstance().getChannel();
      }
      while ((localSocketChannel == null) || (readMsg(localSocketChannel, localByteBuffer)));
    }
  }
}
