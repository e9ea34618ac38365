/*
 * Renders wallet coupons and styles each card from two string codes parsed to ints. status picks
 * the colour scheme: 2 gives the gray backgrounds and text, and any other value, including an
 * empty or unparsable one, gives the red scheme. mark_type then picks an overlay image for 2, 3 or
 * 4. Any other mark_type hides the overlay and replaces the background chosen by status with
 * bg_wallet_p. The red and gray text colours are resolved once, in the constructor.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.BeanCoupon;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {
    
    private Context context;
    private ArrayList<BeanCoupon> coupons;
    private LayoutInflater inflater;
    // color
    private int redColor;
    private int grayColor;

    public CouponAdapter(Context context, ArrayList<BeanCoupon> coupons) {
        super();
        this.context = context;
        this.coupons = coupons;
        inflater = LayoutInflater.from(this.context);
        // color
        loadColors();
    }
    
    private void loadColors() {
        // Looked up once here, so getView only applies the stored values.
        redColor = context.getResources().getColor(R.color.normal_red);
        grayColor = context.getResources().getColor(R.color.normal_gray);
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero cards.
        return coupons != null && !coupons.isEmpty() ? coupons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeanCoupon coupon = coupons.get(position);
        CouponHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wallet_item, null);
            holder = new CouponHolder(this);
            holder.topBg = (ImageView)convertView.findViewById(R.id.image_top_bg);
            holder.bgLayout = (RelativeLayout)convertView.findViewById(R.id.layout_bg);
            holder.nameText = (TextView)convertView.findViewById(R.id.coupon_name);
            holder.maskImage = (ImageView)convertView.findViewById(R.id.coupon_mask);
            holder.dateText = (TextView)convertView.findViewById(R.id.coupon_date);
            holder.statusText = (TextView)convertView.findViewById(R.id.coupon_status);
            holder.priceText = (TextView)convertView.findViewById(R.id.coupon_price);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }
        
        // A null coupon leaves the recycled card as it was.
        if (coupon != null) {
            holder.nameText.setText(coupon.name);
            holder.dateText.setText(coupon.datedesc);
            holder.statusText.setText(coupon.desc);
            holder.priceText.setText(coupon.discountdesc);
            
            // Defaults to 1, so an empty or non-numeric status falls through to the red default
            // case; a parse failure is only logged.
            int status = 1;
            if (!TextUtils.isEmpty(coupon.status)) {
                try {
                    status = Integer.parseInt(coupon.status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every branch sets all four styled views, so a recycled card never keeps the colours
            // of its previous coupon.
            switch (status) {
            case 2: // gray color
                holder.topBg.setBackgroundResource(R.drawable.wallet_item_top_bg_d);
                holder.bgLayout.setBackgroundResource(R.drawable.bg_wallet_g);
                holder.nameText.setTextColor(grayColor);
                holder.priceText.setTextColor(grayColor);
                break;
            default: // normal color, red
                holder.topBg.setBackgroundResource(R.drawable.wallet_item_top_bg);
                holder.bgLayout.setBackgroundResource(R.drawable.bg_wallet_p_d);
                holder.nameText.setTextColor(redColor);
                holder.priceText.setTextColor(redColor);
                break;
            }

            // Same default as status: an empty or unparsable mark_type behaves as 1 and takes the
            // default branch.
            int type = 1;
            if (!TextUtils.isEmpty(coupon.mark_type)) {
                try {
                    type = Integer.parseInt(coupon.mark_type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // Runs after the status switch, so the default case overrides bgLayout's background.
            // For example, status 2 with mark_type 1 ends with gray text on bg_wallet_p, while
            // status 2 with mark_type 3 keeps bg_wallet_g and shows the img_wallet_used overlay.
            switch (type) {
            case 2:
                holder.maskImage.setImageResource(R.drawable.img_wallet_outofdate);
                // Visibility is set in each case, because a recycled card may have had the overlay
                // hidden.
                holder.maskImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.maskImage.setImageResource(R.drawable.img_wallet_used);
                holder.maskImage.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.maskImage.setImageResource(R.drawable.img_wallet_expired);
                holder.maskImage.setVisibility(View.VISIBLE);
                break;
            default:
                holder.bgLayout.setBackgroundResource(R.drawable.bg_wallet_p);
                // INVISIBLE rather than GONE keeps the overlay's space in the layout.
                holder.maskImage.setVisibility(View.INVISIBLE);
                break;
            }
        }
        
        return convertView;
    }

}
