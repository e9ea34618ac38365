/*
 * Receives fixes from the location SDK and stores the city, address and coordinates on the
 * application object. It then posts 1042 so the main handler can decide whether to upload the
 * position for attendance.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.braneria.bluishwhite.util.Logger;

class BaiduLocationListener implements BDLocationListener {
	final MainActivity activity;

	BaiduLocationListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			String city = location.getCity();
			// A fix without a city is dropped entirely: the pending 1043 stays queued, nothing is
			// stored and no 1042 is posted.
			if (TextUtils.isEmpty(city)) {
				return;
			}
			// a location arrived, so cancel the timeout message
			activity.mainHandler.removeMessages(1043);
			if (!city.equals(activity.app.getCityName())) {
				activity.app.setCityName(city);
			}
			activity.app.setAddress(location.getAddrStr());
			activity.app.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
			activity.mainHandler.sendEmptyMessage(1042);
			Logger.logError("Location", "Location find" + System.currentTimeMillis() + "\n" + location.toString());
		}
	}
}
