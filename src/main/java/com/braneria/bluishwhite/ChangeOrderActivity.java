/*
 * Walks a user through changing an order on three stacked screens: a product list, an optional
 * coupon list, and a pay summary. Each screen is shown by toggling layout visibility over the one
 * before it. The order number from the launching intent drives a product-list request. Tapping a
 * product either opens its coupons or goes straight to pay, which fetches pay info for the chosen
 * product and coupon. Network callbacks post parsed results to resultHandler, which updates the
 * views; the final submit shows the server message and closes the activity, and back steps down
 * through the screens in reverse.
 */
package com.braneria.bluishwhite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.braneria.bluishwhite.adapter.CouponAdapter;
import com.braneria.bluishwhite.adapter.PayInfoAdapter;
import com.braneria.bluishwhite.adapter.ProductAdapter;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonPayInfo;
import com.braneria.bluishwhite.data.JsonPayInfo.Pay_info;
import com.braneria.bluishwhite.data.JsonProductListForChange;
import com.braneria.bluishwhite.data.JsonProductListForChange.ProductList;
import com.braneria.bluishwhite.data.bean.BeanCoupon;
import com.braneria.bluishwhite.widget.ListViewForScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChangeOrderActivity extends BaseActivity {

	private ListView productListView;
	private ProductAdapter productAdapter;
	/**
	 * Set only by showProducts and null until the first non-empty list arrives, so taps before
	 * then fail the listener's null check and are ignored.
	 */
	ArrayList<ProductList> products;
	
	private View couponLayout;
	ListView couponListView;
	CouponAdapter couponAdapter;
	ArrayList<BeanCoupon> coupons;
	
	private View payLayout;
	private ListViewForScrollView payInfoListView;
	private ArrayList<Pay_info> payInfos;
	private PayInfoAdapter payInfoAdapter;
	
	/**
	 * Read once from the KEY_ORDER_NO extra; when it is empty no request is made and the product
	 * list stays blank.
	 */
	private String orderNo;
	
	/**
	 * loadPayInfo and submitChange read selectedProduct.productId without a null check, so pay
	 * mode must only be entered after a product is picked. Every path to setPayMode here follows a
	 * product tap, including the skip action, which is visible only in coupon mode.
	 */
	ProductList selectedProduct;
	/**
	 * Null means no coupon. It is set that way by skipping, or by picking a product that has no
	 * coupons.
	 */
	BeanCoupon selectedCoupon;
	
	/**
	 * One listener serves both lists and tells them apart by the parent view. The bounds checks
	 * drop taps that arrive while a list is empty or whose position is past its end.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			if (parent == productListView) {
				if(products != null && !products.isEmpty() && pos < products.size()){
					selectedProduct = products.get(pos);
					coupons = selectedProduct.coupons;
					// A product with coupons preselects the first one, so coupons [A, B] make A
					// selected before the coupon screen opens. A product without coupons goes
					// straight to pay with no coupon.
					if(coupons != null && !coupons.isEmpty()){
						selectedCoupon = coupons.get(0);
						// A fresh adapter is built per product, so the coupon list always shows
						// the coupons of the product just tapped.
						couponAdapter = new CouponAdapter(ChangeOrderActivity.this, coupons);
						couponListView.setAdapter(couponAdapter);
						setCouponMode(true);
					} else {
						selectedCoupon = null;
						setPayMode(true);
					}
				}
			} else if (parent == couponListView) {
				if(coupons != null && !coupons.isEmpty() && pos < coupons.size()){
					selectedCoupon = coupons.get(pos);
					setPayMode(true);
				}
			}
		}
	};
	
	@Override
	public void initData() {
		setContentView(R.layout.change_order_layout);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {
		productListView = (ListView)findViewById(R.id.change_order_list);
		couponLayout = findViewById(R.id.change_order_coupon_layout);
		couponListView = (ListView)findViewById(R.id.change_order_coupon_list);
		payLayout = findViewById(R.id.change_order_pay_layout);
		payInfoListView = (ListViewForScrollView)findViewById(R.id.change_order_pay_info_list);
	}

	@Override
	public void initListeners() {
		titleLabel.setText(R.string.change_order_title);
		ViewHelper.setBackArrowTitle(titleLeftView);
		
		Intent intent = getIntent();
		if(intent != null){
			orderNo = intent.getStringExtra("KEY_ORDER_NO");
		}
		
		if(!TextUtils.isEmpty(orderNo)){
			loadOrder(orderNo);
		}
	}

	@Override
	public void loadData() {
		productListView.setOnItemClickListener(itemClickListener);
		couponListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onBackPressed() {
		// Back closes the topmost overlay first and leaves the activity only when both are hidden.
		// Pay is checked first because it is opened over the coupon layout, and both can be
		// visible at once.
		if(payLayout.getVisibility() == View.VISIBLE){
			setPayMode(false);
		} else if(couponLayout.getVisibility() == View.VISIBLE){
			setCouponMode(false);
		} else {
			super.onBackPressed();
		}
	}
	
	public void onViewClick(View view){
		switch(view.getId()){
		case R.id.title_left_textview:
			onBackPressed();
			break;
		case R.id.change_order_action:
			submitChange();
			break;
		case R.id.title_right_textview:
			// The skip action in the title bar is shown only in coupon mode; it goes on to pay
			// with no coupon.
			selectedCoupon = null;
			setPayMode(true);
			break;
		}
	}

	/**
	 * A null or empty result leaves the previous products and adapter in place rather than
	 * clearing them.
	 */
	void showProducts(JsonProductListForChange info) {
		if (info != null && info.productList != null
				&& !info.productList.isEmpty()) {
			products = info.productList;
			productAdapter = new ProductAdapter(this, products);
			productListView.setAdapter(productAdapter);
		}
	}
	
	void setCouponMode(boolean couponMode){
		if(couponMode){
			titleLabel.setText(R.string.change_order_coupons_title);
			titleRightView.setText(R.string.change_order_skip);
			titleRightView.setVisibility(View.VISIBLE);
			couponLayout.setVisibility(View.VISIBLE);
		} else {
			titleLabel.setText(R.string.change_order_title);
			titleRightView.setVisibility(View.GONE);
			couponLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Entering pay mode requests pay info on every call, so going back and picking another coupon
	 * fetches fresh figures. Leaving pay mode restores the coupon title and skip action if the
	 * coupon layout is still underneath, otherwise the main title.
	 */
	void setPayMode(boolean payMode){
		if(payMode){
			titleLabel.setText(R.string.change_order_pay_title);
			titleRightView.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
			
			loadPayInfo();
		} else {
			if(couponLayout.getVisibility() == View.VISIBLE){
				titleLabel.setText(R.string.change_order_coupons_title);
				titleRightView.setVisibility(View.VISIBLE);
			} else {
				titleLabel.setText(R.string.change_order_title);
			}
			payLayout.setVisibility(View.GONE);
		}
	}
	
	// ========================================相关网络加载========================================
	
	private class ProductListRequestCallback extends JsonHttpCallback {

		ProductListRequestCallback(Context context, String url) {
			super(context, url, JsonProductListForChange.class);
		}

		@Override
		protected int onActivityErrorTips() {
			return R.string.order_detail_listview_empty_tips;
		}

		/**
		 * Views are not touched here; the parsed list is handed to resultHandler under code 22,
		 * and a result of any other type is dropped.
		 */
		@Override
		protected void onActivitySuccess(String orgResult, Object jsonResult) {
			if(jsonResult instanceof JsonProductListForChange){
				Message msg = resultHandler.obtainMessage();
				msg.what = 22;
				msg.obj = jsonResult;
				
				resultHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Progress is shown before the request and hidden again when the handler receives code 22.
	 */
	private void loadOrder(String orderNo) {
		setProgressVisible(true);
		String url = RequestUrls.buildProductListForChangeUrl(getTelephone(), orderNo);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new com.braneria.bluishwhite.ProductListRequestCallback(this, url));
	}
	
	private class PayInfoRequestCallback extends JsonHttpCallback {

		PayInfoRequestCallback(Context context, String url) {
			super(context, url, JsonPayInfo.class);
		}

		@Override
		protected int onActivityErrorTips() {
			return R.string.customer_prompt_my_bring;
		}

		/**
		 * Passes the pay info to resultHandler under code 23; a result of another type is dropped.
		 */
		@Override
		protected void onActivitySuccess(String orgResult, Object jsonResult) {
			if(jsonResult instanceof JsonPayInfo){
				Message msg = resultHandler.obtainMessage();
				msg.what = 23;
				msg.obj = jsonResult;
				
				resultHandler.sendMessage(msg);
			}
		}
	}
	
	private void loadPayInfo() {
		setProgressVisible(true);
		// With no coupon the URL builder receives null rather than an empty id.
		String postfix = selectedCoupon != null ? selectedCoupon.coupon_id : null;
		String url = RequestUrls.buildPayInfoUrl(getTelephone(),
				orderNo, selectedProduct.productId, postfix);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new com.braneria.bluishwhite.PayInfoRequestCallback(this, url));
	}
	
	/**
	 * Holds the activity only weakly, so a pending submit does not keep a closed activity alive;
	 * if the activity has been collected, the result is dropped.
	 */
	private static class ChangeOrderSubmitCallback extends JsonHttpCallback {

		WeakReference<ChangeOrderActivity> reference;
		
		ChangeOrderSubmitCallback(ChangeOrderActivity activity, String url) {
			super(activity, url, SimpleResultEntity.class);
			
			reference = new WeakReference<ChangeOrderActivity>(activity);
		}

		@Override
		protected int onActivityErrorTips() {
			return R.string.customer_prompt_my_bring;
		}

		@Override
		protected void onActivitySuccess(String orgResult, Object jsonResult) {
			ChangeOrderActivity activity = reference.get();
			if (activity != null && jsonResult instanceof SimpleResultEntity) {
				Message msg = activity.resultHandler.obtainMessage();
				msg.what = 25;
				msg.obj = ((SimpleResultEntity) jsonResult).message;

				activity.resultHandler.sendMessage(msg);
			}
		}
	}
	
	private void submitChange() {
		setProgressVisible(true);
		// Sends the same product and coupon choice that loadPayInfo used for the figures on
		// screen.
		String postfix = selectedCoupon != null ? selectedCoupon.coupon_id : null;
		String url = RequestUrls.buildProductPayUrl(getTelephone(), orderNo,
				selectedProduct.productId, postfix, "2");
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new com.braneria.bluishwhite.ChangeOrderSubmitCallback(this, url));
	}

	// ========================================相关网络加载结束========================================
	
	// ========================================处理异步通知========================================

	Handler resultHandler = new Handler() {
		// Every handled code first hides progress, then acts on the payload. 22 fills the product
		// list, 23 the pay details, and 25 shows the server message and closes the activity. A
		// payload of the wrong type changes nothing except hiding the progress.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 22:
				setProgressVisible(false);
				if (msg.obj instanceof JsonProductListForChange) {
					showProducts((JsonProductListForChange) msg.obj);
				}
				break;
			case 23:
				setProgressVisible(false);
				if (msg.obj instanceof JsonPayInfo) {
					showPayInfo((JsonPayInfo) msg.obj);
				}
				break;
			case 25:
				setProgressVisible(false);
				if (msg.obj instanceof String) {
					showToast((String) msg.obj);
					finishWithAnim(true);
				}
				break;
			}
		}
	};

	/**
	 * The pay-method list reuses one adapter. The first result builds it; later results replace
	 * the contents of the same list and notify, so the list view keeps its adapter. With no pay
	 * methods the whole section is hidden, but the labels and description are still set.
	 */
	void showPayInfo(JsonPayInfo info) {
		if (info != null) {
			// 显示实收标签和公式
			((TextView)findViewById(R.id.change_order_actual_pay_label)).setText(info.actual_pay_label);
			((TextView)findViewById(R.id.change_order_actual_pay_content)).setText(info.actual_pay_content);
			
			((TextView)findViewById(R.id.change_order_pay_desc)).setText(info.desc);
			
			// 显示支付方式列表
			if(info.pay_info != null && !info.pay_info.isEmpty()){
				if(payInfoAdapter != null){
					if(payInfos != null){
						if(!payInfos.isEmpty()){
							payInfos.clear();
						}
						payInfos.addAll(info.pay_info);
					} else {
						payInfos = info.pay_info;
					}

					payInfoAdapter.notifyDataSetChanged();
				} else {
					payInfos = info.pay_info;
					
					payInfoAdapter = new PayInfoAdapter(this, payInfos);
					payInfoListView.setAdapter(payInfoAdapter);
				}
				
				findViewById(R.id.change_order_pay_info_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.change_order_pay_info_layout).setVisibility(View.GONE);
			}
		}
	}

	// ========================================处理异步通知结束========================================
}
