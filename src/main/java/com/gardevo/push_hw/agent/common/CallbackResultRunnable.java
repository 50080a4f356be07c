/*
 * Holds a return code and a typed result so that a later run() passes both to the handler; with a
 * null handler, run() does nothing.
 */
package com.gardevo.push_hw.agent.common;

import com.gardevo.push_hw.agent.common.handler.ICallbackResult;

public class CallbackResultRunnable<R> implements Runnable
{
  private ICallbackResult<R> handlerInner;
  private int rtnCodeInner;
  private R resultInner;
  public CallbackResultRunnable(ICallbackResult<R> handler, int rtnCode, R result)
  {
    this.handlerInner = handler;
    this.rtnCodeInner = rtnCode;
    this.resultInner = result;
  }
  
  @Override
  public void run()
  {
    if (this.handlerInner != null)
    {
      this.handlerInner.onResult(this.rtnCodeInner, this.resultInner);
    }
  }
}
