/*
 * Application object that keeps the current city, address and map coordinate in memory for the
 * activities, which reach it through BaseActivity.app. On start it initializes the Baidu map SDK
 * and the crash handler, and registers an activity lifecycle tracker.
 */
package com.braneria.bluishwhite.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.braneria.bluishwhite.CrashHandler;
import com.braneria.bluishwhite.util.PreferenceStore;

public class YBStaffApplication extends Application
{
    /**
     * 当前所在城市名称
     */
    private String cityName = "";

    /**
     * cityName and address start as empty strings, while location stays null until setLocation is
     * called.
     */
    private String address = "";

    private LatLng location;

    public String getCityName()
    {
        return this.cityName;
    }

    public void setLocation(LatLng location)
    {
        this.location = location;
    }

    public void setCityName(String name)
    {
        this.cityName = name;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    /**
     * 获取当前缓存的位置坐标
     *
     * @return 返回当前位置坐标
     */
    public LatLng getLocation()
    {
        return location;
    }

    /**
     * Keeps the signed-in user's password where the login screen reads it back.
     */
    public void saveUserPassword(String userId, String password)
    {
        // Writes to the braneria store that BaseActivity.getUserPassword reads; each call makes a
        // new PreferenceStore.
        new PreferenceStore(this, "braneria").putString("upassword", password);
    }

    /**
     * Keeps the user's name and returns it as the title to show.
     */
    public String saveUserTitle(String userId, String name)
    {
        // Written under uname, the key BaseActivity.getUserName reads.
        new PreferenceStore(this, "braneria").putString("uname", name);
        return name;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        SDKInitializer.initialize(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        ActivityLifecycleCallbacks callback = new ActivityLifecycleTracker(this);
        registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    /**
     * Package-private and not changed in this class; the tracker registered in onCreate is given
     * this application.
     */
    int activeCount = 0;

    boolean inForeground = false;
}
