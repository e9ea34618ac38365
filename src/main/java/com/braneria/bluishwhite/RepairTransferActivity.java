/*
 * Screen for passing a repair order to a station employee or to another station, with a written
 * comment. It opens with a fix order id from start and fetches the order details and both
 * candidate lists over HTTP. Helper classes that are given this activity feed results back through
 * bindFixInfo, setFeedbackMode and callPhone. The two ArrayLists are built once, handed to their
 * adapters, and after that only changed in place.
 */
package com.braneria.bluishwhite;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.braneria.bluishwhite.adapter.EmpAdapter;
import com.braneria.bluishwhite.adapter.OtherStationAdapter;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonChangeOwner;
import com.braneria.bluishwhite.data.bean.StationEmp;
import com.braneria.bluishwhite.data.bean.StationOther;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.RequestUrls;
import com.loopj.android.http.RequestParams;
import com.braneria.bluishwhite.util.cache.BitmapCache;

import java.util.ArrayList;

public class RepairTransferActivity extends BaseActivity {

	/**
	 * Package-visible backing list of empAdapter; bindFixInfo refills it in place, so the adapter
	 * keeps seeing the same object.
	 */
	ArrayList<StationEmp> stationEmps;
	private EmpAdapter empAdapter;
	
	private String fixOrderId;
	private ListView empListView, otherListView;
	private EditText feedbackEdit;
	
	ArrayList<StationOther> stationOthers;
	private OtherStationAdapter otherAdapter;
	
	/**
	 * Package-visible selection for the transfer, both null at first; sendTransfer puts an empty
	 * sub id into the URL whenever selectedOther is null.
	 */
	String staffId = null;
	StationOther selectedOther = null;
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	
	/**
	 * Launches the screen for a result; the order number travels under KEY_FIX_ORDER_ID, the same
	 * key initListeners reads back into fixOrderId.
	 */
	public static void start(BaseActivity activity, String fixOrderNo, int requestCode) {
		
		Intent intent = new Intent(activity, RepairTransferActivity.class);
		intent.putExtra("KEY_FIX_ORDER_ID", fixOrderNo);
		activity.startActivityForResult(intent, requestCode);
	}
	
	private Handler handler = new RepairTransferHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new RepairTransferItemClickListener(this);
	
	/**
	 * Fills the header texts from the fix info, tags the employee name and icon with the phone
	 * number, and shows each list section only when the response carries a non-empty list.
	 */
	void bindFixInfo(JsonChangeOwner jsonData) {
		
		if (jsonData.getFixInfo() != null) {			
			ViewHelper.setTextOfView(this, R.id.repair_transfer_car_no, DisplayFormatter.getStringWithSuffix(this, R.string.repair_transfer_bike_no, jsonData.getFixInfo().getEmpCarSerial()));
			ViewHelper.setTextOfView(this, R.id.repair_transfer_device_no, DisplayFormatter.getStringWithSuffix(this, R.string.repair_transfer_device_no, jsonData.getFixInfo().getDevSerial()));
			ViewHelper.setTextOfView(this, R.id.repair_transfer_sendtime, jsonData.getFixInfo().getReportTime());
			ViewHelper.setTextOfView(this, R.id.repair_transfer_item_info, jsonData.getFixInfo().getReportInfo());
			ViewHelper.setTextOfView(this, R.id.repair_transfer_emp, jsonData.getFixInfo().getEmpName());
			ViewHelper.setTextOfView(this, R.id.repair_transfer_street_info, jsonData.getFixInfo().getStreetInfo());
			ViewHelper.setTextOfView(this, R.id.repair_transfer_tag, jsonData.getFixInfo().getRepairTag());

			// Both views get the same tag, so a click on either one reaches showCallDialog with
			// the number; without a phone they are not enabled here.
			if (!TextUtils.isEmpty(jsonData.getFixInfo().getEmpTel())) {

				ViewHelper.setViewTag(this, R.id.repair_transfer_emp, R.id.tag_emp_phone, jsonData.getFixInfo().getEmpTel());
				ViewHelper.setViewTag(this, R.id.repair_transfer_emp_icon, R.id.tag_emp_phone, jsonData.getFixInfo().getEmpTel());
				
				ViewHelper.setViewEnabled(this, R.id.repair_transfer_emp, true);
				ViewHelper.setViewEnabled(this, R.id.repair_transfer_emp_icon, true);
			}			
		}
		
		// A null or empty list only hides the section; the earlier contents of stationEmps stay in
		// the list.
		if (jsonData.getStationEmpList() != null && !jsonData.getStationEmpList().isEmpty()) {
			
			stationEmps.clear();
			stationEmps.addAll(jsonData.getStationEmpList());
			empAdapter.notifyDataSetChanged();
			
			ViewHelper.setViewVisible(this, R.id.repair_transfer_emp_layout, true);
			
		} else ViewHelper.setViewVisible(this, R.id.repair_transfer_emp_layout, false);
		
		if (jsonData.getOtherList() != null && !jsonData.getOtherList().isEmpty()) {
			
			stationOthers.clear();
			stationOthers.addAll(jsonData.getOtherList());
			otherAdapter.notifyDataSetChanged();
			
			ViewHelper.setViewVisible(this, R.id.repair_transfer_other_layout, true);
			
		} else ViewHelper.setViewVisible(this, R.id.repair_transfer_other_layout, false);
	}
	
