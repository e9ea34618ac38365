/*
 * Runs the BLE command exchange for RepairDetailActivity, switching on msg.what: 0 when a device's
 * services are ready, 1 when its reply arrives, 2 when the wait has run out. BleGattCallback posts
 * 0 and 1. The activity's pendingAction picks what to do, and for 11 and 12 both the command and
 * the expected reply come from the repair detail's delay close time. A matching reply disconnects,
 * stops BLE and shows success; a timeout shows failure, stops BLE and clears pendingAction.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.braneria.bluishwhite.util.BleUtils;
import com.braneria.bluishwhite.util.KeyValue;

class RepairCommandHandler extends Handler {
    final RepairDetailActivity activity;

    RepairCommandHandler(RepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // services discovered
                String address = (String) msg.obj;
                // msg.obj is the device address BleGattCallback put there; an empty address sends
                // nothing.
                if (!TextUtils.isEmpty(address)) {
                    // Any other pendingAction leaves command empty, so nothing is sent.
                    String command = "";
                    switch (activity.pendingAction) {
                        case 11:
                            // Both commands come from the detail's delay close time, so repairDetail
                            // must be non-null.
                            command = BleUtils.formatCommand(BleUtils.parseTimeout(activity.repairDetail.getDelayCloseTime()));
                            break;
                        case 12:
                            command = BleUtils.formatCommand(BleUtils.parseTimeout(activity.repairDetail.getDelayCloseTime()));
                            break;
                    }
                    // 发起一个蓝牙命令
                    if (!TextUtils.isEmpty(command)) {
                        MainActivity.bleService.setScanEnabled(false);
                        MainActivity.bleService.connectAndSend(address, command, false);
                    }
                }
                break;
            case 1:
                // characteristic changed
                activity.bleHandler.removeMessages(2);
                activity.progressLayout.setVisibility(View.GONE);
                KeyValue kv = (KeyValue) msg.obj;
                // 已经收到返回指令，取消超时再进行校验，看指令是否返回正常
                int timeout = BleUtils.parseTimeout(activity.repairDetail.getDelayCloseTime());
                // For any other pendingAction the reply only cancels the timeout and hides the
                // progress view.
                switch (activity.pendingAction) {
                    case 11:
                        // A reply that does not match shows nothing and leaves pendingAction as it
                        // is.
                        if (BleUtils.matchesCommand(timeout, kv.value)) {
                            // kv.key is the address of the device that replied, so that device is
                            // the one disconnected.
                            MainActivity.bleService.disconnect(kv.key);
                            activity.stopBle();
                            activity.showToastResource(R.string.order_detail_ble_cmd_ok);
                        }
                        break;
                    case 12:
                        if (BleUtils.matchesCommand(timeout, kv.value)) {
                            MainActivity.bleService.disconnect(kv.key);
                            activity.stopBle();
                            activity.showToastResource(R.string.order_detail_ble_cmd_ok);
                        }
                        break;
                }
                break;
            case 2:
                // pendingAction 0 means nothing is pending, so a late timeout does nothing.
                if (activity.pendingAction != 0) {
                    activity.progressLayout.setVisibility(View.GONE);
                    // 超时了，提示执行蓝牙指令失败
                    switch (activity.pendingAction) {
                        case 11:
                            // 11 and 12 show the same failure message.
                            activity.showToastResource(R.string.order_detail_ble_cmd_fail);
                            break;
                        case 12:
                            activity.showToastResource(R.string.order_detail_ble_cmd_fail);
                            break;
                    }
                    activity.stopBle();
                    // Reset after stopBle so that any later what 2 is ignored.
                    activity.pendingAction = 0;
                }
                break;
        }
    }
}
