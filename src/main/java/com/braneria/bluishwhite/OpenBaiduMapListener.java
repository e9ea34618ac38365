/*
 * Confirm listener for MapActivity's dialog: it dismisses the dialog, then calls the Baidu Map
 * SDK's OpenClientUtil.getLatestBaiduMapApp with the activity.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.baidu.mapapi.utils.OpenClientUtil;

/**
 * 启动百度地图对话框事件监听器
 */
class OpenBaiduMapListener implements OnClickListener {

	final MapActivity activity;
	OpenBaiduMapListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// 获取最新版百度地图
		OpenClientUtil.getLatestBaiduMapApp(activity);
	}

}