	/**
	 * Only feedback mode shows the comment layout and the send label in the right title, so
	 * onBackPressed can use that layout's visibility to tell the two modes apart.
	 */
	void setFeedbackMode(boolean isFeedbackMode) {
		
		if (isFeedbackMode) {
			
			titleLabel.setText(R.string.repair_transfer_feedback_title);

			ViewHelper.setTextResourceVisible(titleRightView, R.string.comm_send);
			ViewHelper.setViewVisible(this, R.id.repair_transfer_comment_layout, true);
			
		} else {
			
			titleLabel.setText(R.string.repair_transfer_title);

	  		// INVISIBLE keeps the title bar layout in place while the hidden send label takes no
	  		// clicks.
	  		titleRightView.setVisibility(View.INVISIBLE);
			ViewHelper.setViewVisible(this, R.id.repair_transfer_comment_layout, false);
		}
	}

	final void callPhone(String telphone) {
	    // ACTION_CALL dials straight away instead of opening the dialer, which needs the
	    // CALL_PHONE permission.
	    startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + telphone)));
	}
	
	/**
	 * Shows the progress layout, then sends an authenticated GET for the order and its candidates;
	 * the callback is also given the URL.
	 */
	private void loadTransferInfo() {
		
		progressLayout.setVisibility(View.VISIBLE);
		String fixOrderUrl = RequestUrls.buildChangeOwnerUrl(getTelephone(), fixOrderId);

		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(fixOrderUrl, new RepairTransferOwnerCallback(this, fixOrderUrl));
	}
	
	/**
	 * Asks before calling; a null or empty number opens no dialog, and the confirm listener is
	 * given the number to dial.
	 */
	private void showCallDialog(final String telephone) {
		
		if (TextUtils.isEmpty(telephone)) return;
		
		AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
				
	    builder.setTitle(R.string.comm_hint);
	    builder.setMessage(telephone);
	    builder.setCancelable(true);
	    
	    builder.setPositiveButton(R.string.comm_call, new RepairTransferConfirmListener(this, telephone));
	    builder.setNegativeButton(R.string.comm_cancel, new RepairTransferDismissListener(this));
	    
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	/**
	 * Sends the assignment with the feedback text as the comments parameter; an empty comment only
	 * shows a hint toast and makes no request.
	 */
	private void sendTransfer() {
		
		String feedback = feedbackEdit.getText().toString();
		
		if (TextUtils.isEmpty(feedback)) {
			
			showToastResource(R.string.repair_transfer_feedback_hint);
			
		} else {
			
			progressLayout.setVisibility(View.VISIBLE);
			final String url = RequestUrls.buildRepairAssignUrl(getTelephone(), fixOrderId, staffId, selectedOther == null ? "" : selectedOther.getSubId());
			RequestParams params = new RequestParams();
			params.put("comments", feedback);

			RequestUrls.addAuthHeaders(httpClient);
			httpClient.get(url, params, new RepairTransferCallback(this, url));
		}
	}
	
	@Override
	public void initData() {
	
		setContentView(R.layout.activity_repair_transfer);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {

		empListView = (ListView) findViewById(R.id.repair_transfer_emp_list);
		otherListView = (ListView) findViewById(R.id.repair_transfer_other_list);
		feedbackEdit = (EditText) findViewById(R.id.repair_transfer_edittext);
	}

	@Override
	public void initListeners() {
	
		// Creates the Volley queue and the image loader the employee adapter needs, reads the
		// order id from the launching intent, wires the adapters, then starts the first load.
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());

		titleLabel.setText(R.string.repair_transfer_title);
		ViewHelper.setBackArrowTitle(titleLeftView);
		
		final Intent intent = getIntent();
		if (intent != null) {

			fixOrderId = intent.getStringExtra("KEY_FIX_ORDER_ID");
		}

		// The lists and adapters must exist before loadTransferInfo, because the response is
		// bound into these lists.
		stationEmps = new ArrayList<StationEmp>();
		empAdapter = new EmpAdapter(this, imageLoader, stationEmps);
		empListView.setAdapter(empAdapter);

		stationOthers = new ArrayList<StationOther>();
		otherAdapter = new OtherStationAdapter(this, stationOthers);
		otherListView.setAdapter(otherAdapter);

		loadTransferInfo();
	}

	@Override
	public void loadData() {
		
		// Both lists share one click listener object.
		empListView.setOnItemClickListener(itemClickListener);
		otherListView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	public void onBackPressed() {
		
		// While the comment form is showing, Back returns to the plain transfer view instead of
		// closing the screen.
		if (ViewHelper.isViewVisible(this, R.id.repair_transfer_comment_layout)) setFeedbackMode(false);
		else super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the Volley queue created in initListeners before the activity is torn down.
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Click handler for the title bar and for the employee name and icon; the phone number comes
	 * from the tag set in bindFixInfo.
	 */
	public void onViewClick(View view) {

		switch (view.getId()) {

		case R.id.title_left_textview:

			onBackPressed();
			break;

		case R.id.title_right_textview:

			sendTransfer();
			break;
			
		case R.id.repair_transfer_emp_icon:
		case R.id.repair_transfer_emp:
			
			showCallDialog((String) ViewHelper.getViewTag(this, view.getId(), R.id.tag_emp_phone));
			break;
		}
	}
}
