/*
 * Lists a customer's coupons in a pull-to-refresh list. The customer telephone comes from the
 * launching intent, and without one nothing is loaded. loadCoupons requests one page of coupons.
 * WalletCouponCallback, WalletHandler, WalletRefreshListener and WalletItemClickListener are given
 * this activity, whose list, adapter, refresh layout and empty view are package-visible.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.braneria.bluishwhite.adapter.CouponAdapter;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.bean.BeanCoupon;
import com.braneria.bluishwhite.util.RequestUrls;

import java.util.ArrayList;

public class WalletActivity extends BaseActivity {

	private TextView leftTitleView, rightTitleView, titleView;

	PullToRefreshLayout refreshLayout;
	private ListView listView;

	ArrayList<BeanCoupon> coupons;
	
	CouponAdapter couponAdapter;
	
	TextView emptyView;
	
	private String customerTel;

	private AdapterView.OnItemClickListener itemClickListener = new WalletItemClickListener(this);

	Handler couponHandler = new WalletHandler(this);
	
	/**
	 * The page size is fixed at 10, and the page number is also handed to the callback; the first
	 * load asks for page 0.
	 */
	void loadCoupons(int pageNo) {
		
		String couponsUrl = RequestUrls.buildCustomerCouponsUrl(getTelephone(), customerTel, pageNo, 10);

		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(couponsUrl, new WalletCouponCallback(this, couponsUrl, pageNo));
	}
	
	@Override
	public void initData() {
	
		setContentView(R.layout.my_wallet_layout);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {

		leftTitleView = (TextView) findViewById(R.id.title_left_textview);
		rightTitleView = (TextView) findViewById(R.id.title_right_textview);
		titleView = (TextView) findViewById(R.id.title_label_textview);
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.wallet_refresh_view);
		
		listView = (ListView) findViewById(R.id.wallet_listview);
		emptyView = (TextView) findViewById(R.id.wallet_empty_textview);
	}

	@Override
	public void initListeners() {

		// The coupon list is created before the adapter and stays its backing list.
		coupons = new ArrayList<BeanCoupon>();

		Intent intent = getIntent();
		if (intent != null) {
			
			customerTel = intent.getStringExtra("KEY_STR_CUSTOMER_TEL");
		}
		
		titleView.setText(R.string.wallet_title);
		ViewHelper.setBackArrowTitle(leftTitleView);
		
		couponAdapter = new CouponAdapter(this, coupons);
		listView.setAdapter(couponAdapter);
		
		// An empty or missing KEY_STR_CUSTOMER_TEL leaves the list empty and makes no request.
		if (!TextUtils.isEmpty(customerTel)) loadCoupons(0);
	}

	@Override
	public void loadData() {

		// Refresh and item clicks are wired here, apart from the first load started in
		// initListeners.
		refreshLayout.setOnRefreshListener(new WalletRefreshListener(this));
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public void onViewClick(View view) {

		switch (view.getId()) {

		case R.id.title_left_textview:

			onBackPressed();
			break;
		}
	}
}
