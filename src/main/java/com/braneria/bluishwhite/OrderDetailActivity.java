/*
 * Shows one service order to the worker who handles it, and drives the order's next step. The
 * order number arrives in the launching intent and starts a detail request. showOrderInfo then
 * fills the text views, the prices and the map position from orderInfo, and picks the label and
 * effect of a single action button from orderInfo.stepstatus. When the order has a Bluetooth MAC,
 * the finish and GPS-delay actions first record pendingAction and start an LE scan. That scan may
 * wait for the user to enable Bluetooth through request 11, and it times out through bleHandler.
 * Child screens report back through onActivityResult with request codes 1, 2, 3 and 11, and
 * car-info edits are returned to the caller when the user goes back.
 */
package com.braneria.bluishwhite;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonOrderInfo;
import com.braneria.bluishwhite.data.bean.TransferItem;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.BleUtils;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.HttpHelper;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.RequestUrls;

public class OrderDetailActivity extends BaseActivity {

	/**
	 * Reset to 0 each time showTransferDialog opens, so the employee list always starts with its
	 * first entry selected.
	 */
	int selectedTransferIndex = 0;

	/**
	 * Read from comm_rmb in initListeners and put in front of the product price in showOrderInfo.
	 */
	private String currencySymbol;
	/**
	 * Set only in startBluetoothCheck, and setBluetoothScanning dereferences it, so scanning can
	 * only be switched after that check has run.
	 */
	private BluetoothAdapter bluetoothAdapter;

	private MapView mapView;
	private BaiduMap baiduMap;
	ScrollView scrollView;

	private TextView payInfoView;
	private LinearLayout payInfoLayout;

	private TextView actionButton;

	private TextView gpsDelayButton;

	private View ratingLayout;

	/**
	 * Null while a detail request is pending, because loadOrder clears it. Most methods below
	 * dereference it without a check and assume an order is loaded.
	 */
	JsonOrderInfo orderInfo;
	/**
	 * Set by applyCarInfo. onBackPressed then returns KEY_CARINFO_CHANGE to the caller instead of
	 * a plain back.
	 */
	private boolean carInfoChanged = false;
	/**
	 * Passed to HttpHelper.requestOrderStep for the restart and complete steps, and receives
	 * message 1010 from togglePayInfo.
	 */
	Handler actionHandler = new OrderDetailHandler(this);
	/**
	 * Records which step started the Bluetooth check: 3 from the finish action, 2 from the GPS
	 * delay button. stopBluetoothScan resets it to 0.
	 */
	int pendingAction = 0;

	/**
	 * Reset to false whenever the scan is stopped through stopBluetoothScan.
	 */
	boolean bluetoothReady = false;

	private BluetoothAdapter.LeScanCallback leScanCallback = new OrderBleScanCallback(
			this);

	/**
	 * Keeps setBluetoothScanning from starting a second scan and a second timeout. onDestroy
	 * checks it to decide whether a scan must be stopped.
	 */
	private boolean scanning = false;

	/**
	 * Handed to MainActivity.bleService when a scan starts, and again in stopBluetoothScan.
	 */
	private final com.ble.ble.a_2 bleCallback = new BleConnectionCallback(this);

	/**
	 * Message 2 is the scan timeout. setBluetoothScanning posts it, and it is removed when the
	 * scan stops or the activity is destroyed.
	 */
	Handler bleHandler = new OrderBleHandler(this);

