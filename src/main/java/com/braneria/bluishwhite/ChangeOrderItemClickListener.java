/*
 * Shared item click handler for ChangeOrderActivity's two lists, told apart by the parent view's
 * id. A product tap records selectedProduct. A product without coupons clears selectedCoupon and
 * goes straight to pay mode, while one with coupons loads them into the coupon list and switches
 * to coupon mode. A coupon tap records selectedCoupon and switches to pay mode. Both branches
 * return without changing mode on an empty list, an out-of-range position or a null entry.
 */
package com.braneria.bluishwhite;

import android.view.View;
import android.widget.AdapterView;

import com.braneria.bluishwhite.adapter.CouponAdapter;
import com.braneria.bluishwhite.data.bean.BeanCoupon;

import java.util.ArrayList;

class ChangeOrderItemClickListener implements AdapterView.OnItemClickListener {

    final ChangeOrderActivity activity;

    ChangeOrderItemClickListener(ChangeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from a list with any other id match neither case and are ignored.
        switch (parent.getId()) {
            case R.id.change_order_list:
                if (activity.products == null || activity.products.isEmpty()) {
                    return;
                }
                if (position < 0 || position >= activity.products.size()) {
                    return;
                }
                // The field is set before its null check, so a null entry replaces the previous
                // selection with null and then returns.
                activity.selectedProduct = activity.products.get(position);
                if (activity.selectedProduct == null) {
                    return;
                }
                if (activity.selectedProduct.coupons == null || activity.selectedProduct.coupons.isEmpty()) {
                    activity.selectedCoupon = null;
                    activity.setPayMode(true);
                    return;
                }
                // The first product with coupons creates the adapter on activity.coupons, a copy of
                // the product's list, so refilling it later leaves each product's coupons intact.
                if (activity.couponAdapter == null) {
                    // create a coupon adapter
                    activity.coupons = new ArrayList<BeanCoupon>(activity.selectedProduct.coupons);
                    activity.couponAdapter = new CouponAdapter(activity, activity.coupons);
                    activity.couponListView.setAdapter(activity.couponAdapter);
                } else {
                    // update coupon list and data set
                    if (activity.coupons != null) {
                        if (!activity.coupons.isEmpty()) {
                            // The list is refilled in place rather than replaced, so the object
                            // handed to CouponAdapter when it was built is the one whose contents
                            // change before notifyDataSetChanged.
                            activity.coupons.clear();
                        }
                        activity.coupons.addAll(activity.selectedProduct.coupons);
                    } else {
                        // coupons is null, take a copy of the selected product's coupons
                        activity.coupons = new ArrayList<BeanCoupon>(activity.selectedProduct.coupons);
                    }
                    activity.couponAdapter.notifyDataSetChanged();
                }
                // Coupon mode is entered only here, after the coupon list is filled; picking a
                // coupon from it then leads to pay mode through the branch below.
                activity.setCouponMode(true);
                break;
            case R.id.change_order_coupon_list:
                if (activity.coupons == null || activity.coupons.isEmpty()) {
                    return;
                }
                if (position < 0 || position >= activity.coupons.size()) {
                    return;
                }
                // Example: with three coupons, position 2 selects the last one, while position 3
                // has already returned above without selecting anything.
                activity.selectedCoupon = activity.coupons.get(position);
                if (activity.selectedCoupon == null) {
                    return;
                }
                activity.setPayMode(true);
                break;
        }
    }
}
