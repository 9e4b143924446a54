/*
 * Declares one callback that returns a socket channel given two flags.
 */
package com.zendarel.callback;

import java.nio.channels.SocketChannel;

public abstract interface ChannelProvider
{
  public abstract SocketChannel openChannel(boolean force, boolean checkLogin);
}
