/*
 * Hands a stored return code to its handler when run, wherever it is executed, and does nothing if
 * the handler is null.
 */
package com.gardevo.push_hw.agent.common;

import com.gardevo.push_hw.agent.common.handler.ICallbackCode;

public class CallbackCodeRunnable implements Runnable
{
  private ICallbackCode handlerInner;
  private int rtnCodeInner;
  public CallbackCodeRunnable(ICallbackCode handler, int rtnCode)
  {
    this.handlerInner = handler;
    this.rtnCodeInner = rtnCode;
  }
  
  @Override
  public void run()
  {
    if (this.handlerInner != null)
    {
      this.handlerInner.onResult(this.rtnCodeInner);
    }
  }
}
