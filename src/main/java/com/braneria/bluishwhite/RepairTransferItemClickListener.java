/*
 * Records which transfer target was tapped in one of two lists on the transfer screen, then
 * switches the screen into feedback mode. An employee pick and an other-target pick exclude each
 * other: after any tap handled here, at most one of staffId and selectedOther is set.
 */
package com.braneria.bluishwhite;

import android.view.View;
import android.widget.AdapterView;

import com.braneria.bluishwhite.data.bean.StationEmp;
import com.braneria.bluishwhite.data.bean.StationOther;
import com.braneria.bluishwhite.ui.AppUtils;

class RepairTransferItemClickListener implements AdapterView.OnItemClickListener {

    final RepairTransferActivity activity;

    RepairTransferItemClickListener(RepairTransferActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.repair_transfer_emp_list:
                // getListItem gets the list, the position and the expected class; when it returns
                // null the tap changes nothing, and the earlier choice and mode stay as they were.
                StationEmp emp = AppUtils.getListItem(activity.stationEmps, position, StationEmp.class);
                if (emp != null) {
                    // Choosing an employee keeps its id and clears any other target picked before,
                    // so a later submit sees only this choice.
                    activity.staffId = emp.getEmpId();
                    activity.selectedOther = null;
                    activity.setFeedbackMode(true);
                }
                break;

            case R.id.repair_transfer_other_list:
                StationOther other = AppUtils.getListItem(activity.stationOthers, position, StationOther.class);
                if (other != null) {
                    // The reverse of the employee case: the staff id is cleared and the whole
                    // StationOther object is kept.
                    activity.staffId = null;
                    activity.selectedOther = other;
                    activity.setFeedbackMode(true);
                }
                break;

            default:
                break;
        }
    }
}
