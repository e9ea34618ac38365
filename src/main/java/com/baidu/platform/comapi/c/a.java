/*
 * A lazily created singleton that turns user-keyed requests into Bundles and passes them to the
 * object held in a_17, returning its boolean result. The private constructor fills the static b
 * with a new d, creates handler b, passes that handler with 30000 to engine.a.a, and then calls
 * b.a(this). a() builds the instance once and then calls f() to fill a_17. d() undoes this: it
 * passes the handler to engine.a.b, releases a_17, clears b and resets the singleton, so the next
 * a() builds everything again.
 */
package com.baidu.platform.comapi.c;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;

public class a
{
  /**
   * Package-visible so handler b can reach it. d() sets it to null, and from then on b ignores
   * incoming messages.
   */
  static d b = null;

  private static Handler c = null;

  private static a d = null;

  private com.baidu.platform.comjni.map.radar.a a_17 = null;

  private a()
  {
    b = new d();
    c = new b(this);
    com.baidu.platform.comjni.engine.a.a(30000, c);
    b.a(this);
  }

  public static a a()
  {
    if (d == null)
    {
      synchronized (a.class)
      {
        if (d == null)
        {
          d = new a();
          // f() runs inside the lock after construction, so a_17 is filled once. Its false result
          // is ignored here.
          d.f();
        }
      }
    }
    return d;
  }

  private boolean f()
  {
    boolean b = true;
    if (this.a_17 == null)
    {
      this.a_17 = new com.baidu.platform.comjni.map.radar.a();
      // A zero from a_17.a() makes f drop the object and return false, which leaves a_17 null.
      if (this.a_17.a() == 0L)
      {
        this.a_17 = null;
        b = false;
      }
    }
    return b;
  }

  public void a(c listener)
  {
    b.a(listener);
  }

  public boolean a(String userId)
  {
    boolean flag = false;
    // A null or empty id returns false and a_17 is never called.
    if(userId != null && !userId.equals(""))
    {
      Bundle bundle = new Bundle();
      bundle.putString("user_id", userId);
      flag = a_17.b(bundle);
    }
    return flag;
  }

  public boolean a(String userId, LatLng latLng, int radius, int pageNum, int count, int sortBy, int sortRule, String timeInterval)
  {
    boolean flag = false;
    if(userId != null && !userId.equals(""))
    {
      // Both checks must pass. For example, a radius of 0 or a null position returns false with no
      // call.
      if(latLng != null && radius > 0)
      {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        // Longitude is stored under "locx" and latitude under "locy". The same mapping is used for
        // the comments request below.
        bundle.putDouble("locx", latLng.longitude);
        bundle.putDouble("locy", latLng.latitude);
        bundle.putInt("radius", radius);
        bundle.putInt("pagenum", pageNum);
        bundle.putInt("count", count);
        bundle.putInt("sortby", sortBy);
        bundle.putInt("sortrule", sortRule);
        bundle.putString("time_interval", timeInterval);
        flag = a_17.c(bundle);
      }
    }
    return flag;
  }

  public boolean a(String userId, LatLng latLng, String comments)
  {
    boolean flag = false;
    if(userId != null && !userId.equals(""))
    {
      if(latLng != null)
      {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putDouble("locx", latLng.longitude);
        bundle.putDouble("locy", latLng.latitude);
        bundle.putString("comments", comments);
        flag = a_17.a(bundle);
      }
    }
    return flag;
  }

  public void b()
  {
    b.a();
  }

  public String c()
  {
    return a_17.a(30002);
  }

  public void d()
  {
    if (d != null)
    {
      // The handler is passed to engine.a.b whether or not a_17 exists. b is only cleared and set
      // to null when a_17 was non-null.
      com.baidu.platform.comjni.engine.a.b(30000, c);
      if (d.a_17 != null)
      {
        d.a_17.b();
        d.a_17 = null;
        b.b();
        b = null;
      }
      d = null;
    }
  }
}
