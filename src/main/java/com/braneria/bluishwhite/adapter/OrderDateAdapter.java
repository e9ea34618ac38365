/*
 * Lists OrderContent entries as date rows in the rank_date_item layout, showing the day with
 * hyphens turned into dots and the order count. The backing list can be emptied with clear or
 * swapped with setItems. Neither method calls notifyDataSetChanged, so the list does not redraw
 * until that is called. getView hides all four views of a row whose count is zero or less, so such
 * an entry still takes a position but shows no content.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.OrderContent;

import java.util.ArrayList;

public class OrderDateAdapter extends BaseAdapter{
    
    private Context context;
    private ArrayList<OrderContent> items;
    private LayoutInflater inflater;
    
	public OrderDateAdapter(Context context, ArrayList<OrderContent> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        init();
    }
	
	/**
	 * Turns each hyphen into a dot, e.g. "a-b-c" becomes "a.b.c"; a null or empty day gives an
	 * empty string, so setText never receives null.
	 */
	private String formatDay(String day) {
        if (!TextUtils.isEmpty(day)) {
            return day.replaceAll("-", ".");
        }
        return "";
    }
	
	private void init() {
	}
	
	/**
	 * Empties the held list in place; since the constructor and setItems keep the reference they
	 * are given, the caller's list is emptied too.
	 */
	public void clear(){
		if(items!=null&&!items.isEmpty()){
			items.clear();
		}
	}

	/**
	 * Replaces the reference without copying it; a null list makes getCount return 0.
	 */
	public void setItems(ArrayList<OrderContent> items) {
		this.items = items;
	}
	
	@Override
    public int getCount() {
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
	    OrderContent item = items.get(position);
        OrderDateViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rank_date_item, null);
            holder = new OrderDateViewHolder(this);
            holder.dateView = (TextView)convertView.findViewById(R.id.text_date);
            holder.rightLabelView = (TextView)convertView.findViewById(R.id.text_right_label);
            holder.totalView = (TextView)convertView.findViewById(R.id.text_order_total);
            holder.separatorView = (ImageView)convertView.findViewById(R.id.image_sepline);

            convertView.setTag(holder);
        } else {
            holder = (OrderDateViewHolder)convertView.getTag();
        }
        // Both branches set all four visibilities because a recycled row may come from the other
        // case: a row bound with count 3 and then reused for count 0 would otherwise keep showing
        // the old date and total.
        if (item.count > 0) {
        	holder.dateView.setText(formatDay(item.day));
        	// The count is concatenated into a string because setText with a bare int would look
        	// up a string resource with that id.
        	holder.totalView.setText(""+item.count);
        	
        	holder.dateView.setVisibility(View.VISIBLE);
        	holder.rightLabelView.setVisibility(View.VISIBLE);
        	holder.totalView.setVisibility(View.VISIBLE);
            holder.separatorView.setVisibility(View.VISIBLE);
        } else {
        	holder.dateView.setVisibility(View.GONE);
        	holder.rightLabelView.setVisibility(View.GONE);
        	holder.totalView.setVisibility(View.GONE);
            holder.separatorView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
