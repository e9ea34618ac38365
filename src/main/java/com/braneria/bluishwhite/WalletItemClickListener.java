/*
 * Opens a tapped coupon's web page in the AboutServer screen, passing a title string and the
 * coupon URL as extras. Taps from another list, out-of-range positions, coupons without an id and
 * URLs that AppUtils.isHttpUrl rejects are ignored.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.braneria.bluishwhite.data.bean.BeanCoupon;
import com.braneria.bluishwhite.ui.AppUtils;

class WalletItemClickListener implements AdapterView.OnItemClickListener {

    final WalletActivity activity;

    WalletItemClickListener(WalletActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.wallet_listview:
                // Open the coupon's page
                if (activity.coupons != null && !activity.coupons.isEmpty() &&
                        position >= 0 && position < activity.coupons.size()) {

                    BeanCoupon coupon = activity.coupons.get(position);
                    // The coupon id is not sent on; it only needs to be non-empty for the tap to
                    // open anything.
                    if (coupon == null || TextUtils.isEmpty(coupon.coupon_id) ||
                            !AppUtils.isHttpUrl(coupon.url)) {
                        return;
                    }
                    // The extra keys KEY_STR_TITLE and KEY_STR_URL must match the names the target
                    // screen reads, or it opens without a title or page.
                    Intent i = new Intent(activity, AboutServer.class);
                    // Title
                    i.putExtra("KEY_STR_TITLE", activity.getString(R.string.wallet_top_help));
                    // URL
                    i.putExtra("KEY_STR_URL", coupon.url);
                    // Every coupon opens under the same wallet help title; only the URL differs
                    // between coupons.
                    activity.startActivityWithAnim(i, true);
                }
                break;

            default:
                break;

        }

    }
}
