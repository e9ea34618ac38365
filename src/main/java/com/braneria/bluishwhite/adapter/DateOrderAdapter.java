/*
 * Fills a list with one row per DateOrder: an icon loaded by URL through the shared Volley
 * ImageLoader, the product name, and a line built by DisplayFormatter.formatCarAddress. getView
 * inflates the rank_order_item layout only when no recycled row is passed in. It then caches the
 * row's three views in a DateOrderViewHolder stored as the row's tag, and rebinds them from the
 * item at the given position on every call.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.DateOrder;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.widget.CircleNetworkImage;

import java.util.ArrayList;

public class DateOrderAdapter extends BaseAdapter{
    
    private Context context;
    private ArrayList<DateOrder> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    
	public DateOrderAdapter(Context context, ImageLoader imageLoader, ArrayList<DateOrder> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        init();
    }
	
	private void init() {
	}
	
	@Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the list shows nothing instead of failing
        // on a null list.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		DateOrder item = items.get(position);
        DateOrderViewHolder holder;
        // A non-null convertView was built here earlier and already carries its holder as tag, so
        // findViewById runs only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rank_order_item, null);
            holder = new DateOrderViewHolder(this);
            holder.iconView = (CircleNetworkImage)convertView.findViewById(R.id.image_service);
            holder.nameView = (TextView)convertView.findViewById(R.id.text_service_name);
            holder.contentView = (TextView)convertView.findViewById(R.id.text_service_content);

            convertView.setTag(holder);
        } else {
            holder = (DateOrderViewHolder)convertView.getTag();
        }
        // The placeholder is set first on every bind because a recycled row still shows the
        // previous item's icon; it stays when appiconurl is null or empty.
        holder.iconView.setImageResource(R.drawable.icon_feat_null);
        if (!TextUtils.isEmpty(item.appiconurl)) {
        	holder.iconView.setImageUrl(item.appiconurl, imageLoader);
        }
        holder.nameView.setText(item.productName);
        holder.contentView.setText(DisplayFormatter.formatCarAddress(item));
        return convertView;
    }

}
