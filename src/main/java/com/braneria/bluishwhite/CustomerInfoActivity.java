/*
 * Shows one customer's account details, looked up by the telephone passed in KEY_CUSTOMER_TEL. The
 * lookup runs at start and again on each pull-to-refresh. Its callback posts the parsed result to
 * resultHandler under code 1, which fills the labels and ends the refresh. The callback and the
 * refresh listener hold the activity weakly, so a late response or gesture does nothing once it is
 * gone. Tapping the coupon line opens the wallet for the same customer, but only when the reply
 * marks coupons as expandable.
 */
package com.braneria.bluishwhite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonCustomerInfo;

import java.lang.ref.WeakReference;

public class CustomerInfoActivity extends BaseActivity {

	/**
	 * When it is empty or missing, no request is made at start and openWallet does nothing; a
	 * refresh still calls loadCustomerInfo with it.
	 */
	String customerTel;
	
	JsonCustomerInfo customerInfo;
	
	PullToRefreshLayout refreshLayout;
	private TextView couponExpView;
	
	/**
	 * Code 1 hides progress, shows the info and marks the pull-to-refresh as succeeded; only a
	 * JsonCustomerInfo payload gets that far.
	 */
	final Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 处理具体信息的显示
			case 1:
				setProgressVisible(false);
				if (msg.obj instanceof JsonCustomerInfo) {
					showCustomerInfo((JsonCustomerInfo) msg.obj);
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
				break;
			}
		}
	};

	private static class CustomerInfoRequestCallback extends JsonHttpCallback {

		WeakReference<CustomerInfoActivity> activity;
		
		CustomerInfoRequestCallback(CustomerInfoActivity activity, String url) {
			super(activity, url, JsonCustomerInfo.class);
			
			this.activity = new WeakReference<CustomerInfoActivity>(activity);
		}

		@Override
		protected int onActivityErrorTips() {
			return R.string.customer_prompt_my_bring;
		}

		/**
		 * Drops the result if the activity has been collected or the payload has another type;
		 * otherwise it is posted under code 1.
		 */
		@Override
		protected void onActivitySuccess(String orgResult, Object jsonResult) {
			CustomerInfoActivity cia = activity.get();
			if(cia != null && jsonResult instanceof JsonCustomerInfo){
				Message msg = cia.resultHandler.obtainMessage();
				msg.what = 1;
				msg.obj = jsonResult;
				
				cia.resultHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * A refresh reuses the stored customerTel, so it queries again for the same customer shown at
	 * start.
	 */
	private static class CustomerInfoRefreshListener implements PullToRefreshLayout.OnRefreshListener {

		WeakReference<CustomerInfoActivity> activity;
		public CustomerInfoRefreshListener(CustomerInfoActivity activity) {
			this.activity = new WeakReference<CustomerInfoActivity>(activity);
		}
		
		@Override
		public void onRefresh() {
			
			CustomerInfoActivity cia = activity.get();
			if(cia != null){
				cia.loadCustomerInfo(cia.customerTel);
			}
		}
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.customer_info_layout);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.customer_refresh_view);
		couponExpView = (TextView)findViewById(R.id.customer_coupon_exp);
	}

	@Override
	public void initListeners() {
		titleLabel.setText(R.string.customer_info_title);
		ViewHelper.setBackArrowTitle(titleLeftView);
		
		Intent intent = getIntent();
		if(intent != null){
			customerTel = intent.getStringExtra("KEY_CUSTOMER_TEL");
		}
		
		if(!TextUtils.isEmpty(customerTel)){
			loadCustomerInfo(customerTel);
		}
	}
	
	/**
	 * Each call shows progress and sends its own request. An initial load followed by a refresh
	 * yields two separate code 1 messages, each redrawing all fields.
	 */
	final void loadCustomerInfo(String customerTel) {
		String url = RequestUrls.buildCustomerUrl(getTelephone(), customerTel);
		setProgressVisible(true);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new com.braneria.bluishwhite.CustomerInfoRequestCallback(this, url));
	}

	@Override
	public void loadData() {
		refreshLayout.setOnRefreshListener(new com.braneria.bluishwhite.CustomerInfoRefreshListener(this));
	}

	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_textview:
			onBackPressed();
			break;
		case R.id.customer_coupon_exp:
			openWallet();
			break;
		}
	}
	
	// ========================================相关异步处理========================================
	
	void showCustomerInfo(JsonCustomerInfo info) {
		// Null info resets every field to its bare label or empty text and disables the coupon
		// line. Otherwise each label gets its value appended through DisplayFormatter.
		if (info != null) {
			((TextView)findViewById(R.id.customer_suggestion)).setText(info.suggestion);
			((TextView)findViewById(R.id.customer_balance)).setText(DisplayFormatter.buildColoredText(
					this, R.string.customer_balance_label, info.balance, R.color.normal_red));
			((TextView)findViewById(R.id.customer_last_recharge)).setText(DisplayFormatter.getStringWithSuffix(this, R.string.customer_last_recharge_label, info.LastRecharge));
			((TextView)findViewById(R.id.customer_recharge_date)).setText(DisplayFormatter.getStringWithSuffix(this, R.string.customer_recharge_date_label, info.RechargeDate));
			((TextView)findViewById(R.id.customer_recharge_emp)).setText(DisplayFormatter.getStringWithSuffix(this, R.string.customer_recharge_emp_label, info.EmpName));
			((TextView)findViewById(R.id.customer_order_time)).setText(DisplayFormatter.getStringWithSuffix(this, R.string.customer_order_time_label, info.LastOrderTime));
			((TextView)findViewById(R.id.customer_interval)).setText(DisplayFormatter.getStringWithSuffix(this, R.string.customer_interval_label, info.AvgOrderInterval));
			
			couponExpView.setText(info.CouponInfo);
			// CouponExpend arrives as text. Boolean.parseBoolean gives true only for "true" in any
			// letter case, so "TRUE" enables the coupon line, while "1" or "yes" leave it disabled
			// with no arrow.
			boolean couponExpand = false;
			if(!TextUtils.isEmpty(info.CouponExpend)){
				try {
					couponExpand = Boolean.parseBoolean(info.CouponExpend);
				} catch(Exception e){
					e.printStackTrace();
				}
			}
			// The enabled state gates the tap that opens the wallet. The arrow drawable marks the
			// line as tappable, and a resource id of 0 removes it.
			couponExpView.setEnabled(couponExpand);
			couponExpView.setCompoundDrawablesWithIntrinsicBounds(0, 0, couponExpand ? R.drawable.icon_right_arrow : 0, 0);
			
			// 显示会员信息
			ViewHelper.setTextOfView(this, R.id.customer_vip_info, 
					info.vipInfo + String.format(getString(R.string.customer_vip_info_format), info.vipExpDate));
			// The vip staff line is made visible in both branches; an empty name shows the
			// placeholder text instead.
			if(!TextUtils.isEmpty(info.vipEmpName)){
				ViewHelper.setTextOfView(this, R.id.customer_vip_info_emp, info.vipEmpName);
				ViewHelper.setViewVisible(this, R.id.customer_vip_info_emp, true);
			} else {
				ViewHelper.setTextResource(this, R.id.customer_vip_info_emp, R.string.customer_vip_info_staff_empty);
				ViewHelper.setViewVisible(this, R.id.customer_vip_info_emp, true);
			}
			// This overwrites the suffixed recharge-staff text set above with the bare name, or
			// with the placeholder when the name is empty.
			if(!TextUtils.isEmpty(info.EmpName)){
				ViewHelper.setTextOfView(this, R.id.customer_recharge_emp, info.EmpName);
				ViewHelper.setViewVisible(this, R.id.customer_recharge_emp, true);
			} else {
				ViewHelper.setTextResource(this, R.id.customer_recharge_emp, R.string.customer_vip_info_staff_empty);
				ViewHelper.setViewVisible(this, R.id.customer_recharge_emp, true);
			}
		} else {
			((TextView)findViewById(R.id.customer_suggestion)).setText("");
			((TextView)findViewById(R.id.customer_balance)).setText(R.string.customer_balance_label);
			((TextView)findViewById(R.id.customer_last_recharge)).setText(R.string.customer_last_recharge_label);
			((TextView)findViewById(R.id.customer_recharge_date)).setText(R.string.customer_recharge_date_label);
			((TextView)findViewById(R.id.customer_order_time)).setText(R.string.customer_order_time_label);
			((TextView)findViewById(R.id.customer_interval)).setText(R.string.customer_interval_label);
			
			couponExpView.setText("");
			couponExpView.setEnabled(false);
			couponExpView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			
			ViewHelper.setTextOfView(this, R.id.customer_vip_info, "");
			// The null-info branch is the only place the vip staff line is hidden.
			ViewHelper.setViewVisible(this, R.id.customer_vip_info_emp, false);
			((TextView)findViewById(R.id.customer_recharge_emp)).setText("");
		}
	}

	/**
	 * Passes the customer telephone under KEY_STR_CUSTOMER_TEL; nothing happens without one.
	 */
	private void openWallet() {
		if(!TextUtils.isEmpty(customerTel)){
			Intent intent = new Intent(this, WalletActivity.class);
			intent.putExtra("KEY_STR_CUSTOMER_TEL", customerTel);
			
			startActivity(intent);
		}
	}
	
	// ========================================相关异步处理结束========================================
}
