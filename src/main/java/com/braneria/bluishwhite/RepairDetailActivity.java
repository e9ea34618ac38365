/*
 * Shows one repair order, fetched by the order ID that start() puts in the intent, and lets the
 * user act on it according to its step status and whether the screen is in report mode. initData
 * sets the layout, initViews finds the views, initListeners reads the intent, builds both list
 * adapters and starts the first load, and loadData attaches listeners; each step needs the one
 * before it. showRepairDetail fills every section from a JsonRepairDetail and keeps it in
 * repairDetail, which the click handling and the Bluetooth methods read later. Bluetooth work runs
 * connectBle, then setBleScanning, then stopBle, with the scanning flag and a delayed handler
 * message bounding each scan. Screens started from here come back through onActivityResult, which
 * closes this screen via finishWithAction.
 */
package com.braneria.bluishwhite;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ble.ble.a_2;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.braneria.bluishwhite.adapter.FeedbackAdapter;
import com.braneria.bluishwhite.adapter.PartRecordAdapter;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonRepairDetail;
import com.braneria.bluishwhite.data.bean.Feedback;
import com.braneria.bluishwhite.data.bean.FixInfo;
import com.braneria.bluishwhite.data.bean.PartDispItem;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.BleUtils;
import com.braneria.bluishwhite.util.DialogHelper;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.RequestUrls;
import com.loopj.android.http.RequestParams;
import com.braneria.bluishwhite.util.ResultCallback;
import com.braneria.bluishwhite.widget.ListViewForScrollView;

import java.util.ArrayList;

public class RepairDetailActivity extends BaseActivity {
	/**
	 * Read from the KEY_REPORT_MODE extra, default false; it picks the title, the contact styling,
	 * which Bluetooth buttons show, and what the order, open and title-right clicks do.
	 */
	private boolean reportMode = false;
	/**
	 * Null until a detail is shown, and set back to null when showRepairDetail gets null;
	 * connectBle, stopBle and hasBleActions dereference it without a check, so a detail must have
	 * been shown before they run.
	 */
	JsonRepairDetail repairDetail;
	/**
	 * Created once in initListeners and handed to partsAdapter; later loads refill this same list
	 * in place so the adapter keeps seeing it.
	 */
	private ArrayList<PartDispItem> partsList;
	private PartRecordAdapter partsAdapter;
	private ArrayList<Feedback> feedbackList;
	private FeedbackAdapter feedbackAdapter;

	PullToRefreshLayout refreshLayout;
	private TextView orderButton;
	private RelativeLayout circleLayout;
	private TextView circleButton;
	private ImageView empIcon;
	private TextView empText;
	private ImageView dividerImage;
	private ImageView finishMark;
	private TextView reportTimeText;
	private TextView itemInfoText;
	private TextView streetInfoText;
	private TextView tagText;
	private ListViewForScrollView partsListView;
	private ListViewForScrollView feedbackListView;
	EditText feedbackInput;
	private int blackColor;
	private int whiteColor;
	private int redColor;
	private int grayColor;

	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Taken from the KEY_FIX_ORDER_ID extra; every request URL built here and the confirm screens
	 * use it.
	 */
	private String fixOrderId;
	/**
	 * The same instance goes to bleService.a when scanning starts and to bleService.b in stopBle.
	 */
	private final a_2 bleCallback = new BleGattCallback(this);
	private BluetoothAdapter.LeScanCallback leScanCallback = new RepairBleScanCallback(this);

	private View.OnClickListener clickListener = new RepairDetailClickListener(this);
	private ResultCallback callListener = new RepairDetailConfirmCallback(this);
	Handler messageHandler = new RepairDetailHandler(this);

	/**
	 * Set by connectBle and reset to 0 by stopBle. The only value set in this class is
	 * 11.
	 */
	int pendingAction = 0;
	/**
	 * Guards setBleScanning so a second start during a running scan neither restarts it nor queues
	 * a second timeout message.
	 */
	private boolean scanning = false;
	/**
	 * Cleared together with pendingAction in stopBle.
	 */
	boolean bleStarted = false;

