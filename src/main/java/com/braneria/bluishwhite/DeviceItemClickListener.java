/*
 * Turns a tap on a device row into the result of RepairDeviceActivity: the row's DevInfo is read
 * from selectableDevices at the tapped position, and its car serial and device serial go to
 * returnResult.
 */
package com.braneria.bluishwhite;

import android.view.View;
import android.widget.AdapterView;

import com.braneria.bluishwhite.data.JsonRepairDevices;
import com.braneria.bluishwhite.ui.AppUtils;

class DeviceItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final RepairDeviceActivity activity;

    DeviceItemClickListener(RepairDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JsonRepairDevices.DevInfo device = AppUtils.getListItem(activity.selectableDevices, position, JsonRepairDevices.DevInfo.class);
        // A null item means the tap is ignored.
        if (device != null) {
            activity.returnResult(device.getEmpCarSerial(), device.getDevSerial());
        }
    }
}
