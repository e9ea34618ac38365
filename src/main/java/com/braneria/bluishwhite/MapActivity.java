/*
 * Shows an order's location on a map and can hand navigation to the external Baidu map app. The
 * route runs from the app's last known location to the order's address. The order arrives as JSON
 * in KEY_STR_ORDER and is parsed with Gson; it centres the map and fills the address labels. The
 * map view's lifecycle is forwarded from the activity's resume, pause and destroy.
 */
package com.braneria.bluishwhite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.IllegalNaviArgumentException;
import com.baidu.mapapi.navi.NaviParaOption;
import com.google.gson.Gson;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonOrderInfo;

public class MapActivity extends BaseActivity {

	private MapView mapView;
	private BaiduMap baiduMap;
	
	private JsonOrderInfo order;
	
	/**
	 * Any message, whatever its code, only hides the progress indicator.
	 */
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 关闭progress窗口
			setProgressVisible(false);
		}
	};
	
	/**
	 * Does nothing without a parsed order or a known app location, and the start name is the app's
	 * current address. When the map app cannot navigate, a dialog offers to install it; invalid
	 * arguments show the exception message as a toast.
	 */
	private void startNavigation() {
		if (order != null) {
			
			if(app.getLocation() != null){
				// 起点
				double startLatitude = app.getLocation().latitude;
				double startLongitude = app.getLocation().longitude;
				// 终点
				double endLatitude = order.getLatitude();
				double endLongitude = order.getLongitude();

				LatLng pt1 = new LatLng(startLatitude, startLongitude);
				LatLng pt2 = new LatLng(endLatitude, endLongitude);

				// 构建 导航参数
				NaviParaOption para = new NaviParaOption()
						.startPoint(pt1)
						.endPoint(pt2)
						.startName(app.getAddress())
						.endName(order.getAddressName());

				try {

					BaiduMapNavigation.openBaiduMapNavi(para, this);

				} catch (BaiduMapAppNotSupportNaviException e) {
					e.printStackTrace();
					this.showInstallBaiduMapDialog();
				} catch (IllegalNaviArgumentException e) {
					showToast(e.getMessage());
				}
			}
		}
	}

	private void showInstallBaiduMapDialog() {
		AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
		
		builder.setMessage(R.string.baidu_map_message);
		builder.setTitle(R.string.comm_hint);
		
		builder.setPositiveButton(R.string.comm_confirm, new OpenBaiduMapListener(this));
			
		builder.setNegativeButton(R.string.comm_cancel, new MapDialogCloseListener(this));
			
		builder.create().show();
	}

	@Override
	public void initData() {
		setContentView(R.layout.map_layout);
	}

	@Override
	public void setupStatusBar() {
		
	}

	@Override
	public void initViews() {
		mapView = (MapView)findViewById(R.id.order_map_view);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void initListeners() {
		titleLabel.setText(R.string.order_map_title);
		ViewHelper.setBackArrowTitle(titleLeftView);
		
		findViewById(R.id.map_layout).setVisibility(View.VISIBLE);

		mapView.showZoomControls(false);
		
		baiduMap = mapView.getMap();

		// Zoom is set first and the centre is moved to the order afterwards, so the map opens at
		// zoom 15 on the order's point. Without an order it keeps that zoom and the default
		// centre.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		.zoom(15f)
		.build()));
		
		Intent intent = getIntent();
		if(intent != null){
			String orderJson = intent.getStringExtra("KEY_STR_ORDER");
			if(!TextUtils.isEmpty(orderJson)){
				order = new Gson().fromJson(orderJson, JsonOrderInfo.class);
				if(order != null){
					baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(order.getLatitude(), order.getLongitude())));
					
					((TextView)findViewById(R.id.order_map_addr_name)).setText(order.getAddressName());
					((TextView)findViewById(R.id.order_map_addr_ext)).setText(order.getAddressAddr());
				}
			}
			
			// 订单状态达到10及以上时隐藏底部的导航按钮
			if(order != null && order.stepstatus >= 10){
				findViewById(R.id.map_navigation_layout).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void loadData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map view is paused and destroyed before the activity's own calls and resumed after
		// them, which keeps it inside the activity's active period.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_textview:
			onBackPressed();
			break;
		case R.id.map_navigation_layout:
			startNavigation();
			break;
		}
	}
}
