/*
 * Row-button listener for the repair list. A phone tap opens the activity's call dialog for that
 * number, and finish taps are ignored on this list.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;

import com.braneria.bluishwhite.adapter.RepairListener;

class RepairListPhoneListener implements RepairListener {
    final RepairListActivity activity;

    RepairListPhoneListener(RepairListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneClick(String phone) {
        // A null or empty number opens no call dialog.
        if (!TextUtils.isEmpty(phone)) {
            activity.showCallDialog(phone);
        }
    }

    @Override
    public void onFinishClick(int action) {
        // do nothing
    }
}
