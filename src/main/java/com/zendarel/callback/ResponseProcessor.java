/*
 * Declares one callback that receives a response node to process.
 */
package com.zendarel.callback;

import com.belrebex.base.component.aace.model.ResponseNode;

public abstract interface ResponseProcessor
{
  public abstract void __process(ResponseNode paramResponseNode);
}
