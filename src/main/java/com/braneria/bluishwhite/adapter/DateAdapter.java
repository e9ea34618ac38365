/*
 * Lists year-month entries as single text rows. Each label is built by
 * DisplayFormatter.formatYearMonthLabel from the entry's year and month, using the adapter's
 * Context. A view holder is created once per inflated row and reused when the list recycles that
 * row.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.util.DisplayFormatter;

import java.util.ArrayList;

public class DateAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<YearMonth> dates;

    public DateAdapter(Context context, ArrayList<YearMonth> dates) {
        super();
        this.context = context;
        this.dates = dates;
        inflater = LayoutInflater.from(this.context);
        init();
    }
    
    private void init() {
        
    }

    @Override
    public int getCount() {
        // Null and empty lists show no rows.
        return dates != null && !dates.isEmpty() ? dates.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each entry in the list must be non-null, because its fields are read without a check.
        YearMonth yearMonth = dates.get(position);
        YearMonthHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.date_sel_item, null);
            holder = new YearMonthHolder(this);
            holder.label = (TextView)convertView.findViewById(R.id.textview_yearmonth);
            convertView.setTag(holder);
        } else {
            holder = (YearMonthHolder) convertView.getTag();
        }
        
        // The label is rebuilt on every bind, so a recycled row always shows its current entry;
        // year and month are passed exactly as stored.
        String text = DisplayFormatter.formatYearMonthLabel(context, yearMonth.year, yearMonth.month);
        holder.label.setText(text);
        
        return convertView;
    }

}
