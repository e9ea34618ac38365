/*
 * Paged response carrying a list of products, each with text fields, payment method ids and
 * coupons. All of these are public fields with no accessors.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.PagedResponse;
import com.braneria.bluishwhite.data.bean.BeanCoupon;

import java.util.ArrayList;

public class JsonProductListForChange extends PagedResponse {

	public ArrayList<ProductList> productList;

	public static class ProductList {
		public String productId, imgurl, description, price, marked_price, name,
				title, url, share_product_text, parentId;
		/**
		 * This is a primitive int, so it reads 0 when never assigned.
		 */
		public int coupon_index;
		public ArrayList<PaymentMethod> paymentMethod;
		public ArrayList<BeanCoupon> coupons;
	}

	public static class PaymentMethod {
		public String id;
	}
}
