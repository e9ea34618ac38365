/*
 * Caches the seven views of one wallet card that CouponAdapter.getView fills, so a recycled card
 * is rebound without findViewById calls.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CouponHolder {
    ImageView topBg;
    RelativeLayout bgLayout;
    ImageView maskImage;
    TextView nameText;
    TextView dateText;
    TextView statusText;
    TextView priceText;
    final CouponAdapter adapter;

    public CouponHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