	/**
	 * update the car info.
	 */
	private void applyCarInfo(Intent data) {
		// A null result, for example a child screen closed without data, leaves the order
		// unchanged.
		if (data != null) {
			String brandName = data
					.getStringExtra("KEY_CAR_BRAND");
			String modelName = data
					.getStringExtra("KEY_CAR_MODEL");
			String color = data
					.getStringExtra("KEY_CAR_COLOR");
			// All three extras must be non-empty. A partial result is ignored, so the order keeps
			// its old brand, model and color together.
			if (!TextUtils.isEmpty(brandName) && !TextUtils.isEmpty(modelName)
					&& !TextUtils.isEmpty(color)) {
				orderInfo.setBrandName(brandName);
				orderInfo.setModelName(modelName);
				orderInfo.setColor(color);
				TextView customerCar = (TextView) findViewById(R.id.order_customer_car);
				customerCar
						.setText(DisplayFormatter.formatCarInfo(OrderDetailActivity.this, orderInfo.getCarNo(), orderInfo.getBrandName(),
								orderInfo.getModelName(), orderInfo.getColor(),
										getString(R.string.order_detail_customer_car_info_empty)));
				// Also needed so onBackPressed tells the caller that the car data changed.
				carInfoChanged = true;
				// The missing-car-info prompt is hidden because brand, model and color are now all
				// filled.
				ViewHelper.setViewVisible(this,
						R.id.order_detail_customer_car_info_view, false);
				// Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or
				// "yes" leave the customer info view as it is.
				Boolean show = false;
				if (!TextUtils.isEmpty(orderInfo.ShowCustomerInfo)) {
					try {
						show = Boolean.parseBoolean(orderInfo.ShowCustomerInfo);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (show) {
					View customerInfoLayout = findViewById(R.id.order_customer_info_view);
					customerInfoLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 移动地图到指定位置
	 */
	private void moveMapTo(BaiduMap baiduMap, LatLng latlng) {
		// A null position leaves the map where it is, at the zoom set in initListeners.
		if (latlng != null) {
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory
					.newLatLng(latlng);
			baiduMap.setMapStatus(statusUpdate);
		}
	}

	/**
	 * 显示转单提示框
	 */
	private void showTransferDialog(JsonOrderInfo order) {
		// Without employees no dialog opens. onViewClick shows a toast for that case before
		// getting here.
		if (order == null || order.empList == null || order.empList.isEmpty()) {
			return;
		}

		selectedTransferIndex = 0;
		AlertDialog.Builder builder = AppUtils
				.newDialogBuilder(OrderDetailActivity.this);
		// The title is the car summary, then a newline, then the transfer prompt.
		builder.setTitle(DisplayFormatter.joinCarInfo(
				order.getCarNo(), order.getBrandName(), order
						.getModelName(), order.getColor(),getString(R.string.order_detail_customer_car_info_empty))
				+ "\n"
				+ getString(R.string.order_transfer_dlg_msg));
		builder.setCancelable(true);
		int count = order.empList.size();
		// Names are kept in empList order, so the index chosen in the dialog points at the same
		// TransferItem.
		String[] empNames = new String[count];
		for (int i = 0; i < count; i++) {
			TransferItem item = order.empList.get(i);
			empNames[i] = new String(item.getName());
		}
		// Starts with selectedTransferIndex checked, which is 0 here.
		builder.setSingleChoiceItems(empNames, selectedTransferIndex,
				new OrderDetailChoiceListener(this));
		builder.setPositiveButton(R.string.comm_confirm,
				new OrderDetailTransferListener(this, order));
		builder.setNegativeButton(R.string.comm_cancel,
				new OrderDetailDismissListener(this));

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 请求转单
	 */
	void requestTransfer(String orderNo, String targetTel) {
		// progressLayout is shown before the request, so the user sees the transfer in progress.
		String url = RequestUrls.buildTransferUrl(getTelephone(), orderNo,
				targetTel);

		progressLayout.setVisibility(View.VISIBLE);
		// Auth headers are added on the shared client before every request in this class.
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new OrderActionCallback(this,
				url));
	}

	/**
	 * check if need to open the bluetooth if the bluetooth is not openned.
	 */
	void startBluetoothCheck(int action) {
		// Without a device MAC there is nothing to scan for, and no action is recorded.
		if (!BleUtils.isNotEmpty(orderInfo.btMac)) {
			return;
		}
		// Stored before any scan starts. stopBluetoothScan clears it back to 0.
		pendingAction = action;
		bluetoothAdapter = BleUtils.getBluetoothAdapter(this);
		boolean enable = bluetoothAdapter != null;
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			enable = false;
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The result arrives as request 11 in onActivityResult. Cancelling shows a toast and
			// no scan starts.
			startActivityForResult(enableBtIntent, 11);
		}

		// enable stays true when the adapter is already on, so scanning starts at once. Otherwise
		// it starts only after request 11 returns in onActivityResult; without an adapter (BleUtils
		// has said so) it never starts.
		if (enable){
			MainActivity.bleService.a(bleCallback);
			setBluetoothScanning(true);
		}
	}

	/**
	 * display the map for navigation.
	 */
	private void openMapActivity(boolean create) {
		// The whole order goes to the map screen as Gson JSON under KEY_STR_ORDER, so that screen
		// needs no request of its own.
		Intent intent = new Intent(this, MapActivity.class);
		Gson gson = new Gson();
		intent.putExtra("KEY_STR_ORDER", gson.toJson(orderInfo));
		startActivity(intent);
	}

	/**
	 * 拨打客户电话提示框
	 */
	void callCustomer(boolean call) {
		// Needs both a customer phone and an order number, otherwise no dialog is shown.
		if (orderInfo == null || TextUtils.isEmpty(orderInfo.customer_tel)
				|| TextUtils.isEmpty(orderInfo.getOrderNo())) {
			return;
		}

		AlertDialog.Builder builder = AppUtils
				.newDialogBuilder(OrderDetailActivity.this);
		builder.setTitle(R.string.comm_hint);
		builder.setMessage(orderInfo.customer_tel);
		builder.setCancelable(true);
		// The call flag is passed to the confirm listener unchanged.
		builder.setPositiveButton(R.string.comm_call, new OrderDetailCallListener(this,call));
		builder.setNegativeButton(R.string.comm_cancel,
				new CallCustomerDismissListener(this));

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 请求订单详情
	 */
	void loadOrder(String orderNo) {
		String url = RequestUrls.buildOrderDetailUrl(getTelephone(),
				orderNo);
		// Cleared so showOrderInfo does nothing until the new detail arrives.
		orderInfo = null;
		// The progress view stays visible until the request callback handles the response.
		setProgressVisible(true);

		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new OrderDetailRequestCallback(this, url));
	}

	/**
	 * 查看订单评价
	 */
	private void onScoreClicked(boolean startRating) {
			// Opens the score screen for this order whatever startRating is. It is reached from
			// the completed step's action and from onBackPressed while the rating layout is
			// visible.
			startScoreActivity(orderInfo.getOrderNo());
	}

	/**
	 * 广播通知订单状态已变更
	 */
	final void broadcastOrderChanged() {
		// setPackage keeps the broadcast inside this app. Step status 10 is the completed state,
		// as in showActionButtons.
		Intent intent = new Intent("ORDER_CHANGE_BOARDCAST");
		intent.setPackage(getPackageName());
		intent.putExtra("KEY_ORDER_CHANGED", true);
		intent.putExtra("KEY_ORDER_STEP_STATUS", 10);
		sendBroadcast(intent);
	}

	/**
	 * Opens the score screen for the order serial sn.
	 */
	private void startScoreActivity(String sn) {
		OrderScoreActivity.start(this, sn);
	}

	/**
	 * 开始或停止蓝牙扫描
	 */
	private void setBluetoothScanning(boolean enable) {
		if (enable) {
			// Starts only if the adapter is on and no scan is running, so repeated calls post no
			// extra 15-second timeouts.
			if (bluetoothAdapter.isEnabled() && !scanning) {
				scanning = true;
				bluetoothAdapter.startLeScan(leScanCallback);
				// scan times out after 15 seconds.
				bleHandler.sendEmptyMessageDelayed(2, 15 * 1000);
				progressLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Stopping also removes the pending timeout, so a stopped scan cannot time out later.
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanning = false;
			bleHandler.removeMessages(2);
		}
	}

	/**
	 * 显示订单详情
	 */
	final void showOrderInfo() {
		// Returns while a detail request is still pending.
		if (orderInfo == null) {
			return;
		}

		// A supportTransfer of "1" shows the transfer entry on the title bar's right. Any other
		// value hides it.
		if ("1".equals(orderInfo.supportTransfer)) {
			titleRightView.setText(R.string.order_item_transfer);
			titleRightView.setVisibility(View.VISIBLE);
		} else {
			titleRightView.setVisibility(View.GONE);
		}
		showActionButtons();

		// Centers the map on the order's coordinates at the current zoom.
		LatLng latlng = new LatLng(orderInfo.getLatitude(),
				orderInfo.getLongitude());
		moveMapTo(baiduMap, latlng);
		TextView number = (TextView) findViewById(R.id.order_number);
		number.setText(DisplayFormatter.formatOrderNumber(this, orderInfo.getOrderNo()));
		TextView product = (TextView) findViewById(R.id.order_product);
		product.setText(DisplayFormatter.formatProductLabel(this, orderInfo.getProductName()));
		TextView productPrice = (TextView) findViewById(R.id.order_product_price);
		productPrice.setText(currencySymbol + orderInfo.getNormalPrice());
		TextView location = (TextView) findViewById(R.id.order_location);
		location.setText(DisplayFormatter.formatLocationLabel(this, orderInfo.getAddressName()));

		TextView locationDetail = (TextView) findViewById(R.id.order_location_detail);
		locationDetail.setText(orderInfo.getAddressAddr());
		TextView customerCar = (TextView) findViewById(R.id.order_customer_car);
		customerCar
				.setText(DisplayFormatter.formatCarInfo(OrderDetailActivity.this, orderInfo.getCarNo(), orderInfo.getBrandName(),
						orderInfo.getModelName(), orderInfo.getColor(),
								getString(R.string.order_detail_customer_car_info_empty)));
		TextView customerTime = (TextView) findViewById(R.id.order_customer_time);
		customerTime.setText(DisplayFormatter.formatTimeInfo(this, orderInfo.getDate()));

		TextView customerPhone = (TextView) findViewById(R.id.order_customer_phone);
		customerPhone.setText(orderInfo.customer_tel);
		// The underline marks the phone number as tappable. Tapping it runs loadCustomerTel
		// through onViewClick.
		customerPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		showPriceDetails();

		// A product change is offered only while changeProduct is set and the order is below step
		// 10. Example: step 4 shows the change label with an arrow, and the layout becomes
		// clickable, which onViewClick routes to openChangeOrder. Step 10 shows no arrow.
		if (orderInfo.changeProduct && orderInfo.stepstatus < 10) {
			productPrice.setText(R.string.order_change_order);
			productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
					R.drawable.icon_right_arrow, 0);
			findViewById(R.id.order_product_layout).setClickable(true);
		} else {
			productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
					0, 0);

			findViewById(R.id.order_product_layout).setClickable(false);
		}

		// The customer's note is appended after the address detail through the format string.
		if (!TextUtils.isEmpty(orderInfo.getCustomerDesc())) {
			String detailExt = String.format(
					getString(R.string.order_detail_customer_ext_format),
					orderInfo.getCustomerDesc());
			locationDetail.append(detailExt);
		}
		// From step 3 on, the position check and the position history are shown. This method never
		// hides them again.
		if (orderInfo.stepstatus >= 3) {
			ViewHelper.setViewVisible(this, R.id.location_verify_position,
					true);
			ViewHelper.setViewVisible(this,
					R.id.order_view_position_history_sepline, true);
			ViewHelper.setViewVisible(this, R.id.order_view_position_history,
					true);
		}
	}

	/**
	 * 请求订单客户电话
	 */
	private void loadCustomerTel(String orderno) {
		// The response is handled by CallCustomerCallback, built with this activity and the URL.
		String url = RequestUrls.buildCallUserUrl(getTelephone(),
				orderno);

		setProgressVisible(true);

		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new CallCustomerCallback(this,
				url));
	};

	/**
	 * 显示可用的处理操作
	 */
	private void showActionButtons() {
		// Any status above 10 (for example 11) gives a disabled gray button. Steps 2 to 4 enable
		// it, and step 10 enables it only when isScored is "2". Other values (0, 1, 5 to 9) leave
		// the button as it was last set.
		if (orderInfo.stepstatus > 10) {
			actionButton.setEnabled(false);
			actionButton.setText(R.string.order_action_cancel);
			actionButton
					.setBackgroundResource(R.drawable.default_button_gray_bg);
		} else {
			switch (orderInfo.stepstatus) {
			case 2:
				actionButton.setEnabled(true);
				actionButton.setText(R.string.order_action_take);
				actionButton
						.setBackgroundResource(R.drawable.default_button_red_bg);
				break;
			case 3:
				actionButton.setEnabled(true);
				actionButton.setText(R.string.order_action_start);
				actionButton
						.setBackgroundResource(R.drawable.default_button_green_bg);
				break;
			case 4:
				actionButton.setEnabled(true);
				actionButton.setText(R.string.order_action_finish);
				actionButton
						.setBackgroundResource(R.drawable.default_button_red_bg);
				break;
			case 10: // 订单已经完成
				if ("2".equals(orderInfo.isScored)) {
					actionButton.setEnabled(true);
					actionButton.setText(R.string.order_action_ration_view);
				} else {
					actionButton.setEnabled(false);
					actionButton.setText(R.string.order_action_unration);
				}
				actionButton
						.setBackgroundResource(R.drawable.default_button_gray_bg);
				break;
			default:
				break;
			}
		}

		// A GPSBtnStatus of "1" shows an enabled delay button, "2" shows it disabled as already
		// used, and any other value hides it.
		if ("1".equals(orderInfo.GPSBtnStatus)) {
			gpsDelayButton.setEnabled(true);
			gpsDelayButton.setText(R.string.order_detail_gps_delay);
			gpsDelayButton.setBackgroundResource(R.drawable.default_button_purple_bg);
			gpsDelayButton.setVisibility(View.VISIBLE);
		} else if ("2".equals(orderInfo.GPSBtnStatus)) {
			gpsDelayButton.setEnabled(false);
			gpsDelayButton.setText(R.string.order_detail_gps_delay_used);
			gpsDelayButton.setBackgroundResource(R.drawable.default_button_gps_disable_bg);
			gpsDelayButton.setVisibility(View.VISIBLE);
		} else {
			gpsDelayButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 跟据状态执行相应动作
	 */
	private void runStepAction() {
		// Same stepstatus mapping as showActionButtons: 2 calls the customer, 3 confirms starting, 4
		// finishes, and 10 opens the rating when it exists.
		switch (orderInfo.stepstatus) {
		case 2:
			callCustomer(true);
			break;
		case 3:
			showStartWashDialog();
			break;
		case 4:
			// With a MAC, finishing waits on the Bluetooth check with action 3 and returns at
			// once. Without one, the order is completed directly.
			if (BleUtils.isNotEmpty(orderInfo.btMac)) {
				startBluetoothCheck(3);
				return;
			} else {
				completeOrder();
			}
			break;
		case 10:
			if ("2".equals(orderInfo.isScored)) {
				onScoreClicked(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求重新开始洗车
	 */
	final void requestRestartWash() {
		// The same helper sends the "complete" step in completeOrder, with 1023 and no phone
		// number.
		HttpHelper.requestOrderStep(this, actionHandler, orderInfo.getOrderNo(), orderInfo.btMac,
				"restartwash", 1024, orderInfo.customer_tel);
	}

	/**
	 * 显示开始洗车对话框
	 */
	private void showStartWashDialog() {
		// Without an order number no start dialog appears.
		if (orderInfo == null || TextUtils.isEmpty(orderInfo.getOrderNo())) {
			return;
		}

		AlertDialog.Builder builder = AppUtils
				.newDialogBuilder(OrderDetailActivity.this);
		builder.setTitle(R.string.order_start_wash_title);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.comm_confirm,
				new OrderDetailStartWashListener(this));
		builder.setNegativeButton(R.string.comm_cancel,
				new OrderDetailCancelListener(this));

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 支付信息伸缩
	 */
	private void togglePayInfo() {
		// Collapses the section if it is open and swaps the arrow. Otherwise it expands the
		// section and notifies actionHandler.
		if (payInfoLayout.getVisibility() == View.VISIBLE) {
			payInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_bottom_arrow, 0);
			payInfoLayout.setVisibility(View.GONE);
		}

		else {
			payInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_top_arrow, 0);
			payInfoLayout.setVisibility(View.VISIBLE);
			
			// arg2 is the bottom edge of the header: its height plus its y. Example: height 48 and
			// y 600 give 648.
			Message message = actionHandler.obtainMessage(1010,0, payInfoView.getHeight()+(int)payInfoView.getY());
			actionHandler.sendMessage(message);
		}
	}

	/**
	 * 打开客户信息
	 */
	private void openCustomerInfo() {
		// Passes orderInfo.tel, not customer_tel, under KEY_CUSTOMER_TEL.
		if (orderInfo != null) {
			Intent intent = new Intent(this, CustomerInfoActivity.class);
			intent.putExtra("KEY_CUSTOMER_TEL",
					orderInfo.tel);
			startActivity(intent);
		}
	}

	/**
	 * 显示价格信息
	 */
	private void showPriceDetails() {
		((TextView) findViewById(R.id.order_product_price)).setText(orderInfo
				.getNormalPrice());
		((TextView) findViewById(R.id.order_pay_type_content))
				.setText(orderInfo.getPayFrom());

		((TextView) findViewById(R.id.order_detail_money_total))
				.setText(orderInfo.getNormalPrice());
		((TextView) findViewById(R.id.order_detail_money_discount))
				.setText(orderInfo.getFreePrice());
		((TextView) findViewById(R.id.order_detail_money_coupon))
				.setText(orderInfo.coupon_price);
		((TextView) findViewById(R.id.order_detail_money_urgent))
				.setText(orderInfo.urgent_price);

		((TextView) findViewById(R.id.order_detail_money_pay_content))
				.setText(orderInfo.getOrderPrice());
		((TextView) findViewById(R.id.order_detail_money_pay_time))
				.setText(DisplayFormatter.formatOrderTime(this, orderInfo.getDate()));

		// Missing car data shows the prompt to fill it in. Otherwise the customer info view is
		// shown when ShowCustomerInfo parses to true, and is never hidden here.
		if (isCarInfoMissing()) {
			ViewHelper.setViewVisible(this,
					R.id.order_detail_customer_car_info_view, true);
		} else {
			Boolean show = false;
			if (!TextUtils.isEmpty(orderInfo.ShowCustomerInfo)) {
				try {
					show = Boolean.parseBoolean(orderInfo.ShowCustomerInfo);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (show) {
				View customerInfoLayout = findViewById(R.id.order_customer_info_view);
				customerInfoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 打开更换订单页面
	 */
	private void openChangeOrder() {
		Intent intent = new Intent(this, ChangeOrderActivity.class);
		intent.putExtra("KEY_ORDER_NO", orderInfo.getOrderNo());
		// Request 2. RESULT_OK makes onActivityResult close this screen with KEY_ORDER_CHANGE set.
		startActivityForResult(intent, 2);
	}

	/**
	 * 检查汽车信息
	 */
	private boolean isCarInfoMissing() {
		// True if any of brand, model or color is empty, except at step 2, which never counts as
		// missing. Example: step 4 with no color gives true, and step 2 with no color gives false.
		return (TextUtils.isEmpty(orderInfo.getBrandName())
				|| TextUtils.isEmpty(orderInfo.getModelName()) || TextUtils
					.isEmpty(orderInfo.getColor())) && orderInfo.stepstatus != 2;
	}

	/**
	 * 完成订单
	 */
	final void completeOrder() {
		if (orderInfo == null) {
			return;
		}
		// 需要上传检测完成的图片
		if (orderInfo.emp_pic_title != null
				&& !orderInfo.emp_pic_title.isEmpty()) {
			// Missing car data is filled in on the car info screen first, which also receives the
			// photo titles.
			if (isCarInfoMissing()) {
				ChangeCarInfoActivity.launch(this,
						1,
						orderInfo.getOrderNo(), orderInfo.btMac,
						orderInfo.getCarNo(), orderInfo.emp_pic_title);
			} else {
				PhotoCommitActivity.launch(this,
						1,
						orderInfo.getOrderNo(), orderInfo.btMac,
						orderInfo.emp_pic_title);
			}
		} else {
			// With no photos required, the complete step is sent at once and answered on
			// actionHandler.
			HttpHelper.requestOrderStep(this, actionHandler,
					orderInfo.getOrderNo(), orderInfo.btMac, "complete",
					1023,null);
		}
	}

	/**
	 * 停止scan
	 */
	final void stopBluetoothScan() {
		// Without a MAC no scan can have been started, so nothing is stopped or reset.
		if (BleUtils.isNotEmpty(orderInfo.btMac)) {
			MainActivity.bleService.b(bleCallback);
			setBluetoothScanning(false);
			bluetoothReady = false;
			pendingAction = 0;
		}
	}

	/**
	 * 打开验证位置dlg
	 */
	private void showVerifyPositionDialog() {
		AlertDialog.Builder builder = AppUtils
				.newDialogBuilder(OrderDetailActivity.this);
		builder.setTitle(R.string.comm_hint);
		builder.setMessage(R.string.order_detail_verify_position_dlg);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.comm_confirm,
				new OrderDetailConfirmListener(this));
		builder.setNegativeButton(R.string.comm_cancel,
				new OrderDetailCloseListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 上传验证  客户位置gps
	 */
	final void reportCurrentPosition() {
		// Needs a location fix from the app. Without one a toast is shown and no request is sent.
		if (app.getLocation() != null) {
			progressLayout.setVisibility(View.VISIBLE);
			double latitude = app.getLocation().latitude;
			double longitude = app.getLocation().longitude;
			// Sends the worker's current coordinates with the order number, and
			// PositionVerifyCallback handles the answer.
			String positionUrl = RequestUrls.buildOrderLocationUrl(
					getTelephone(), orderInfo.getOrderNo(), latitude, longitude);
			RequestUrls.addAuthHeaders(httpClient);
			httpClient.get(positionUrl, new PositionVerifyCallback(
					OrderDetailActivity.this, positionUrl));
		} else {
			showToastResource(R.string.err_location_unavailable);
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.order_detail);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {
		scrollView = (ScrollView) findViewById(R.id.order_detail_scrollView);
		payInfoView = (TextView) findViewById(R.id.order_pay_info);
		payInfoLayout = (LinearLayout) findViewById(R.id.order_pay_info_layout);

		mapView = (MapView) findViewById(R.id.bmapView);
		actionButton = (TextView) findViewById(R.id.order_detail_action);
		gpsDelayButton = (TextView) findViewById(R.id.order_detail_gps_delay);
		ratingLayout = findViewById(R.id.layout_order_rating);
	}

	@Override
	public void initListeners() {
		// 获取地图控件句柄
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(15f).build()));

		titleLabel.setText(R.string.order_detail_title);
		ViewHelper.setBackArrowTitle(titleLeftView);

		// A missing or empty KEY_ORDER_NO loads nothing, and the screen stays empty.
		Intent intent = getIntent();
		if (intent != null) {
			String orderNo = intent.getStringExtra("KEY_ORDER_NO");
			if (!TextUtils.isEmpty(orderNo)) {
				loadOrder(orderNo);
			}
		}
		currencySymbol = getString(R.string.comm_rmb);
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Request 1 comes from completeOrder. RESULT_OK closes the screen, and any other result
		// applies the car data, which applyCarInfo tolerates being null.
		case 1:
			if(resultCode ==RESULT_OK) {
				finishWithAnim(true);	
			}else {
				applyCarInfo(data);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// Reuses the launching intent as the result, so its original extras go back with
				// the change flag.
				Intent result = getIntent();
				result.putExtra("KEY_ORDER_CHANGE", true);
				setResult(RESULT_OK,result);
				finishWithAnim(true);
			}
			break;
		// Request 3 comes from the car info button and applies the new car data only on success.
		case 3:
			if (resultCode == RESULT_OK && data != null) {
				applyCarInfo(data);
			}
			break;
		// Any result other than RESULT_CANCELED starts the scan that startBluetoothCheck deferred.
		case 11:// request bluetooth enable callback
			if (resultCode == RESULT_CANCELED) {
				showToastResource(R.string.error_bluetooth_promission);
				return;
			}
			MainActivity.bleService.a(bleCallback);
			setBluetoothScanning(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While the rating layout is visible, back opens the score screen instead of leaving.
		if (ratingLayout.getVisibility() == View.VISIBLE) {
			onScoreClicked(false);
		} else if (carInfoChanged) {
			// The launching intent is reused as the result, so its extras go back with the flag.
			Intent result = getIntent();
			result.putExtra("KEY_CARINFO_CHANGE", true);
			setResult(RESULT_OK,result);
			finishWithAnim(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a pending scan timeout so it cannot arrive after the activity is gone, and stops a
		// running scan so neither it nor the device callback outlives the activity.
		bleHandler.removeMessages(2);
		if (scanning) {
			stopBluetoothScan();
		}
		// MapView lifecycle calls are forwarded here and in onResume and onPause, as the Baidu map
		// view expects.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Logger.logError("braneria", "onResume:"+System.currentTimeMillis());
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	/**
	 * 监听事件
	 */
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_textview:
			onBackPressed();
			break;
		case R.id.title_right_textview:
			// The title-right entry is the transfer action shown when supportTransfer is "1".
			if (orderInfo.empList != null && !orderInfo.empList.isEmpty()) {
				showTransferDialog(orderInfo);
			} else {
				showToastResource(R.string.order_transfer_list_empty);
			}
			break;
		case R.id.order_product_layout:
			openChangeOrder();
			break;
		case R.id.order_location:
		case R.id.location_map_mask_layout: // 打开导航界面
			openMapActivity(true);
			break;
		case R.id.location_verify_position:
			showVerifyPositionDialog();
			break;
		case R.id.order_view_position_history:
			PositionHistoryActivity.launch(this, orderInfo.getOrderNo());
			break;
		case R.id.order_customer_info_view:
			openCustomerInfo();
			break;
		case R.id.order_detail_customer_car_info_view:
			if (orderInfo != null) {
				ChangeCarInfoActivity.launch(this,
						3,
						orderInfo.getOrderNo(), orderInfo.btMac,
						orderInfo.getCarNo(), null);
			}
			break;
		case R.id.order_customer_phone:
			if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderNo())) {
				loadCustomerTel(orderInfo.getOrderNo());
			}
			break;
		case R.id.order_pay_info:
			togglePayInfo();
			break;
		// With a MAC, the delay goes through the Bluetooth check with action 2. Otherwise the
		// restart step is requested directly.
		case R.id.order_detail_gps_delay:// 顺延按钮
			if (BleUtils.isNotEmpty(orderInfo.btMac)) {
				startBluetoothCheck(2);
			}
			else {
				requestRestartWash();
			}
			break;
		case R.id.order_detail_action:
			runStepAction();
			break;
		default:
			break;
		}
	}
}
