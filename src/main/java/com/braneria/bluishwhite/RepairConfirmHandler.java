/*
 * Dispatches messages for MyRepairConfirmActivity. handleProgressMessage gets each message first,
 * and the rest go to the default Handler handling, because no what codes are handled here.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class RepairConfirmHandler extends Handler {

    final MyRepairConfirmActivity activity;

    RepairConfirmHandler(MyRepairConfirmActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(!activity.handleProgressMessage(message))
        {
            switch(message.what)
            {
            default:
                super.handleMessage(message);
                return;
            }
        } else
        {
            return;
        }
    }
}
