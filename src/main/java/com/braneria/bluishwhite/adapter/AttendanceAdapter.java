/*
 * Feeds a list view with attendance records, one row per record, showing its createtime and desc.
 * Each row is inflated once and then recycled through a DualTextViewHolder kept as the view's tag,
 * so getView only rebinds text and color. Both colors are read from resources once, in the
 * constructor. setAttendances only swaps the list reference, so notifyDataSetChanged must follow
 * for the view to redraw.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.Attendance;

import java.util.ArrayList;

public class AttendanceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Attendance> attendances;
	private LayoutInflater inflater;

	private int normalColor;
	private int redColor;

	public AttendanceAdapter(Context context, ArrayList<Attendance> attendances) {
		this.context = context;
		this.attendances = attendances;
		this.inflater = LayoutInflater.from(this.context);
		initColors();
	}

	private void initColors() {
		normalColor = context.getResources().getColor(R.color.normal_black);
		redColor = context.getResources().getColor(R.color.normal_red);
	}

	public void setAttendances(ArrayList<Attendance> attendances) {
		this.attendances = attendances;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows, so the list view asks for no
		// items.
		return (attendances != null && !attendances.isEmpty()) ? attendances
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return attendances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Attendance attendance = attendances.get(position);
		DualTextViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.attendance_item, null);
			holder = new DualTextViewHolder(this);
			holder.firstView = (TextView) convertView
					.findViewById(R.id.attendance_datetime);
			holder.secondView = (TextView) convertView
					.findViewById(R.id.attendance_address);
			convertView.setTag(holder);
		} else {
			holder = (DualTextViewHolder) convertView.getTag();
		}

		holder.firstView.setText(attendance.createtime);
		holder.secondView.setText(attendance.desc);
		// Status "1" keeps the timestamp black; any other value, including null, turns it red.
		// "1".equals avoids a null dereference when status is missing.
		holder.firstView.setTextColor(("1".equals(attendance.status) ? normalColor
				: redColor));

		return convertView;
	}
}
