/*
 * Declares a single no-argument reset callback for implementers to define.
 */
package com.zendarel.callback;

public abstract interface Resettable
{
  public abstract void reset();
}
