/*
 * Runs the signed-in home screen with four bottom pages: orders, repairs, notices and the user
 * profile. The order and repair pages each have three status sub-tabs, each backed by an OrderTab
 * or FixTab state object whose list the shared adapter displays directly. Requests go out through
 * httpClient with auth headers added first, and callback objects built with this activity report
 * back, mostly by posting numbered messages to mainHandler. The selected tab is never stored in a
 * field; it is the one view left disabled. BLE order steps save a pending action, may detour
 * through the Bluetooth enable screen, and then scan for up to BLE_SCAN_PERIOD.
 */
package com.braneria.bluishwhite;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.arrownock.exception.ArrownockException;
import com.arrownock.push.AnPush;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.ble.ble.BleService;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.loopj.android.http.RequestParams;
import com.braneria.bluishwhite.adapter.FixItemActionListener;
import com.braneria.bluishwhite.adapter.NoticeAdapter;
import com.braneria.bluishwhite.adapter.OrderAdapter;
import com.braneria.bluishwhite.adapter.RepairListAdapter;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.AttendanceObj;
import com.braneria.bluishwhite.data.JsonApiHost;
import com.braneria.bluishwhite.data.JsonInfo;
import com.braneria.bluishwhite.data.JsonMyInfo;
import com.braneria.bluishwhite.data.JsonOrderRanking;
import com.braneria.bluishwhite.data.bean.Notice;
import com.braneria.bluishwhite.data.bean.Order;
import com.braneria.bluishwhite.data.bean.TransferItem;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.Session;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.ApiUrls;
import com.braneria.bluishwhite.util.AppUpdater;
import com.braneria.bluishwhite.util.BleUtils;
import com.braneria.bluishwhite.util.DebugLog;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.Identity;
import com.braneria.bluishwhite.util.LocationConfig;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.NetworkUtils;
import com.braneria.bluishwhite.util.HttpHelper;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.util.ResultUtils;
import com.braneria.bluishwhite.util.StorageUtils;
import com.braneria.bluishwhite.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity{
	/**
	 * Request code for the system Bluetooth enable screen. A non-cancelled result resumes the scan
	 * in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 21;
	/**
	 * Scan timeout in ms. toggleBleScan posts message 2 to scanHandler after this delay, and
	 * stopping the scan removes that message.
	 */
	private static final long BLE_SCAN_PERIOD = 15000;
	
	/**
	 * 5 * 60 * 1000 = 300000 ms. This is the fallback for clockIntervalMillis when the profile's
	 * positionMinuteCell is zero or negative.
	 */
	private static final long AUTO_CLOCK_IN_MILLIS = 5 * 60 * 1000;
	
	/**
	 * Request codes that onActivityResult switches on. Codes with no case here go to the
	 * superclass.
	 */
	private static final int REQ_LOGIN_CODE = 1;
	private static final int REQ_ORDER_DETAIL = 2;
	private static final int REQ_SCORE = 3;
	private static final int REQ_FIX_DETAIL = 4;
	private static final int REQ_PHOTO_COMMIT = 11;
	private static final int REQ_CHANGE_CAR_INFO = 12;
	
	/**
	 * Bottom tab indices. They must match the slots filled in bottomBarViews and bottomPageViews
	 * in initViews, and the loops there assume four tabs (0..3).
	 */
	private static final int ORDER_TAB_ID = 0;
	private static final int REPAIR_TAB_ID = 1;
	private static final int NOTICE_TAB_ID = 2;
	private static final int USER_TAB_ID = 3;

	/**
	 * Order sub-tab indices. They index orderTabs and orderTabStates, and selectOrderTab also
	 * passes them to the adapter as its mode.
	 */
	static final int ORDER_TODO = 0;
	static final int ORDER_WAITING = 1;
	static final int ORDER_FINISHED = 2;
	
	/**
	 * Repair sub-tab indices. They index repairTabs and repairTabStates, and are passed to the
	 * repair adapter as its tab index.
	 */
	static final int FIX_TODO = 0;
	static final int FIX_WAITING = 1;
	static final int FIX_FINISHED = 2;
	
	/**
	 * Static, so one client is shared by every instance. startLocation builds a new one only when
	 * this is null or not started.
	 */
	static LocationClient mLocClient = null;
	private View[] bottomBarViews;
	private View[] bottomPageViews;
	private TextView[] orderTabs;
	private TextView[] repairTabs;

	private View ratingLayout;
	
	RoundImageView avatarImage;
	private TextView nameText;
	private TextView stationText;
	PullToRefreshLayout orderRefreshLayout;
	private PullableListView orderListView;
	PullToRefreshLayout orderEmptyRefreshLayout;
	PullToRefreshLayout repairRefreshLayout;
	private PullableListView repairListView;
	PullToRefreshLayout repairEmptyRefreshLayout;
	PullToRefreshLayout noticeRefreshLayout;
	private PullableListView noticeListView;
	PullToRefreshLayout userRefreshLayout;
	private BaseTab userTab;
	private TextView repairActionText;
	
	/**
	 * Last attendance shown by showAttendance. openAttendanceCalendar serialises it to JSON when
	 * it holds a non-empty list.
	 */
	private AttendanceObj attendance;
	JsonOrderRanking orderRanking;
	
	/**
	 * One state object per order sub-tab. orderAdapter is always handed the orders list of the
	 * selected one.
	 */
	OrderTab[] orderTabStates;
	OrderAdapter orderAdapter;
	
	FixTab[] repairTabStates;
	RepairListAdapter repairAdapter;
	
	NoticeAdapter noticeAdapter;
	ArrayList<Notice> notices;
	
	private WifiStatusReceiver wifiReceiver;
	private OrderChangedReceiver orderReceiver;
	private String avatarUrl;
	private String userName;
	String rankingMonth;
	
	/**
	 * Index picked in the transfer dialog. showTransferDialog resets it to 0 each time it opens,
	 * so that dialog opens with the first name preselected.
	 */
	int selectedDialogItem = 0;
	
	/**
	 * An empty value makes stopBleScan and startBleScanForOrder do nothing. It is reset to "" on
	 * every login result that carries a phone and profile.
	 */
	String bleMac;
	
	/**
	 * Back-press exit flag. The first press sets it, and ExitPendingResetRunnable clears it after
	 * 2500 ms.
	 */
	boolean exitPending = false;
	/**
	 * Static and shared. onActivityResult, stopBleScan and startBleScanForOrder call it directly,
	 * so it must be set before any BLE path runs.
	 */
	public static BleService bleService;
	
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Static interval in ms, rewritten by showUserInfo from the profile's positionMinuteCell.
	 */
	static long clockIntervalMillis = AUTO_CLOCK_IN_MILLIS;
	/**
	 * Time of the last successful login-result handling, taken from System.currentTimeMillis.
	 */
	static long lastLoginMillis = 0;
	
	/**
	 * Receives the numbered messages posted throughout this class and by the network callbacks.
	 */
	Handler mainHandler = new MainActivityHandler(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
	
	private com.braneria.bluishwhite.adapter.OrderActionListener orderItemListener = new OrderListActionListener(this);
	private FixItemActionListener repairItemListener = new RepairActionListener(this);
	
	/**
	 * The order step waiting for the BLE scan. It is saved before a possible Bluetooth-enable
	 * round trip and cleared by stopBleScan.
	 */
	int pendingOrderAction = 0;
	Order pendingOrder = null;
	/**
	 * Guards toggleBleScan so a second startLeScan is not issued while a scan is running.
	 */
	private boolean scanning;
	
	boolean bleOrderStarted = false;
	private final ServiceConnection serviceConnection = new BleServiceConnection(this);
	final com.ble.ble.a_2 bleCallback = new BleEventCallback(this);
	private BluetoothAdapter.LeScanCallback leScanCallback = new BleScanCallback(this);
	/**
	 * Carries the scan-timeout message 2. onDestroy removes it so no timeout fires after teardown.
	 */
	Handler scanHandler = new BleCommandHandler(this);
	
	@Override
	public void initData() {
		// The layout must be set here, because initViews looks up every view from it.
		setContentView(R.layout.activity_main);
	}
	
	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {
		// Slots are filled by tab index, so bottomBarViews[i] and bottomPageViews[i] always belong
		// to the same tab.
		bottomBarViews = new View[4];
		bottomBarViews[ORDER_TAB_ID] = findViewById(R.id.btm_bar_order);
		bottomBarViews[REPAIR_TAB_ID] = findViewById(R.id.btm_bar_repair);
		bottomBarViews[NOTICE_TAB_ID] = findViewById(R.id.btm_bar_notify);
		bottomBarViews[USER_TAB_ID] = findViewById(R.id.btm_bar_user);
		
		bottomPageViews = new View[4];
		bottomPageViews[ORDER_TAB_ID] = findViewById(R.id.layout_order);
		bottomPageViews[REPAIR_TAB_ID] = findViewById(R.id.layout_repair);
		bottomPageViews[NOTICE_TAB_ID] = findViewById(R.id.layout_news);
		bottomPageViews[USER_TAB_ID] = findViewById(R.id.layout_user);
		
		// Slot 0..2 must line up with ORDER_TODO, ORDER_WAITING and ORDER_FINISHED.
		// getSelectedOrderTab returns the index of the disabled view.
		orderTabs = new TextView[3];
		orderTabs[0] = (TextView)findViewById(R.id.order_todo);
		orderTabs[1] = (TextView)findViewById(R.id.order_waiting);
		orderTabs[2] = (TextView)findViewById(R.id.order_finished);
		
		repairTabs = new TextView[3];
		repairTabs[0] = (TextView)findViewById(R.id.repair_todo);
		repairTabs[1] = (TextView)findViewById(R.id.repair_waiting);
		repairTabs[2] = (TextView)findViewById(R.id.repair_finished);
		
		ratingLayout = findViewById(R.id.layout_order_rating);
		
		avatarImage = (RoundImageView) findViewById(R.id.user_avatar_image);
		nameText = (TextView) findViewById(R.id.user_name);
		stationText = (TextView) findViewById(R.id.user_station);
		
		orderRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		orderListView = (PullableListView) findViewById(R.id.order_listview);
		orderEmptyRefreshLayout = (PullToRefreshLayout) findViewById(R.id.order_refresh_empty_view);
		
		repairRefreshLayout = (PullToRefreshLayout) findViewById(R.id.repair_refresh_view);
		repairListView = (PullableListView) findViewById(R.id.repair_listview);
		repairEmptyRefreshLayout = (PullToRefreshLayout) findViewById(R.id.repair_refresh_empty_view);
		
		noticeRefreshLayout = (PullToRefreshLayout) findViewById(R.id.notice_refresh_view);
		noticeListView = (PullableListView) findViewById(R.id.notice_listview);
		
		userRefreshLayout = (PullToRefreshLayout) findViewById(R.id.user_refresh_view);
		
		repairActionText = (TextView)findViewById(R.id.user_repair_action);
	}

	@Override
	public void initListeners() {
		// Optional base URL override. It applies only when host and constantName are both
		// non-empty. constantName is then prefixed with host before both go to setBaseUrls; for
		// example, host "h/" and constantName "c" yield "h/c".
		JsonApiHost apiHost = AppUtils.loadApiHost();
		if (apiHost != null && !TextUtils.isEmpty(apiHost.host) 
				&& !TextUtils.isEmpty(apiHost.constantName)) {
			apiHost.constantName = apiHost.host + apiHost.constantName;
			ApiUrls.setBaseUrls(apiHost.host, apiHost.constantName);
		}
		
		// BIND_AUTO_CREATE starts the BLE service if needed. onDestroy unbinds it through the same
		// serviceConnection.
		bindService(new Intent(this, BleService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		
		orderTabStates = new OrderTab[3];
		for (int i = 0; i < 3; i++) {
			orderTabStates[i] = new OrderTab(this, i);
		}
		orderAdapter = new OrderAdapter(this, orderTabStates[ORDER_TODO].orders);
		orderAdapter.setActionListener(orderItemListener);
		orderListView.setAdapter(orderAdapter);
		
		repairTabStates = new FixTab[3];
		for (int i = 0; i < 3; i++) {
			repairTabStates[i] = new FixTab(this, i);
		}
		repairAdapter = new RepairListAdapter(this, repairTabStates[FIX_TODO].fixItems, true);
		repairAdapter.setActionListener(repairItemListener);
		repairListView.setAdapter(repairAdapter);
		
		notices = new ArrayList<Notice>();
		noticeAdapter = new NoticeAdapter(this, notices);
		noticeListView.setAdapter(noticeAdapter);
		
		userTab = new BaseTab(this);
		
		titleLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_setting, 0, 0, 0);
		titleRightView.setText(R.string.user_title_exit);
		
		// Selecting the sub-tabs here already fires list requests, because each select method
		// loads when the tab's list is empty.
		selectBottomTab(ORDER_TAB_ID);
		selectOrderTab(ORDER_TODO);
		selectRepairTab(FIX_TODO);
		
		// With a network, location, push and profile loading start now. Without one, a
		// connectivity receiver is registered instead.
		if (checkNetwork()) {
			startServices();
		} else {
			registerWifiReceiver();
		}
		
		// Signed in: message 1083 is posted after 1000 ms. Otherwise 1019 is posted at once.
		// onNewIntent repeats this same branch.
		if (isLoggedIn()) {
			mainHandler.sendEmptyMessageDelayed(1083, 1000);
		} else {
			mainHandler.sendEmptyMessage(1019);
		}
		registerOrderReceiver();
	}

	@Override
	public void loadData() {
		// Each list has two refresh layouts: one around the list and one around its empty view.
		// The empty-view one uses a separate load listener.
		orderRefreshLayout.setOnRefreshListener(new OrderTabRefreshListener(this));
		orderListView.setOnItemClickListener(itemClickListener);
		orderEmptyRefreshLayout.setOnRefreshListener(new OrderTabLoadListener(this));
		
		repairRefreshLayout.setOnRefreshListener(new FixTabRefreshListener(this));
		repairListView.setOnItemClickListener(itemClickListener);
		repairEmptyRefreshLayout.setOnRefreshListener(new FixTabLoadListener(this));
		
		noticeRefreshLayout.setOnRefreshListener(new NoticeListRefreshListener(this));
		noticeListView.setOnItemClickListener(itemClickListener);
		userRefreshLayout.setOnRefreshListener(new UserInfoRefreshListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are dispatched by request code. The Bluetooth enable result is handled here as
		// well as the activity requests.
		switch (requestCode) {
		case REQ_LOGIN_CODE:
			if (resultCode == RESULT_OK && data != null) {
				// An exit request posts 1020 and returns before any login data is read.
				if (data.getBooleanExtra("KEY_EXIT_APP", false)) {
					mainHandler.sendEmptyMessage(1020);
					return;
				}
				String phone = data.getStringExtra("KEY_PHONE_NUM");
				String password = data.getStringExtra("KEY_PASSWORD");
				String profile = data.getStringExtra("KEY_USERINFO");
				
				// Login data is processed only when both phone and profile are present. "tel" is
				// removed first and written back only when the parsed result is ok, so a failed
				// result leaves no phone stored.
				if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(profile)) {
					prefs.remove("tel");
					
					JsonInfo info = new Gson().fromJson(profile, JsonInfo.class);
					if (ResultUtils.isResultOk(info)) {
						Session.token = info.token;
						prefs.putString("tel", phone);
						prefs.putString("upassword", password);
						prefs.putString("uname", info.getName());
						prefs.putString("utype", info.getEmpType());
						prefs.putString("ustation", info.getStationId());
						// Passing null clears the profile area (name, station, avatar and
						// sections) until fresh profile data arrives.
						showUserInfo(null);
						mainHandler.sendEmptyMessage(1051);
					}
					
					// These steps run whether or not the profile result was ok. Tag 2 attendance
					// shows no toast, uses no saved location and shows no progress; only tag 1
					// does those.
					bleMac = "";
					mainHandler.sendEmptyMessage(1053);
					mainHandler.sendEmptyMessage(1052); 
					Logger.logError("Location", "Location Login:" + System.currentTimeMillis());
					lastLoginMillis = System.currentTimeMillis();
					loadAttendanceLocation(2);
					loadBarrage();
				}
				// Posted for every OK result that carries data, even when phone or profile was
				// empty.
				mainHandler.sendEmptyMessage(1054);
				mainHandler.sendEmptyMessage(1056);
			}
			break;
		case REQ_ORDER_DETAIL:
			if (resultCode == RESULT_OK && data != null) {
				// Priority order: an order change wins over a car-info change, which wins over the
				// action code. Codes 1 to 3 map to 1021 to 1023, with code 2 carrying the customer
				// phone as the message object. Any other code is ignored.
				if (data.getBooleanExtra("KEY_ORDER_CHANGE", false)) {
					mainHandler.sendEmptyMessage(1026);
				} else if (data.getBooleanExtra("KEY_CARINFO_CHANGE", false)) {
					mainHandler.sendEmptyMessage(1027);
				} else {
					int action = data.getIntExtra("KEY_ORDER_ACTION", 0);
					switch (action) {
					case 1:
						mainHandler.sendEmptyMessage(1021);
						break;
					case 2:
						Message msg = mainHandler.obtainMessage(1022, 
								data.getStringExtra("KEY_ORDER_CUSTOMER_TEL"));
						mainHandler.sendMessage(msg);
						break;
					case 3:
						mainHandler.sendEmptyMessage(1023);
						break;
					}
				}
			}
			break;
		case REQ_SCORE:
			if (resultCode == RESULT_OK) {
				loadBarrage();
			}
			break;
		case REQ_FIX_DETAIL:
			if (resultCode == RESULT_OK && data != null) {
				switch (data.getIntExtra("KEY_ACTION_TYPE", 0)) {
				case 1:
					resetRepairTabs();
					break;
				case 2:
					reloadWaitingRepairTab();
					break;
				case 3:
					refreshRepairAfterAction();
					break;
				}
			}
			break;
		case REQ_CHANGE_CAR_INFO:
			if (resultCode == RESULT_OK) {
				refreshRepairAfterAction();
			}
			break;
		case REQ_PHOTO_COMMIT:
			if (resultCode == RESULT_OK) {
				reloadWaitingRepairTab();
			}
			break;
		// The pendingOrder saved by startBleScanForOrder is still set here, so the scan resumes
		// the same order step once Bluetooth is on.
		case REQUEST_ENABLE_BT:
			if (resultCode == RESULT_CANCELED) {
				showToastResource(R.string.error_bluetooth_promission);
			} else {
				bleService.a(bleCallback);
				toggleBleScan(true);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back press first hides a visible rating panel. Otherwise the first press only warns and
		// arms exitPending, and a second press within 2500 ms re-enables the updater and goes to
		// the home screen without finishing this activity.
		if (ratingLayout.getVisibility() == View.VISIBLE) {
			showOrderRating(false, null);
		} else if (!exitPending) {
			exitPending = true;
			showToastResource(R.string.exit_app_hint);
			new Handler().postDelayed(new ExitPendingResetRunnable(this), 2500L);
		} else {
			AppUpdater.getInstance().setEnabled(true);
			goToHomeScreen();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Both receivers are unregistered, the BLE service is unbound, and the pending scan
		// timeout is dropped before the base teardown.
		unregisterWifiReceiver();
		unregisterOrderReceiver();
		unbindService(serviceConnection);
		scanHandler.removeMessages(2);
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (isLoggedIn()) {
			mainHandler.sendEmptyMessageDelayed(1083, 1000);
		} else {
			mainHandler.sendEmptyMessage(1019);
		}
	}

	@Override
	protected void onResume() {
		if (isLoggedIn() && orderTabStates != null) {
			if (getSelectedOrderTab() == ORDER_TODO) {
				orderTabStates[ORDER_TODO].clearData();
				loadOrderList(ORDER_TODO);
			}
		}
		super.onResume();
	}
	
	public void onViewClick(View v) {
		switch (v.getId()) {
		// The left title button hides a visible rating panel; on the user page it opens the about
		// screen. In any other state it does nothing.
		case R.id.title_left_textview:
			if (ratingLayout.getVisibility() == View.VISIBLE) {
				showOrderRating(false, null);
			} else if (bottomPageViews[USER_TAB_ID].getVisibility() == View.VISIBLE) {
				startActivity(new Intent(this, AboutActivity.class));
			}
			break;
		case R.id.title_right_textview:
			// The right title button acts on the order page (valet web page, which needs a
			// location fix) or the user page (opens login with the current phone). On other pages
			// it does nothing.
			int index = getSelectedBottomTab();
			if (index == ORDER_TAB_ID) {
				if (app.getLocation() == null) {
					showToastResource(R.string.err_location_unavailable);
					break;
				}
				Intent intent = new Intent(this, AboutServer.class);
				intent.putExtra("KEY_STR_TITLE", getString(R.string.user_valet_action));
				final double latitude = app.getLocation().latitude;
				final double longitude = app.getLocation().longitude;
				intent.putExtra("KEY_STR_URL", RequestUrls.buildValetOrderUrl(getTelephone(), latitude, longitude));
				startActivityWithAnim(intent, true);
			} else if (index == USER_TAB_ID) {
				openLogin(getTelephone());
			}
			break;
		// Each sub-tab click clears that tab's data first, so the select call finds it empty and
		// reloads.
		case R.id.repair_todo:
			if (repairTabStates != null) {
				repairTabStates[FIX_TODO].clearData();
			}
			selectRepairTab(FIX_TODO);
			break;
		case R.id.repair_waiting:
			if (repairTabStates != null) {
				repairTabStates[FIX_WAITING].clearData();
			}
			selectRepairTab(FIX_WAITING);
			break;
		case R.id.repair_finished:
			if (repairTabStates != null) {
				repairTabStates[FIX_FINISHED].clearData();
			}
			selectRepairTab(FIX_FINISHED);
			break;
		case R.id.btm_bar_order:
			selectBottomTab(ORDER_TAB_ID);
			break;
		case R.id.btm_bar_repair:
			selectBottomTab(REPAIR_TAB_ID);
			break;
		case R.id.btm_bar_notify:
			selectBottomTab(NOTICE_TAB_ID);
			break;
		case R.id.btm_bar_user:
			selectBottomTab(USER_TAB_ID);
			break;
		case R.id.order_todo:
			if (orderTabStates != null) {
				orderTabStates[ORDER_TODO].clearData();
			}
			selectOrderTab(ORDER_TODO);
			break;
		case R.id.order_waiting:
			if (orderTabStates != null) {
				orderTabStates[ORDER_WAITING].clearData();
			}
			selectOrderTab(ORDER_WAITING);
			break;
		case R.id.order_finished:
			if (orderTabStates != null) {
				orderTabStates[ORDER_FINISHED].clearData();
			}
			selectOrderTab(ORDER_FINISHED);
			break;
		case R.id.user_clock_recode:
			openAttendanceCalendar();
			break;
		case R.id.user_clock_action:
			loadAttendanceLocation(1);
			break;
		case R.id.user_leave_action:
			openLeave();
			break;
		case R.id.user_achievement_recode:
			openAchievement();
			break;
		case R.id.user_repair_action:
			openRepairManage();
			break;
		}
	}
	
	private void registerWifiReceiver() {
		wifiReceiver = new WifiStatusReceiver(this);
		// Listens for CONNECTIVITY_ACTION. It is registered only when initListeners found no
		// network.
		IntentFilter filter  = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(wifiReceiver, filter);
	}
	
	/**
	 * Nulling the field makes a repeated call a no-op, since onDestroy calls this too.
	 */
	final void unregisterWifiReceiver() {
		if (wifiReceiver != null) {
			unregisterReceiver(wifiReceiver);
			wifiReceiver = null;
		}
	}
	
	/**
	 * Requires both a connection and an enabled updater. The handler and message codes 1001, 1002
	 * and 1003 are handed to checkUpdate for its results.
	 */
	final void checkForUpdate() {
		if (NetworkUtils.isNetworkConnected(this)) {
			String url = RequestUrls.buildVersionCheckUrl(getTelephone(), AppUtils.getAppVersionName(this));
			AppUpdater updater = AppUpdater.getInstance();
			if (AppUpdater.isEnabled()){
				updater.checkUpdate(this, url, mainHandler, 1001, 1002, 1003);
			}
		}
	}
	
	/**
	 * A new client is created only when none exists or the existing one is not started. It gets
	 * the listener and options, then message 1041 is posted; start is not called in this method.
	 */
	private void startLocation() {
		if (mLocClient == null || !mLocClient.isStarted()) {
			mLocClient = new LocationClient(getApplicationContext());
			mLocClient.registerLocationListener(new BaiduLocationListener(this));
			LocationClientOption option = LocationConfig.createLocationOption();
			mLocClient.setLocOption(option);
			mainHandler.sendEmptyMessage(1041);
		} 
	}

	/**
	 * Push registration is skipped when signed out. Tags are the app name, version name,
	 * "android", "china" and the phone number. A stored key overrides the default only when
	 * non-empty, and ArrownockException is logged rather than rethrown.
	 */
	private void startPush() {
		if (!isLoggedIn()) {
			return;
		}
		List<String> tags = new ArrayList<String>();
		String appName = getString(R.string.app_name);
		String buildVersion = AppUtils.getAppVersionName(this);
		tags.add(appName);
		tags.add(buildVersion);
		tags.add("android");
		tags.add("china");
		tags.add(getTelephone());
		
		StorageUtils.logToFile("AnPush Start!!!");
		try {
			String apiKey = AppUtils.loadArrownockKey();
			AnPush anPush = AnPush.getInstance(getBaseContext());
			if (!TextUtils.isEmpty(apiKey)) {
				anPush.setAppKey(apiKey);
			}
			
			anPush.setSecureConnection(true);
			anPush.register(tags, true, new PushRegistrationCallback(this));
			anPush.enable();
		} catch (ArrownockException e) {
			DebugLog.log(e.getMessage());
			StorageUtils.logToFile("AnPush ArrownockException:" + e.getMessage());
		}
	}
	
	/**
	 * disable is called only when push is currently enabled.
	 */
	final void stopPush() {
		try {
			if (AnPush.getInstance(getBaseContext()).isEnabled()) {
				AnPush.getInstance(getBaseContext()).disable();
			}
		} catch (ArrownockException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A full stop followed by a start, so the registration is rebuilt with the current phone in
	 * its tags.
	 */
	final void restartPush() {
		stopPush();
		startPush();
	}
	
	/**
	 * Requires a phone number. The placeholder avatar is shown before the request, so a stale
	 * picture is not kept while the profile loads.
	 */
	final void loadMyInfo() {
		if (!TextUtils.isEmpty(getTelephone())) {
			avatarImage.setImageResource(R.drawable.icon_user_photo);
			String url = RequestUrls.buildEmpInfoUrl(getTelephone());
			RequestUrls.addAuthHeaders(httpClient);
			httpClient.get(url, new MyInfoCallback(this, url));
		}
	}

	private void registerOrderReceiver() {
		orderReceiver = new OrderChangedReceiver(this);
		IntentFilter filter  = new IntentFilter("ORDER_CHANGE_BOARDCAST");
		registerReceiver(orderReceiver, filter);
	}
	
	private void unregisterOrderReceiver() {
		if(orderReceiver != null) {
			unregisterReceiver(orderReceiver);
		}
	}
	
	/**
	 * Both a phone number and a session token must be non-empty. The token is set only by a
	 * successful login result or elsewhere.
	 */
	final boolean isLoggedIn() {
		return !TextUtils.isEmpty(getTelephone()) && !TextUtils.isEmpty(Session.token);
	}
	
	private void openRepairManage() {
		MyRepairActivity.start(this);
	}
	
	final void openRepair() {
		Intent intent = new Intent(this, RepairActivity.class);
		startActivity(intent);
	}
	
	final void handleIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			int type = intent.getIntExtra("KEY_PUSH_MSG_TYPE", 0);
			String link = intent.getStringExtra("KEY_STR_URL");
			String title = intent.getStringExtra("KEY_STR_TITLE");
			String orderNo = intent.getStringExtra("KEY_ORDER_NO");
			
			switch (type) {
			case 1:
				if (!TextUtils.isEmpty(link)) {
					String url = link;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						url = "http://" + url;
					}
					openWebPage(title, url);
				}
				break;
			case 2:
				// Order Detail
				if (!TextUtils.isEmpty(orderNo)) {
					openOrderDetail(orderNo);
				}
				break;
			case 6:
				// Open repair
				selectBottomTab(USER_TAB_ID);
				openRepair();
				break;	
			default:
				if (!TextUtils.isEmpty(link)) {
					String url = link;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						url = "http://" + url;
					}
					openWebPage(title, url);
				} else if (!TextUtils.isEmpty(orderNo)) {
					openOrderDetail(orderNo);
				}
				break;
			}
			
		}
	}
	
	/**
	 * Acts only with a non-empty bleMac. It unregisters the callback, stops the scan and clears
	 * every pending-order field.
	 */
	final void stopBleScan() {
		if (BleUtils.isNotEmpty(bleMac)) {
			bleService.b(bleCallback);
			toggleBleScan(false);
			bleOrderStarted = false;
			pendingOrderAction = 0;
			pendingOrder = null;
		}
	}
	
	/**
	 * The action and order are stored before anything else so they survive the Bluetooth enable
	 * round trip. A null adapter leaves nothing started. A disabled adapter sends the enable
	 * request, and the scan then starts from onActivityResult.
	 */
	void startBleScanForOrder(int action, Order order) {
		if (BleUtils.isNotEmpty(bleMac)) {
			pendingOrderAction = action;
			pendingOrder = order;
			
			bluetoothAdapter = BleUtils.getBluetoothAdapter(this);
			boolean permited = bluetoothAdapter != null;
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				permited = false;
				startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
			}
			if (permited) {
				bleService.a(bleCallback);
				toggleBleScan(true);
			}
		}
	}
	
	/**
	 * A null argument keeps the previous attendance and labels. Each label combines the formatted
	 * month with one count from mJa.
	 */
	void showAttendance(AttendanceObj attendance) {
		if (attendance != null) {
			this.attendance = attendance;
			final String date = DisplayFormatter.formatMonthLabel(this, attendance.mYearMon);
			((TextView)findViewById(R.id.userClock)).setText(DisplayFormatter.formatCountLabel(this, 
					R.string.user_clock, date, attendance.mJa.normalNums));
			((TextView)findViewById(R.id.userLate)).setText(DisplayFormatter.formatCountLabel(this, 
					R.string.user_late, date, attendance.mJa.lateNums));
			((TextView)findViewById(R.id.userLeave)).setText(DisplayFormatter.formatCountLabel(this, 
					R.string.user_leave, date, attendance.mJa.qingjiaNums));
			((TextView)findViewById(R.id.userHoliday)).setText(DisplayFormatter.formatCountLabel(this, 
					R.string.user_holiday, date, attendance.mJa.gongxiuNums));
		}
	}
	
	/**
	 * When info is non-null, the clock interval becomes positionMinuteCell minutes; for example, 3
	 * gives 180000 ms. empType falls back to 1 if it is empty or unparsable. Identity 4 shows the
	 * repair bar, 1 and 3 hide it, and any other value leaves it unchanged.
	 */
	void showUserInfo(JsonMyInfo info) {
		if (info != null) {
			findViewById(R.id.user_clock_layout).setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(info.avatar)) {
				this.avatarUrl = info.avatar;
				downloadAvatar(info.avatar);
			}
			this.userName = info.getEmpName();
			nameText.setText(this.userName);
			stationText.setText(info.streetName);
			if (info.positionMinuteCell <= 0) {
				clockIntervalMillis = AUTO_CLOCK_IN_MILLIS;
			} else {
				clockIntervalMillis = info.positionMinuteCell * 60000L;
			}
			
			int type = 1;
			if (!TextUtils.isEmpty(info.empType)) {
				try {
					 type = Integer.parseInt(info.empType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			int identity = Identity.identity(type);
			String date = DisplayFormatter.currentYearMonth();
			switch (identity) {
			case 4:
				ViewHelper.setViewVisible(this, R.id.btm_bar_repair, true);
				break;
			case 1:
			case 3:
				ViewHelper.setViewVisible(this, R.id.btm_bar_repair, false);
				break;
			}
			
			loadMonthlyAttendance(date, 1061, false);
			// Only "1" shows the order bar and repair layout and loads this month's ranking. Any
			// other value hides both.
			String takedOrder = Identity.identity(info.takeOrder);
			if ("1".equals(takedOrder)) {
				ViewHelper.setViewVisible(this, R.id.user_repair_layout, true);
				ViewHelper.setViewVisible(this, R.id.btm_bar_order, true);
				loadMonthlyRanking(date, false);
			} else {
				ViewHelper.setViewVisible(this, R.id.user_repair_layout, false);
				ViewHelper.setViewVisible(this, R.id.btm_bar_order, false);
			}
			
			// If the current page's bar was just hidden, selection falls back to orders, then
			// repairs, then notices.
			boolean hasOrder = ViewHelper.isViewVisible(this, R.id.btm_bar_order);
			boolean hasRepair = ViewHelper.isViewVisible(this, R.id.btm_bar_repair);
			int index = getSelectedBottomTab();
			boolean needSwitch = 
					(index == ORDER_TAB_ID  && !hasOrder) || 
					(index == REPAIR_TAB_ID && !hasRepair);
			if (needSwitch) {
				if (hasOrder)
					selectBottomTab(ORDER_TAB_ID);
				else if (hasRepair)
					selectBottomTab(REPAIR_TAB_ID);
				else
					selectBottomTab(NOTICE_TAB_ID);
			}
		} else {
			// A null profile clears the cached avatar URL and name, so openAchievement stops
			// sending them.
			this.avatarUrl = null;
			this.userName = null;
			findViewById(R.id.user_clock_layout).setVisibility(View.GONE);
			findViewById(R.id.user_achievement_layout).setVisibility(View.GONE);
			findViewById(R.id.user_repair_layout).setVisibility(View.GONE);
			
			avatarImage.setImageResource(R.drawable.icon_user_photo);
			nameText.setText("");
			stationText.setText("");
		}
	}
	
	void showRanking(JsonOrderRanking orderRanking) {
		ViewHelper.setViewVisible(this, R.id.user_achievement_layout, true);
	}
	
	/**
	 * Opens only when the order has a non-empty emp_pic_title list. The bleMac and that list are
	 * passed through to the photo screen.
	 */
	private void openPhotoCommit(Order order) {
		if (order != null && order.emp_pic_title != null && !order.emp_pic_title.isEmpty()) {
			PhotoCommitActivity.launch(this, 3, order.getOrderNo(), 
					bleMac, order.emp_pic_title);
		}
	}
	
	/**
	 * startPos is an item offset, not a page number. The callback gets the tab and offset so it
	 * can update the right tab's list.
	 */
	private void loadOrderPage(String orderType, int startPos, int tab) {
		String url = RequestUrls.buildOrderListUrl(getTelephone(), orderType, startPos);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new OrderListCallback(this, url, tab, startPos));
	}
	
	/**
	 * The upload is skipped unless a push key is stored. content travels as a request parameter of
	 * the GET.
	 */
	void uploadAppLog(String appVersion, int step, String content) {
		String apiKey = AppUtils.loadArrownockKey();
		if (!TextUtils.isEmpty(apiKey)) {
			String url = RequestUrls.buildLogUploadUrl(getTelephone(), appVersion, step);
			RequestParams params = new RequestParams();
			params.put("content", content);
			Logger.logError("AppLog", "arrownockAppLog url:" + url);
			RequestUrls.addAuthHeaders(httpClient);
			httpClient.get(url, params, new AppLogCallback(this, url));
		}
	}
	
	/**
	 * resultMessageId is passed to the callback, so callers choose which message reports the
	 * result. The progress overlay is optional.
	 */
	void loadMonthlyAttendance(String date, int resultMessageId, boolean showProgress) {
		String url = RequestUrls.buildAttendanceListUrl(getTelephone(), date);
		if (showProgress)
			progressLayout.setVisibility(View.VISIBLE);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new AttendanceCallback(this, url, date, resultMessageId));
	}
	
	void openWebPage(String title, String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, AboutServer.class);
			intent.putExtra("KEY_STR_TITLE", title);
			intent.putExtra("KEY_STR_URL", url);
			startActivity(intent);
		}
	}
	
	/**
	 * Nothing is shown for an empty phone number. The confirm listener receives the repair id,
	 * phone, order number and MAC.
	 */
	final void showCallDialog(String tel, String orderNo, String bleMac, String fixOrderId) {
		if (!TextUtils.isEmpty(tel)) {
			AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
			builder.setTitle(R.string.comm_hint);
			builder.setMessage(tel);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.comm_call, 
					new ConfirmActionListener(this, fixOrderId, tel, orderNo, bleMac));
			builder.setNegativeButton(R.string.comm_cancel, 
					new ClosePromptListener(this));
			builder.create().show();
		}
	}
	
	/**
	 * rankingMonth is recorded before the request so openAchievement can pass it along. Message
	 * 1071 is posted before sending.
	 */
	private void loadMonthlyRanking(String date, boolean needLoad) {
		this.rankingMonth = date;
		mainHandler.sendEmptyMessage(1071);
		String url = RequestUrls.buildOrderRankingUrl(getTelephone(), date);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new OrderRankingCallback(this, url, date));
	}
	
	/**
	 * A null order hides the rating panel; otherwise the score screen opens for that order.
	 */
	void showOrderRating(boolean show, Order order) {
		if (order == null) {
			ratingLayout.setVisibility(View.GONE);
		} else {
			openScore(order.getOrderNo());
		}
	}
	
	/**
	 * Shown only when the order has transfer candidates. The title is the joined car info, a
	 * newline, then the prompt, and the single-choice list uses each candidate's name.
	 */
	void showTransferDialog(Order order) {
		if (order != null && order.empList != null && !order.empList.isEmpty()) {
			selectedDialogItem = 0;
			AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
			String carInfo = DisplayFormatter.joinCarInfo(order.getCarNo(), 
					order.getBrandName(), order.getModelName(), order.getColor(), 
					getString(R.string.order_detail_customer_car_info_empty));
			builder.setTitle(new StringBuilder(String.valueOf(carInfo)).append("\n").append(getString(R.string.order_transfer_dlg_msg)).toString());
			builder.setCancelable(true);
			
			final int size = order.empList.size();
			String[] names = new String[size];
			for (int i = 0; i < size; i++) {
				TransferItem item = order.empList.get(i);
				names[i] = new String(item.getName());
			}
			builder.setSingleChoiceItems(names, selectedDialogItem, new SelectedIndexListener(this));
			builder.setPositiveButton(R.string.comm_confirm, new TransferConfirmListener(this, order));
			builder.setNegativeButton(R.string.comm_cancel, new CancelDialogListener(this));
			builder.create().show();
		}
	}
	
	/**
	 * The progress overlay is shown before the request; ListReloadCallback receives the URL.
	 */
	final void transferOrder(String orderNo, String changeTo) {
		String url = RequestUrls.buildTransferUrl(getTelephone(), orderNo, changeTo);
		progressLayout.setVisibility(View.VISIBLE);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new ListReloadCallback(this, url));
	}
	
	/**
	 * Same paging scheme as loadOrderPage, with a fixed "2" passed to the URL builder.
	 */
	private void loadRepairPage(String orderStatus, int startPos, int tab) {
		String url = RequestUrls.buildFixOrderListUrl(getTelephone(), orderStatus, "2", startPos);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new FixListCallback(this, url, tab, startPos));
	}
	
	/**
	 * The chosen bar is disabled to mark the selection and only its page is visible. The left
	 * title shows only on the user page, and the right title only on the order and user pages. The
	 * notice page loads from offset 0 when its list is empty.
	 */
	void selectBottomTab(int pos) {
		if (pos < 0 && pos >= 4) {
			return;
		}
		
		// 更新tab样式
		for (int i = 0; i < 4; i++) {
			bottomBarViews[i].setEnabled(i != pos);
			bottomPageViews[i].setVisibility(i == pos ? View.VISIBLE : View.GONE);
		}
		
		titleLeftView.setVisibility(USER_TAB_ID == pos ? View.VISIBLE : View.GONE);
		int visibility = pos == ORDER_TAB_ID || USER_TAB_ID == pos ? View.VISIBLE : View.GONE;
		titleRightView.setVisibility(visibility);
		switch (pos) {
		case ORDER_TAB_ID:
			titleLabel.setText(R.string.btm_bar_order);
			titleRightView.setText("");
			titleRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_valet_order, 0);
			break;
		case REPAIR_TAB_ID:
			titleLabel.setText(R.string.main_repair_title);
			break;
		case NOTICE_TAB_ID:
			titleLabel.setText(R.string.btm_bar_notify);
			if (notices == null || notices.isEmpty()) {
				loadNotices(0);
			}
			break;
		case USER_TAB_ID:
			titleLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_setting, 0, 0, 0);
			titleLeftView.setText("");
			titleLabel.setText(R.string.btm_bar_user);
			titleRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			titleRightView.setText(R.string.user_title_exit);
			break;
		}
	}
	
	void showWashDialog(Order order) {
		if (order != null && !TextUtils.isEmpty(order.getOrderNo())) {
			AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
			builder.setTitle(R.string.order_start_wash_title);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.comm_confirm, new WashStartListener(this, order));
			builder.setNegativeButton(R.string.comm_cancel, new DismissDialogListener(this));
			builder.create().show();
		}
	}
	
	/**
	 * Start runs only when Bluetooth is on and no scan is running. It arms the 15000 ms timeout
	 * and shows progress. Stop always clears the flag and cancels the timeout. bluetoothAdapter
	 * must already be set by startBleScanForOrder.
	 */
	private void toggleBleScan(boolean enable) {
        if (enable) {
        	if (bluetoothAdapter.isEnabled() && !scanning) {
        		scanning = true;
        		bluetoothAdapter.startLeScan(leScanCallback);	
        		scanHandler.sendEmptyMessageDelayed(0x2, BLE_SCAN_PERIOD);
        		progressLayout.setVisibility(View.VISIBLE);
        	}
        } else {
        	bluetoothAdapter.stopLeScan(leScanCallback);
        	scanning = false;
        	scanHandler.removeMessages(0x2);
        }
    }
	
	/**
	 * The selected tab's list is swapped into the adapter along with the mode, and a request is
	 * made when that list is null or empty.
	 */
	void selectOrderTab(int pos) {
		if (pos < 0 && pos >= 3) {
			return;
		}
		
		// 更新tab样式
		for (int i = 0; i < 3; i++) {
			orderTabs[i].setEnabled(i != pos);
			orderTabs[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 
					i != pos ? R.drawable.color_trans_line : R.drawable.color_highlight_line);
		}
		
		orderAdapter.setOrders(orderTabStates[pos].orders);
		orderAdapter.setMode(pos);
		orderAdapter.notifyDataSetChanged();
		
		// 如果tab项为空，需要加载订单列表
		if (orderTabStates[pos].orders == null 
				|| orderTabStates[pos].orders.size() == 0) {
			loadOrderList(pos);
		}
	}
	
	void openParkPhoto(Order order) {
		Intent intent = new Intent(this, ParkPhotoActivity.class);
		intent.putExtra("KEY_PARK_PHOTO_URL", order.parkingPhotoUrl);
		startActivity(intent);
	}
	
	void selectRepairTab(int pos) {
		if (pos < 0 && pos >= 3) {
			return;
		}
		
		// 更新tab样式
		for (int i = 0; i < 3; i++) {
			repairTabs[i].setEnabled(i != pos);
			repairTabs[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 
					i != pos ? R.drawable.color_trans_line : R.drawable.color_highlight_line);
		}
		
		repairAdapter.setItems(repairTabStates[pos].fixItems);
		repairAdapter.setTabIndex(pos);
		repairAdapter.notifyDataSetChanged();
		
		// 如果tab项为空，需要加载维修列表
		if (repairTabStates[pos].fixItems == null 
				|| repairTabStates[pos].fixItems.size() == 0) {
			loadRepairItems(pos);
		}
	}
	
	void openLogin(String tel) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("KEY_PHONE_NUM", tel);
		startActivityForResult(intent, REQ_LOGIN_CODE);
	}
	
	/**
	 * True when any of brand, model or colour is empty.
	 */
	private boolean isCarInfoIncomplete(Order order) {
		boolean emptyBrand = TextUtils.isEmpty(order.getBrandName());
		boolean emptyModel = TextUtils.isEmpty(order.getModelName());
		boolean emptyColor = TextUtils.isEmpty(order.getColor());
		
		return emptyBrand || emptyModel || emptyColor;
	}
	
	/**
	 * Hides the empty view, then requests from the current list size; for example, 20 loaded
	 * orders make the next request start at offset 20.
	 */
	void loadOrderList(int pos) {
		ViewHelper.setViewVisible(this, R.id.order_refresh_empty_view, false);
		int nextPos = orderTabStates[pos].orders != null ? orderTabStates[pos].orders.size() : 0;
		loadOrderPage(orderTabStates[pos].status, nextPos, pos);
	}
	
	/**
	 * An order with no photo titles sends the "complete" step directly, reporting with 1025. With
	 * photo titles, incomplete car info goes to the car-info screen first; otherwise the photo
	 * commit screen opens.
	 */
	void handleCompleteOrder(Order order) {
		if (order.emp_pic_title == null || order.emp_pic_title.isEmpty()) {
			HttpHelper.requestOrderStep(this, mainHandler, order.getOrderNo(), bleMac, 
					"complete", 1025, null);
		} else {
			if (isCarInfoIncomplete(order)) {
				ChangeCarInfoActivity.launch(this, 3, order.getOrderNo(), bleMac, 
						order.getCarNo(), order.emp_pic_title);
			} else {
				openPhotoCommit(order);
			}
		}
	}
	
	void openOrderDetail(String orderNo) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("KEY_ORDER_NO", orderNo);
		startActivityForResult(intent, REQ_ORDER_DETAIL);
	}
	
	/**
	 * Same offset rule as loadOrderList, using the selected repair tab's item count.
	 */
	void loadRepairItems(int pos) {
		ViewHelper.setViewVisible(this, R.id.repair_refresh_empty_view, false);
		int nextPos = repairTabStates[pos].fixItems != null ? repairTabStates[pos].fixItems.size() : 0;
		loadRepairPage(repairTabStates[pos].status, nextPos, pos);
	}
	
	private void downloadAvatar(String url) {
		new DrawableLoaderThread(this, url).start();
	}
	
	/**
	 * Tag 1 is the manual clock action. It toasts when there is no location fix, prefers a saved
	 * location over the current one, and shows progress. Other tags skip the request silently when
	 * there is no fix.
	 */
	void loadAttendanceLocation(int tag) {
		Logger.logError("AppLog", "NetUserAttendance");
		if (app.getLocation() == null) {
			if (tag == 1)
				showToastResource(R.string.user_clock_fail_location);
		} else {
			double latitude = app.getLocation().latitude;
			double longitude = app.getLocation().longitude;
			if (tag == 1) {
				final LatLng savedLatLng = AppUtils.loadSavedLocation();
				if (savedLatLng != null) {
					latitude = savedLatLng.latitude;
					longitude = savedLatLng.longitude;
				}
			}
			String url = RequestUrls.buildAttendanceUrl(getTelephone(), latitude, longitude, tag);
			if (tag == 1)
				progressLayout.setVisibility(View.VISIBLE);
			RequestUrls.addAuthHeaders(httpClient);
			httpClient.get(url, new UserAttendanceCallback(this, url, tag));
		}
	}
	
	void dialPhone(String tel) {
		// ACTION_CALL dials directly and requires the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(new StringBuilder("tel:").append(tel).toString()));
		startActivity(intent);
	}
	
	void loadNotices(int pos) {
		// Requests 10 notices starting at offset pos.
		String url = RequestUrls.buildNoticeListUrl(getTelephone(), pos, 10);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new NoticeLoadCallback(this, url, pos));
	}

	private void openScore(String orderNo) {
		OrderScoreActivity.start(this, orderNo);
	}
	
	/**
	 * Sends the task to the home screen; this activity is not finished.
	 */
	private void goToHomeScreen() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
	}
	
	private void reloadWaitingRepairTab() {
		if (repairTabStates != null) {
			repairTabStates[FIX_WAITING].clearData();
		}
		selectRepairTab(FIX_WAITING);
	}
	
	/**
	 * 清空当前维修tab的列表并重新加载
	 */
	private void refreshRepairAfterAction() {
		// The list is cleared in place because the adapter holds the same list object. Notifying
		// first empties the screen, and the reload then starts from offset 0.
		int index = getSelectedRepairTab();
		
		if (repairTabStates != null && repairAdapter != null) {
			if (repairTabStates[index].fixItems != null && !repairTabStates[index].fixItems.isEmpty()) {
				repairTabStates[index].fixItems.clear();
			}
			repairAdapter.notifyDataSetChanged();
		}
		
		loadRepairItems(index);
	}
	
	/**
	 * 重置待处理和等待中的维修tab，并切换到等待中
	 */
	final void resetRepairTabs() {
		if (repairTabStates != null) {
			repairTabStates[FIX_TODO].clearData();
			repairTabStates[FIX_WAITING].clearData();
		}
		selectRepairTab(FIX_WAITING);
	}
	
	/**
	 * Returns the disabled bar's index, or 0 when none is disabled.
	 */
	private int getSelectedBottomTab() {
		for (int i = 0; i < 4; i++) {
			if (!bottomBarViews[i].isEnabled()) {
				return i;
			}
		}
		
		return 0;
	}
	
	final int getSelectedOrderTab() {
		for (int i = 0; i <= 2; i++) {
			if (!orderTabs[i].isEnabled()) {
				return i;
			}
		}
		
		return 0;
	}
	
	final int getSelectedRepairTab() {
		for (int i = 0; i <= 2; i++) {
			if (!repairTabs[i].isEnabled()) {
				return i;
			}
		}
		
		return 0;
	}
	
	/**
	 * Starts location, then push (skipped when signed out), then profile loading (skipped without
	 * a phone).
	 */
	final void startServices() {
		startLocation();
		startPush();
		loadMyInfo();
	}
	
	/**
	 * Attendance is attached as JSON only when its list is non-empty; otherwise the calendar opens
	 * without it.
	 */
	private void openAttendanceCalendar() {
		Intent intent = new Intent(this, AttendanceCalendarActivity.class);
		if (attendance != null && attendance.mJa != null 
				&& attendance.mJa.getAttendanceList() != null 
				&& !attendance.mJa.getAttendanceList().isEmpty()) {
			intent.putExtra("KEY_STR_ATTENDANCE", new Gson().toJson(attendance));
		}
		startActivity(intent);
	}
	
	private void openLeave() {
		Intent intent = new Intent(this, UserLeaveActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Ranking, avatar and name are added only when present. The month is always added, even if it
	 * is null.
	 */
	private void openAchievement() {
		Intent intent = new Intent(this, AchievementActivity.class);
		if (orderRanking != null) {
			intent.putExtra("KEY_STR_ORDERRANKING", new Gson().toJson(orderRanking));
		}
		intent.putExtra("KEY_STR_RANKING_MONTH", this.rankingMonth);
		if (!TextUtils.isEmpty(this.avatarUrl)) {
			intent.putExtra("KEY_STR_AVATAR_URL", this.avatarUrl);
		}
		if (!TextUtils.isEmpty(this.userName)) {
			intent.putExtra("KEY_STR_USER_NAME", this.userName);
		}
		startActivity(intent);
	}
}
