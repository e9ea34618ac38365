/*
 * Supplies a ListView with one row per StationEmp, each showing a round avatar and the employee's
 * name. getView inflates a row once, stores its child views in an EmpViewHolder tag, and rebinds
 * that holder when the row is recycled. Avatars load through the ImageLoader passed to the
 * constructor.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.StationEmp;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.widget.CircleNetworkImage;

import java.util.ArrayList;

/**
 * 运营转移界面. 运营员工列表的adapter
 */
public class EmpAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private ArrayList<StationEmp> employees;

    public EmpAdapter(Context context, ImageLoader imageLoader, ArrayList<StationEmp> employees) {
        this.context = context;
        this.employees = employees;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        init();
    }

    private void init() {
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows. getItem and getView read
        // the list without a null check.
        return (employees == null || employees.isEmpty()) ? 0 : employees.size();
    }

    @Override
    public Object getItem(int position) {
        return this.employees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationEmp emp = employees.get(position);

        EmpViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.emp_transfer_item, null);
            holder = new EmpViewHolder(this);
            holder.avatarView = (CircleNetworkImage) convertView.findViewById(R.id.emp_transfer_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.emp_transfer_name);
            convertView.setTag(holder);
        } else {
            holder = (EmpViewHolder) convertView.getTag();
        }

        //设置默认头像
        holder.avatarView.setImageResource(R.drawable.icon_maintain_feedback_user);
        // The placeholder set above is needed because a recycled row still shows the previous
        // employee's picture. The URL is handed to the view only when AppUtils.isHttpUrl accepts
        // it.
        if (AppUtils.isHttpUrl(emp.getAvatar())) {
            holder.avatarView.setImageUrl(emp.getAvatar(), imageLoader);
        }
        holder.nameText.setText(emp.getEmpName());

        return convertView;
    }
}