	/**
	 * Receives message 2 fifteen seconds after a scan starts; turning scanning off removes that
	 * message so a stale timeout cannot arrive later.
	 */
	Handler bleHandler = new RepairCommandHandler(this);

	/**
	 * Builds a cancelable hint dialog; only the confirm button carries urlParam, action and obj,
	 * and onViewClick uses it with "cancel"/11 and "reopen"/12.
	 */
	private void showConfirmDialog(final int msgResId, final String urlParam,
			final String action, final Object obj) {
		AlertDialog.Builder dialog = AppUtils.newDialogBuilder(this);
		dialog.setTitle(R.string.comm_hint);
		dialog.setMessage(msgResId);
		dialog.setCancelable(true);
		dialog.setPositiveButton(R.string.comm_confirm,
				new ConfirmDialogListener(this, urlParam, action, obj));
		dialog.setNegativeButton(R.string.comm_cancel,
				new RepairDetailDismissListener(this));
		dialog.create().show();
	}

	/**
	 * Started for a result, so the caller gets the KEY_ACTION_TYPE value that finishWithAction
	 * sets when this screen closes after an action.
	 */
	public static void start(BaseActivity activity, int requestCode,
			String fixOrderId, boolean reportMode) {
		Intent intent = new Intent(activity, RepairDetailActivity.class);
		intent.putExtra("KEY_FIX_ORDER_ID", fixOrderId);
		intent.putExtra("KEY_REPORT_MODE", reportMode);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * A null detail blanks the car and device numbers and hides every section; otherwise it fills
	 * the item, rating, parts, feedback and Bluetooth sections in turn.
	 */
	void showRepairDetail(JsonRepairDetail repairDetail) {
		if (repairDetail != null) {
			// Defaults to 4 when there is no FixInfo, so the rating section is still decided from
			// the score alone.
			int stepStatus = 4;
			if (repairDetail.getFixInfo() != null) {
				FixInfo fixInfo = repairDetail.getFixInfo();
				stepStatus = fixInfo.getStepStatus();
				showFixInfo(fixInfo);
				updateStepButton(stepStatus);
				updateContactViews(fixInfo);
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_item_layout, true);
			}
			if (stepStatus == 4) {
				int score = -1;
				// A missing or non-numeric score makes parseInt throw, leaving -1 so the rating is
				// hidden; "3" shows three stars, while "0" or "6" fall outside 1 to 5 and hide it.
				try {
					score = Integer.parseInt(repairDetail.getScore());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (score < 1 || score > 5) {
					ViewHelper.setViewVisible(this,
							R.id.repair_detail_rating_layout, false);
				} else {
					RatingBar ratingBar = (RatingBar) findViewById(R.id.repair_detail_rating_bar);
					ratingBar.setRating(score);
					ViewHelper.setViewVisible(this,
							R.id.repair_detail_rating_layout, true);
				}
			} else {
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_rating_layout, false);
			}
			if (repairDetail.getPartsList() == null
					|| repairDetail.getPartsList().isEmpty()) {
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_parts_listview, false);
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_parts_empty_layout, true);
			} else {
				// Cleared and refilled rather than replaced, because partsAdapter holds a
				// reference to this exact list.
				if (!partsList.isEmpty()) {
					partsList.clear();
				}
				partsList.addAll(repairDetail.getPartsList());
				partsAdapter.notifyDataSetChanged();
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_parts_listview, true);
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_parts_empty_layout, false);
			}
			// Shown in both branches so that either the list or its empty placeholder is visible.
			ViewHelper.setViewVisible(this, R.id.repair_detail_parts_layout,
					true);
			if (repairDetail.getFeedback() == null
					|| repairDetail.getFeedback().isEmpty()) {
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_feedback_list_layout, false);
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_feedback_empty_text, true);
			} else {
				if (!feedbackList.isEmpty()) {
					feedbackList.clear();
				}
				feedbackList.addAll(repairDetail.getFeedback());
				feedbackAdapter.notifyDataSetChanged();
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_feedback_list_layout, true);
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_feedback_empty_text, false);
			}
			// Must be stored before hasBleActions() runs, because that method reads this field
			// rather than the parameter.
			this.repairDetail = repairDetail;
			// Report mode offers only the open button; otherwise both open and authorize are
			// shown.
			if (hasBleActions()) {
				if (reportMode) {
					ViewHelper.setViewVisible(this,
							R.id.repair_detail_ble_device_open, true);
					ViewHelper.setViewVisible(this,
							R.id.repair_detail_ble_device_authorize, false);
				} else {
					ViewHelper.setViewVisible(this,
							R.id.repair_detail_ble_device_open, true);
					ViewHelper.setViewVisible(this,
							R.id.repair_detail_ble_device_authorize, true);
				}
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_ble_button_layout, true);
			} else {
				ViewHelper.setViewVisible(this,
						R.id.repair_detail_ble_button_layout, false);
			}
		} else {
			ViewHelper.setTextOfView(this, R.id.repair_detail_car_no, "");
			ViewHelper.setTextOfView(this, R.id.repair_detail_device_no, "");
			ViewHelper.setViewVisible(this, R.id.repair_detail_item_layout,
					false);
			ViewHelper.setViewVisible(this, R.id.repair_detail_rating_layout,
					false);
			ViewHelper.setViewVisible(this, R.id.repair_detail_parts_listview,
					false);
			ViewHelper.setViewVisible(this,
					R.id.repair_detail_parts_empty_layout, false);
			ViewHelper.setViewVisible(this,
					R.id.repair_detail_feedback_list_layout, false);
			ViewHelper.setViewVisible(this,
					R.id.repair_detail_feedback_empty_text, false);
			ViewHelper.setViewVisible(this,
					R.id.repair_detail_ble_button_layout, false);
			this.repairDetail = null;
		}
	}

	/**
	 * A null FixInfo leaves every text unchanged.
	 */
	private void showFixInfo(FixInfo fixInfo) {
		if (fixInfo != null) {
			ViewHelper
					.setTextOfView(
							this,
							R.id.repair_detail_car_no,
							DisplayFormatter
									.getStringWithSuffix(
											this,
											R.string.repair_transfer_bike_no,
											fixInfo.getEmpCarSerial()));
			ViewHelper
					.setTextOfView(
							this,
							R.id.repair_detail_device_no,
							DisplayFormatter
									.getStringWithSuffix(
											this,
											R.string.repair_transfer_device_no,
											fixInfo.getDevSerial()));
			reportTimeText.setText(fixInfo.getReportTime());
			itemInfoText.setText(fixInfo.getReportInfo());
			streetInfoText.setText(fixInfo.getStreetInfo());
			tagText.setText(fixInfo.getRepairTag());
		}
	}

	/**
	 * Runs after updateStepButton, so in report mode it overrides the order button, circle and
	 * title-right settings made there. For example, report mode at step 3 shows the check text in
	 * white on the check background and hides the circle; outside report mode only the icons,
	 * street text and name change. fixInfo must be non-null.
	 */
	private void updateContactViews(FixInfo fixInfo) {
		if (!reportMode) {
			streetInfoText.setVisibility(View.VISIBLE);
			empIcon.setImageResource(R.drawable.icon_maintain_phone_green);
			empText.setBackgroundResource(R.drawable.icon_maintain_contact_green);
		} else {
			orderButton.setVisibility(View.GONE);
			int stepStatus = fixInfo.getStepStatus();
			switch (stepStatus) {
			case 1:
				ViewHelper.setTextResourceVisible(titleRightView,
						R.string.repair_detail_report_calcel);
				break;
			case 2:
				orderButton.setText(R.string.repair_report_item_fixing);
				orderButton.setTextColor(blackColor);
				orderButton
						.setBackgroundResource(R.drawable.repair_transparent_btn_bg);
				orderButton.setVisibility(View.VISIBLE);
				break;
			case 3:
				orderButton.setText(R.string.repair_report_item_check);
				orderButton.setTextColor(whiteColor);
				orderButton
						.setBackgroundResource(R.drawable.repair_check_btn_bg);
				orderButton.setVisibility(View.VISIBLE);
				break;
			case 4:
				ViewHelper.setTextResourceVisible(titleRightView,
						R.string.repair_detail_report_reopen);
				break;
			}
			circleLayout.setVisibility(View.GONE);
			streetInfoText.setVisibility(View.GONE);
			empIcon.setImageResource(R.drawable.icon_maintain_phone_orange);
			empText.setBackgroundResource(R.drawable.icon_maintain_contact_orange);
			empText.setTextColor(redColor);
		}
		empText.setText(fixInfo.getEmpName());
	}

	/**
	 * Reuses the launching intent, so the caller gets its own extras back plus KEY_ACTION_TYPE;
	 * the codes used are 3 after a transfer, 2 after a finish, and 13 or 14 after a confirm or
	 * refusal.
	 */
	void finishWithAction(int actionType) {
		Intent intent = getIntent();
		intent.putExtra("KEY_ACTION_TYPE", actionType);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void setCheckLayoutVisible(boolean visible) {
		ViewHelper.setViewVisible(this, R.id.my_repair_check_layout, visible);
	}

	/**
	 * Starts from a visible, enabled transfer button and a hidden title-right view, then adjusts
	 * per status. Step 4 shows the finish mark and hides both buttons; step 5 shows a disabled
	 * cancel text on the transparent background; any value outside 1 to 5 hides the circle and
	 * keeps the enabled transfer button.
	 */
	private void updateStepButton(int stepStatus) {
		int orderVisible = View.VISIBLE;
		int orderText = R.string.repair_transfer;
		boolean orderEnable = true;
		titleRightView.setVisibility(View.INVISIBLE);
		finishMark.setVisibility(View.GONE);
		switch (stepStatus) {
		case 1:
			circleButton.setText(R.string.repair_item_action_take);
			circleLayout
					.setBackgroundResource(R.drawable.icon_maintain_button_orange);
			circleLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			circleButton.setText(R.string.repair_item_action_finish);
			circleLayout
					.setBackgroundResource(R.drawable.icon_maintain_button_green);
			circleLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			finishMark.setVisibility(View.VISIBLE);
			circleLayout.setVisibility(View.GONE);
			orderVisible = View.GONE;
			break;
		case 3:
			circleLayout
					.setBackgroundResource(R.drawable.icon_maintain_button_blue);
			circleButton.setText(R.string.repair_item_action_to_be_confirm);
			circleLayout.setVisibility(View.VISIBLE);
			orderVisible = View.GONE;
			break;
		case 5:
			orderText = R.string.repair_item_cancel;
			orderButton
					.setBackgroundResource(R.drawable.repair_transparent_btn_bg);
			circleLayout.setVisibility(View.GONE);
			orderEnable = false;
			break;
		default:
			circleLayout.setVisibility(View.GONE);
			break;
		}
		orderButton.setVisibility(orderVisible);
		orderButton.setText(orderText);
		orderButton.setEnabled(orderEnable);
	}

	/**
	 * The visibility of the feedback layout is the state of this mode: onViewClick and
	 * onBackPressed both test it. Turning it off in report mode leaves titleRightView as it was,
	 * so the cancel or reopen text set by updateContactViews stays.
	 */
	void setFeedbackMode(boolean on) {
		if (on) {
			titleLabel.setText(R.string.repair_detail_feedback_title);
			ViewHelper.setTextResourceVisible(titleRightView,
					R.string.comm_send);
			ViewHelper.setViewVisible(this,
					R.id.repair_detail_feedback_layout, true);
			AppUtils.setEditTextFocusable(feedbackInput, true);
		} else {
			titleLabel.setText(reportMode ? R.string.repair_detail_report_title
					: R.string.repair_detail_fix_title);
			if (!reportMode) {
				titleRightView.setVisibility(View.INVISIBLE);
			}
			ViewHelper.setViewVisible(this,
					R.id.repair_detail_feedback_layout, false);
			AppUtils.setEditTextFocusable(feedbackInput, false);
		}
	}

	/**
	 * Does nothing when the detail has no Bluetooth MAC. With no adapter pendingAction goes back
	 * to 0; with Bluetooth off the system enable request uses code 11, the case that
	 * onActivityResult resumes.
	 */
	void connectBle(int action) {
		if (BleUtils.isNotEmpty(repairDetail.getBtMac())) {
			pendingAction = action;
			bluetoothAdapter = BleUtils.getBluetoothAdapter(this);
			boolean requestOK = false;
			if (bluetoothAdapter == null) {
				// no Bluetooth LE here: getBluetoothAdapter has said so
				pendingAction = 0;
			} else if (bluetoothAdapter.isEnabled()) {
				requestOK = true;
			} else {
				// ask the user to switch Bluetooth on; scanning continues in onActivityResult
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, 11);
			}
			// Only reached when the adapter was already on; the other two branches leave scanning
			// to onActivityResult or skip it.
			if (requestOK) {
				MainActivity.bleService.a(bleCallback);
				setBleScanning(true);
			}
		}
	}

	private void showMessageDialog(String message) {
		AlertDialog.Builder dialog = AppUtils.newDialogBuilder(this);
		dialog.setTitle(R.string.comm_hint);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.setNegativeButton(R.string.comm_i_see,
				new RepairDetailCloseListener(this));
		dialog.create().show();
	}

	/**
	 * Shows the progress layout before the request; auth headers are added to the shared
	 * httpClient before each request, and sendToast is passed to the callback.
	 */
	void loadRepairDetail(boolean sendToast) {
		progressLayout.setVisibility(View.VISIBLE);
		String username = getTelephone();
		String urlAction = RequestUrls.buildFixOrderDetailUrl(username,
				fixOrderId);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(urlAction,
				new RepairDetailLoadCallback(this, sendToast, urlAction));
	}

	/**
	 * Empty input only shows a hint toast and sends nothing; otherwise the text goes as the
	 * "comments" parameter of a GET request.
	 */
	private void sendFeedback() {
		String feedback = feedbackInput.getText().toString();
		if (TextUtils.isEmpty(feedback)) {
			showToastResource(R.string.repair_detail_feedback_hint);
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			String username = getTelephone();
			String urlAction = RequestUrls.buildRepairCommentUrl(username,
					fixOrderId);
			RequestParams params = new RequestParams();
			params.put("comments", feedback);
			RequestUrls.addAuthHeaders(httpClient);
			httpClient.get(urlAction, params, new RepairStatusCallback(this, urlAction));
		}
	}

	/**
	 * Expects bluetoothAdapter to have been set by connectBle. Enabling starts a scan only when
	 * the adapter is on and no scan is running, and queues timeout message 2.
	 */
	private void setBleScanning(boolean enable) {
		if (enable) {
			if (bluetoothAdapter.isEnabled() && !scanning) {
				scanning = true;
				bluetoothAdapter.startLeScan(leScanCallback);
				// scan times out after 15 seconds
				bleHandler.sendEmptyMessageDelayed(2, 15000L);
				progressLayout.setVisibility(View.VISIBLE);
			}
		} else {
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanning = false;
			bleHandler.removeMessages(2);
		}
	}

	/**
	 * Does nothing when the detail has no MAC; otherwise it unregisters the callback, stops the
	 * scan and clears both BLE flags.
	 */
	final void stopBle() {
		String btMac = repairDetail.getBtMac();
		if (BleUtils.isNotEmpty(btMac)) {
			MainActivity.bleService.b(bleCallback);
			setBleScanning(false);
			bleStarted = false;
			pendingAction = 0;
		}
	}

	/**
	 * True only when there is a MAC and the step is 2 or 3; a finished order (step 4) with a MAC
	 * gets no Bluetooth buttons.
	 */
	private boolean hasBleActions() {
		if (BleUtils.isNotEmpty(repairDetail.getBtMac()) && repairDetail.getFixInfo() != null) {
			int stepStatus = repairDetail.getFixInfo().getStepStatus();
			if (stepStatus == 2 || stepStatus == 3) {
				return true;
			}
		}
		return false;
	}

	private void authorizeBle() {
		fetchBleAuthorizeInfo();
	}

	/**
	 * 11 is the value connectBle stores in pendingAction; report mode never comes here and uses
	 * reportBleOpen instead.
	 */
	private void openBle() {
		connectBle(11);
	}

	private void reportBleOpen() {
		fetchBleOpenInfo();
	}

	/**
	 * Requests the grant for this order; RepairMessageCallback handles the reply.
	 */
	private void fetchBleAuthorizeInfo() {
		progressLayout.setVisibility(View.VISIBLE);
		String username = getTelephone();
		String urlAction = RequestUrls.buildGrantOpenDevUrl(username,
				fixOrderId);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient
				.get(urlAction, new RepairMessageCallback(this, urlAction));
	}

	/**
	 * Checks the right to open the device for this order; RepairActionCallback handles the reply.
	 */
	private void fetchBleOpenInfo() {
		progressLayout.setVisibility(View.VISIBLE);
		String username = getTelephone();
		String urlAction = RequestUrls.buildCheckOpenDevRightUrl(username,
				fixOrderId);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(urlAction,
				new RepairActionCallback(this, urlAction));
	}

	/**
	 * The layout must be set before initViews calls findViewById.
	 */
	@Override
	public void initData() {
		setContentView(R.layout.activity_repair_detail);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.repair_detail_refresh_view);
		reportTimeText = (TextView) findViewById(R.id.fix_order_sendtime);
		orderButton = (TextView) findViewById(R.id.repair_order_btn);
		circleLayout = (RelativeLayout) findViewById(R.id.repair_circle_layout);
		circleButton = (TextView) findViewById(R.id.repair_circle_btn);
		itemInfoText = (TextView) findViewById(R.id.repair_order_item_info);
		streetInfoText = (TextView) findViewById(R.id.repair_order_street_info);
		tagText = (TextView) findViewById(R.id.repair_order_tag);
		empIcon = (ImageView) findViewById(R.id.repair_order_emp_icon);
		empText = (TextView) findViewById(R.id.repair_order_emp);
		dividerImage = (ImageView) findViewById(R.id.repair_order_divider);
		finishMark = (ImageView) findViewById(R.id.repair_item_finish_mark);
		partsListView = (ListViewForScrollView) findViewById(R.id.repair_detail_parts_listview);
		feedbackListView = (ListViewForScrollView) findViewById(R.id.repair_detail_feedback_listview);
		feedbackInput = (EditText) findViewById(R.id.repair_detail_edittext);
	}

	/**
	 * The adapters are built before showRepairDetail runs, because its non-null path fills
	 * partsList and feedbackList.
	 */
	@Override
	public void initListeners() {
		blackColor = getResources().getColor(R.color.normal_black);
		whiteColor = getResources().getColor(R.color.normal_white);
		redColor = getResources().getColor(R.color.normal_red);
		grayColor = getResources().getColor(R.color.normal_gray);

		Intent intent = getIntent();
		if (intent != null) {
			fixOrderId = intent.getStringExtra("KEY_FIX_ORDER_ID");
			reportMode = intent.getBooleanExtra("KEY_REPORT_MODE", false);
		}
		ViewHelper.setBackArrowTitle(titleLeftView);
		if (reportMode) {
			titleLabel.setText(R.string.repair_detail_report_title);
		} else {
			titleLabel.setText(R.string.repair_detail_fix_title);
		}

		partsList = new ArrayList<PartDispItem>();
		partsAdapter = new PartRecordAdapter(this, partsList);
		partsListView.setAdapter(partsAdapter);
		feedbackList = new ArrayList<Feedback>();
		feedbackAdapter = new FeedbackAdapter(this, feedbackList);
		feedbackListView.setAdapter(feedbackAdapter);

		// Puts the views in their empty state before the first load, which shows no toast.
		showRepairDetail(null);
		loadRepairDetail(false);
	}

	@Override
	public void loadData() {
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		circleLayout.setOnClickListener(clickListener);
		orderButton.setOnClickListener(clickListener);
		empIcon.setOnClickListener(clickListener);
		empText.setOnClickListener(clickListener);
	}

	/**
	 * 11 is the Bluetooth enable request from connectBle, 1 the transfer screen, 3 the finish
	 * screen and 2 the confirm screen; only a successful result closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 11:
			if (resultCode == RESULT_CANCELED) {
				showToastResource(R.string.error_bluetooth_promission);
			} else {
				MainActivity.bleService.a(bleCallback);
				setBleScanning(true);
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				finishWithAction(3);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				finishWithAction(2);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK && data != null) {
				// A confirmation returns action 13 and a refusal 14; a missing extra counts as a
				// refusal.
				finishWithAction(data.getBooleanExtra("KEY_CONFIRM", false) ? 13
						: 14);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Back closes the feedback panel first, then the check panel, and only then leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (ViewHelper.isViewVisible(this,
				R.id.repair_detail_feedback_layout)) {
			setFeedbackMode(false);
		} else if (ViewHelper.isViewVisible(this,
				R.id.my_repair_check_layout)) {
			setCheckLayoutVisible(false);
		} else {
			super.onBackPressed();
		}
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_textview:
			onBackPressed();
			break;
		// With the feedback panel open this sends; otherwise report mode offers cancel at step 1
		// and reopen at step 4, and every other case does nothing.
		case R.id.title_right_textview:
			if (ViewHelper.isViewVisible(this,
					R.id.repair_detail_feedback_layout)) {
				sendFeedback();
			} else if (reportMode && repairDetail != null
					&& repairDetail.getFixInfo() != null) {
				int stepStatus = repairDetail.getFixInfo().getStepStatus();
				switch (stepStatus) {
				case 1:
					showConfirmDialog(R.string.repair_detail_cancel_msg,
							fixOrderId, "cancel", 11);
					break;
				case 4:
					showConfirmDialog(R.string.repair_detail_reopen_msg,
							fixOrderId, "reopen", 12);
					break;
				}
			}
			break;
		case R.id.repair_detail_feedback_btn:
			setFeedbackMode(true);
			break;
		case R.id.repair_detail_ble_device_open:
			if (reportMode) {
				reportBleOpen();
			} else {
				openBle();
			}
			break;
		case R.id.repair_detail_ble_device_authorize:
			authorizeBle();
			break;
		// Confirm and refuse both open the confirm screen with request code 2, differing only in
		// the boolean passed.
		case R.id.my_repair_check_confirm:
			setCheckLayoutVisible(false);
			MyRepairConfirmActivity.start(this, 2, fixOrderId, true);
			break;
		case R.id.my_repair_check_refuse:
			setCheckLayoutVisible(false);
			MyRepairConfirmActivity.start(this, 2, fixOrderId, false);
			break;
		case R.id.my_repair_check_cancel:
			setCheckLayoutVisible(false);
			break;
		// In report mode only step 3 opens the check panel; otherwise the order is opened in the
		// transfer screen with request code 1.
		case R.id.repair_order_btn:
			if (repairDetail == null || repairDetail.getFixInfo() == null) {
				break;
			}
			FixInfo dispItem = repairDetail.getFixInfo();
			if (reportMode) {
				switch (dispItem.getStepStatus()) {
				case 3:
					setCheckLayoutVisible(true);
					break;
				}
			} else {
				RepairTransferActivity.start(this, dispItem.getFixOrderId(), 1);
			}
			break;
		// Step 1 asks for confirmation with the employee telephone as the message, step 2 opens
		// the finish screen with request code 3, and other steps do nothing.
		case R.id.repair_circle_layout:
			if (repairDetail == null || repairDetail.getFixInfo() == null) {
				break;
			}
			FixInfo item = repairDetail.getFixInfo();
			if (item != null) {
				switch (item.getStepStatus()) {
				case 1:
					DialogHelper.showConfirmDialog(this,
							R.string.comm_hint, item.getEmpTel(), callListener,
							3, item.getFixOrderId());
					break;
				case 2:
					RepairFinishActivity.start(this, item.getFixOrderId(), 3);
					break;
				default:
					break;
				}
			}
			break;
		// Tapping either the icon or the name shows the same confirmation with the employee
		// telephone, passing 1 and that number.
		case R.id.repair_order_emp_icon:
		case R.id.repair_order_emp:
			if (repairDetail == null || repairDetail.getFixInfo() == null) {
				break;
			}
			String phone = repairDetail.getFixInfo().getEmpTel();
			DialogHelper.showConfirmDialog(this, R.string.comm_hint, phone,
					callListener, 1, phone);
			break;
		}
	}

}
