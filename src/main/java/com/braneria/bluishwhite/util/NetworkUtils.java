/*
 * Reports connectivity by asking the system ConnectivityManager for every network and returning
 * true as soon as one of them is in the CONNECTED state.
 */
package com.braneria.bluishwhite.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.net.ssl.HostnameVerifier;

public class NetworkUtils {
	
	static final HostnameVerifier hostnameVerifier = new StandardHostnameVerifier();
	
	/**
	 * 检查是否有网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or a null network list both fall through to false.
		if (connectivityManager != null) {
			NetworkInfo[] mNetworkInfo = connectivityManager
					.getAllNetworkInfo();
			if (mNetworkInfo != null) {
				for (int i = 0; i < mNetworkInfo.length; i++) {
					// Only CONNECTED counts, so a network that is still CONNECTING is skipped; the
					// first match is logged and ends the loop.
					if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						Logger.logInfo("ConnectionChangeReceiver","isConnected()" + mNetworkInfo[i].isConnected());
						return true;
					}
				}
			}
		}
		return false;
	}

}
