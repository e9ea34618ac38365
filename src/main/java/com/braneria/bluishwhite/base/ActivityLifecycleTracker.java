/*
 * Tracks whether any of the app's activities is visible by counting started minus stopped
 * activities in the application's shared activeCount, and keeps the application's inForeground
 * flag in step with it. Only the step from zero to one started activity sends a broadcast;
 * dropping back to zero just clears the flag and logs.
 */
package com.braneria.bluishwhite.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.braneria.bluishwhite.util.Logger;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    
    final YBStaffApplication application;

    ActivityLifecycleTracker(YBStaffApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (count 1, flag set, broadcast sent), B starts (2), A stops (1), B
        // stops (0, inForeground becomes false).
        application.activeCount++;
        if(1 == application.activeCount){
            application.inForeground = true;
            Logger.logError("YBStaffApplication", "isForeground = true");
            Intent intent = new Intent("ORDER_CHANGE_BOARDCAST");
            // Restricting the intent to this package means only receivers inside the app get the
            // foreground broadcast.
            intent.setPackage(application.getPackageName());
            intent.putExtra("KEY_RETUREN_FORGROUND", true);
            application.sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        application.activeCount--;
        if(application.activeCount == 0){
            application.inForeground = false;
            Logger.logError("YBStaffApplication", "isForeground = false");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
