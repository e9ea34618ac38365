/*
 * Lists ProductList entries by name, one text view per row in the product_sel_item layout, cached
 * in a ProductViewHolder. The list given to the constructor is kept by reference and has no setter
 * here, and a null or empty list shows no rows.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.JsonProductListForChange.ProductList;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter{
    
    private Context context;
    private ArrayList<ProductList> items;
    private LayoutInflater inflater;
    
	public ProductAdapter(Context context, ArrayList<ProductList> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        init();
    }
	
	private void init() {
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
	    ProductList item = items.get(position);
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_sel_item, null);
            holder = new ProductViewHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.textview_yearmonth);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder)convertView.getTag();
        }
        // A null name shows as empty text, since TextView treats null as an empty string.
        holder.nameView.setText(item.name);
        return convertView;
    }

}
