/*
 * Shows payment info entries as label and content pairs, one per row. Each row is inflated once
 * and recycled through a PayInfoViewHolder stored as its tag. Binding copies the label and content
 * into the two text views.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.JsonPayInfo.Pay_info;

import java.util.ArrayList;

public class PayInfoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Pay_info> payInfos;
	private LayoutInflater inflater;

	public PayInfoAdapter(Context context, ArrayList<Pay_info> payInfos) {
		this.context = context;
		this.payInfos = payInfos;
		inflater = LayoutInflater.from(this.context);
		setupViews();
	}

	private void setupViews() {
	}

	@Override
	public int getCount() {
		// A null list and an empty list both yield zero rows.
		return (payInfos != null && !payInfos.isEmpty()) ? payInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getView index the list directly, so position must lie between 0 and
		// getCount() - 1.
		return payInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Pay_info item = payInfos.get(position);
		PayInfoViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payinfo_item, null);
			holder = new PayInfoViewHolder(this);
			holder.labelText = (TextView) convertView
					.findViewById(R.id.change_order_pay_label);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.change_order_pay_content);
			convertView.setTag(holder);
		} else {
			holder = (PayInfoViewHolder) convertView.getTag();
		}

		// Both texts are set on every bind, overwriting whatever a recycled row last showed.
		holder.labelText.setText(item.label);
		holder.contentText.setText(item.content);

		return convertView;
	}
}
