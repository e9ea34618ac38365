/*
 * A Handler that passes every message to a.b.a while a.b is non-null, and drops messages once d()
 * has cleared it.
 */
package com.baidu.platform.comapi.c;

import android.os.Handler;
import android.os.Message;

class b extends Handler
{
  final a a_17;

  b(a owner)
  {
    a_17 = owner;
  }

  @Override
  public void handleMessage(Message message)
  {
    if (a.b != null)
    {
      a.b.a(message);
    }
  }
}
