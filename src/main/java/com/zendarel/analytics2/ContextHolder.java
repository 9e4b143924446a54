/*
 * Static accessors over DeviceInfo.appContext. setContext stores the application context of the
 * argument, not the argument itself.
 */
package com.zendarel.analytics2;

import android.content.Context;

import com.valrerex.analitics.common.DeviceInfo;

public class ContextHolder
{
  public static Context getContext()
  {
    return DeviceInfo.appContext;
  }

  public static void setContext(Context context)
  {
    DeviceInfo.appContext = context.getApplicationContext();
  }
}
