/*
 * Requests login servers from a remote service and decodes the reply: requestLoginServer packs its
 * string with buildRequest, sends it through the inherited invoke, and parseList appends the
 * returned strings to the caller's list and returns a code. One shared instance is created lazily
 * under a static lock.
 */
package com.zendarel.login;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class LoginServerClient extends AaceCaller
{
  private static ReentrantLock lock = new ReentrantLock();
  private static LoginServerClient instance = null;

  public static LoginServerClient getInstance()
  {
    // Once set, the instance is returned without locking; the second check under the lock stops
    // racing first callers from each building one.
    if (instance != null)
      return instance;
    lock.lock();
    if (instance == null)
      instance = new LoginServerClient();
    lock.unlock();
    return instance;
  }

  public static byte[] buildRequest(String paramString)
  {
    Packer packer = new Packer();
    byte[] buffer = new byte[Packer.sizeOfString(paramString) + 2];
    packer.setOutBuffer(buffer);
    packer.packByte((byte)1);
    packer.packByte((byte)3);
    packer.packString(paramString);
    return buffer;
  }

  // The reply holds a return code, then a field count and a list of strings.
  public static int parseList(ResponseNode response, ArrayList<String> values)
  {
    // A nonzero return code comes straight back with the list untouched.
    int i = response.getRetcode();
    if (i != 0)
      return i;
    Packer packer = new Packer();
    packer.setInBuffer(response.getRspdata());
    int j = -90006;
    int k;
    try
    {
      k = packer.unpackInt();
    }
    catch (PackException e)
    {
      return -90006;
    }
    try
    {
      if (packer.unpackByte() < 1)
        throw new PackException(3, "PACK_LENGTH_ERROR");
      if (!Packer.matchType(packer.unpackFieldType().baseType, (byte)4))
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
      int m = packer.unpackInt();
      // The count is bounded before ensureCapacity so a corrupt value cannot demand a huge list.
      if ((m > 10485760) || (m < 0))
        throw new PackException(3, "PACK_LENGTH_ERROR");
      values.ensureCapacity(m);
      for (int n = 0; n < m; n++)
        values.add(packer.unpackString());
      return k;
    }
    catch (PackException e)
    {
      // Strings added before the failure remain in the list; the earlier code wins unless it was
      // zero.
      return k != 0 ? k : j;
    }
  }

  public int requestLoginServer(String paramString, ArrayList<String> servers, int timeout, boolean encrypt)
  {
    return parseList(super.invoke("IMAllot", "getLoginServer", buildRequest(paramString), timeout, encrypt), servers);
  }
}
