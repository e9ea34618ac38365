/*
 * Builds the Baidu location client options: high-accuracy mode with GPS, address lookup, repeating
 * requests and no device direction.
 */
package com.braneria.bluishwhite.util;

import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class LocationConfig {

	public static LocationClientOption createLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Interval in milliseconds: 60 * 1000 gives one location update every 60 seconds.
		option.setScanSpan(60 * 1000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(false);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setOpenGps(true);// 是否打开gps进行定位
		return option;
	}
}
