/*
 * Lists repair devices, each row showing a name, a car serial, a labelled device serial and a
 * status icon. The isWorking flag, fixed at construction, only decides the name colour, black or
 * gray, which is applied once when a row is inflated. getView maps status "1" to
 * icon_tricycle_normal, "4" to icon_tricycle_free, and "3" to icon_tricycle_repair plus the repair
 * status text. Any other or null status gets icon_tricycle_disable and blank text.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.JsonRepairDevices.DevInfo;

import java.util.ArrayList;

public class DeviceAdapter extends BaseAdapter {
    
    private Context context;
    private ArrayList<DevInfo> devices;
    
    /**
     * Label string resource, read once and prepended to each device serial.
     */
    private String devLabel;
    /**
     * Chosen once from isWorking, so every row of one adapter uses the same name colour.
     */
    private int textColor;
    private LayoutInflater inflater;

    public DeviceAdapter(Context context, ArrayList<DevInfo> devices, boolean isWorking) {
        super();
        this.context = context;
        this.devices = devices;
        
        devLabel = context.getString(R.string.repair_device_item_dev_label);
        textColor = context.getResources().getColor(isWorking ? R.color.normal_black : R.color.normal_gray);
        inflater = LayoutInflater.from(this.context);
        init();
    }
    
    private void init() {
        
    }

    @Override
    public int getCount() {
        return devices != null && !devices.isEmpty() ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DevInfo dev = devices.get(position);
        DeviceHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.repair_device_item, null);
            holder = new DeviceHolder(this);
            holder.topLayout = convertView.findViewById(R.id.device_item_top_layout);
            holder.statusIcon = (ImageView)convertView.findViewById(R.id.device_car_status);
            holder.nameText = (TextView)convertView.findViewById(R.id.device_car_name);
            holder.carNoText = (TextView)convertView.findViewById(R.id.device_car_no);
            holder.statusText = (TextView)convertView.findViewById(R.id.device_car_status_text);
            holder.devInfoText = (TextView)convertView.findViewById(R.id.device_dev_info);
            // Set only on inflation, because the colour never changes for this adapter and
            // recycled rows already carry it.
            holder.nameText.setTextColor(textColor);
            convertView.setTag(holder);
        } else {
            holder = (DeviceHolder) convertView.getTag();
        }
        
        // A null entry leaves the recycled row unchanged.
        if (dev != null) {
            // top layout hidden for the first item
            holder.topLayout.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            // name
            holder.nameText.setText(dev.getName());
            // car no
            holder.carNoText.setText(dev.getEmpCarSerial());
            // Plain string concatenation, so a null serial renders as the text "null" after the
            // label.
            holder.devInfoText.setText(devLabel + dev.getDevSerial());
            
            // Starts at the disable icon, so an unknown or null status keeps it.
            int iconResource = R.drawable.icon_tricycle_disable;
            String status = dev.getStatus();
            // Cleared first because only status "3" writes status text; otherwise a recycled row
            // could keep the repair label.
            holder.statusText.setText("");
            // Putting the constant first means a null status compares false instead of throwing.
            if ("1".equals(status)) {
                iconResource = R.drawable.icon_tricycle_normal;
            } else if ("4".equals(status)) {
                iconResource = R.drawable.icon_tricycle_free;
            } else if ("3".equals(status)) {
                iconResource = R.drawable.icon_tricycle_repair;
                holder.statusText.setText(R.string.repair_device_item_status_repair);
            }
            holder.statusIcon.setImageResource(iconResource);
        }
        
        return convertView;
    }

}
