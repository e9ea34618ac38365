/*
 * Processes messages for the repair submission screen. Each message is first offered to the
 * activity's handleProgressMessage. Code 1001 shows an error toast and 1002 clears the form and
 * shows the success dialog; other codes go to the base Handler.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class RepairSubmitHandler extends Handler {

    final RepairSubmitActivity activity;

    RepairSubmitHandler(RepairSubmitActivity context) {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {

        // A message the activity claims stops here, so a what code it handles never reaches the
        // switch below.
        if (activity.handleProgressMessage(msg)) {
            return;
        }

        switch (msg.what) {

            // Error from the API
            case 1001:

                // The error payload may be literal text or a string resource id; any other obj,
                // including null, shows nothing.
                if (msg.obj instanceof String) {
                    activity.showToast((String) msg.obj);
                }
                else if (msg.obj instanceof Integer) {
                    activity.showToastResource((Integer) msg.obj);
                }
                break;

            // Submitted successfully
            case 1002:
                // The form is cleared before the success dialog is shown.
                activity.clearForm();
                activity.showSuccessDialog();
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }

}
