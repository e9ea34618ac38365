/*
 * Connectivity broadcast receiver bound to a MainActivity. On each broadcast it asks
 * ConnectivityManager for the mobile and Wi-Fi networks, and if either is connected it sends 1046
 * to the activity's mainHandler.
 */
package com.braneria.bluishwhite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiStatusReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public WifiStatusReceiver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Devices without a mobile or wifi radio report no info for that type
        if ((wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected())) {
            // Nothing is sent when both networks are down, so the activity hears only about
            // connections, never about losing one. Repeated broadcasts can send 1046 more than
            // once.
            this.activity.mainHandler.sendEmptyMessage(1046);
        }
    }
}
