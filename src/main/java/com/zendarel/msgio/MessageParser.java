/*
 * Reassembles frames from chunks of a byte stream: each frame is a base-128 length prefix followed
 * by that many bytes, and a zero length is a heartbeat. ReadState keeps a partly read prefix or
 * body between parse calls, so chunks must arrive in stream order; reset discards it. Complete
 * frames go to onMessage, heartbeats to onHeartbeat and malformed input to onChannelError.
 */
package com.zendarel.msgio;

import com.zendarel.aace.Connection;
import com.belrebex.base.component.aace.packer.MsgHeader;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public class MessageParser
{
  protected ReadState state = new ReadState();
  protected Connection manager;

  public MessageParser(Connection connection)
  {
    this.manager = connection;
  }

  public boolean parse(byte[] data)
  {
    ByteBuffer buffer = ByteBuffer.wrap(data);
    while (buffer.hasRemaining())
    {
      // readFrame gives -1 for an error, 0 when the chunk runs out mid-frame, 1 for a complete
      // frame and 2 for a heartbeat; after 1 or 2 the loop goes on with the rest of the chunk.
      switch (readFrame(buffer))
      {
      case -1:
      default:
        this.state.clear();
        this.manager.onChannelError(null);
        return false;
      case 0:
        return true;
      case 1:
        // The backing array is exactly the frame length, since allocation and growth are capped at
        // expectedLength.
        this.manager.onMessage(this.state.buffer.array());
        this.state.clear();
        break;
      case 2:
        this.manager.onHeartbeat();
        break;
      }
    }
    return true;
  }

  public void reset()
  {
    this.state.clear();
  }

  // Reads a base-128 varint length prefix; -1 while incomplete, -2 when it is too long.
  protected int readLength(ByteBuffer input)
  {
    try
    {
      if (this.state.buffer == null)
        this.state.buffer = ByteBuffer.allocate(32);
      // Prefix bytes kept from earlier calls are decoded again before new input is read; on a
      // fresh buffer the flip yields an empty range.
      ByteBuffer prefix = this.state.buffer;
      ((Buffer)prefix).flip();
      int i = 0;
      int j = 0;
      while (prefix.hasRemaining())
      {
        byte b = prefix.get();
        // Low seven bits come first: bytes 0xAC 0x02 give 44 + (2 << 7) = 300.
        if ((b & 0x80) == 0)
          return toLength(i + (b << j));
        i += (byte)(b & 0x7F) << j;
        j += 7;
        // The shift passes 28 on a fifth continuation byte, so a prefix spans at most five bytes.
        if (j > 28)
          return -2;
      }
      ((Buffer)prefix).limit(prefix.capacity());
      while (input.hasRemaining())
      {
        byte b = input.get();
        prefix.put(b);
        if ((b & 0x80) == 0)
          return toLength(i + (b << j));
        i += (byte)(b & 0x7F) << j;
        j += 7;
        if (j > 28)
          return -2;
      }
      return -1;
    }
    catch (BufferOverflowException e)
    {
      return -2;
    }
  }

  private static int toLength(int length)
  {
    return length < 0 ? -2 : length;
  }

  private void ensureRoom(int needed)
  {
    ByteBuffer buffer = this.state.buffer;
    if (buffer.remaining() >= needed)
      return;
    // Growth doubles but never past the frame length: a 100000-byte frame starts at 65536 and
    // grows to 100000.
    int i = Math.min(this.state.expectedLength, Math.max(buffer.capacity() * 2, buffer.position() + needed));
    ByteBuffer grown = ByteBuffer.allocate(i);
    ((Buffer)buffer).flip();
    grown.put(buffer);
    this.state.buffer = grown;
  }

  protected int unpackPacket()
  {
    MsgHeader header = new MsgHeader();
    switch (header.unpackHeader(this.state.buffer.array(), this.state.expectedLength))
    {
    default:
      return -1;
    case 0:
      this.state.complete = true;
      return 1;
    case 3:
    }
    return 0;
  }

  protected int readFrame(ByteBuffer input)
  {
    if (this.state.expectedLength == 0)
    {
      int i = readLength(input);
      if (i == -2)
        return -1;
      if (i < 0)
        return 0;
      this.state.expectedLength = i;
      if (i == 0)
      {
        this.state.clear();
        return 2;
      }
      this.state.buffer = ByteBuffer.allocate(Math.min(i, 65536));
    }
    int j = this.state.buffer.position();
    int k = input.remaining();
    if (this.state.expectedLength <= j + k)
    {
      // Only the bytes this frame still needs are taken, leaving the rest of the input for the
      // next frame.
      int m = this.state.expectedLength - j;
      ensureRoom(m);
      for (int n = 0; n < m; n++)
        this.state.buffer.put(input.get());
      ((Buffer)this.state.buffer).flip();
      return 1;
    }
    ensureRoom(k);
    this.state.buffer.put(input);
    // The header is checked only while a frame stays incomplete across chunks; once unpackHeader
    // returns 0, complete stops further checks.
    if (!this.state.complete)
    {
      int headerResult = unpackPacket();
      if (headerResult == -1)
        return -1;
    }
    return 0;
  }

  protected static class ReadState
  {
    transient boolean complete = false;
    transient int expectedLength = 0;
    transient ByteBuffer buffer;

    public void clear()
    {
      this.complete = false;
      this.expectedLength = 0;
      this.buffer = null;
    }
  }
}
