/*
 * Reports the outcome of push registration in three ways. A 1045 message carries text that the
 * handler passes to onMessageShown. A 1091 message is uploaded by the handler as an app log along
 * with the app version. A line is also written through StorageUtils.logToFile. Both callbacks
 * follow this same order, and on error the text carries the library's error code and message.
 */
package com.braneria.bluishwhite;

import android.os.Message;

import com.arrownock.exception.ArrownockException;
import com.arrownock.push.IAnPushRegistrationCallback;
import com.braneria.bluishwhite.util.StorageUtils;

class PushRegistrationCallback implements IAnPushRegistrationCallback {
    final MainActivity activity;

    PushRegistrationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ArrownockException e) {
        // The display text and the log text are worded differently; only the second goes to the
        // upload and the file.
        Message msg = activity.mainHandler.obtainMessage(1045, "register onError!!! " + e.getErrorCode() + "-" + e.getMessage());
        activity.mainHandler.sendMessage(msg);

        String message = "AnPush_register_ErrCode:" + e.getErrorCode() + "--Message:" + e.getMessage();
        Message logMsg = activity.mainHandler.obtainMessage(1091, message);
        activity.mainHandler.sendMessage(logMsg);

        StorageUtils.logToFile(message);
    }

    @Override
    public void onSuccess(String anId) {
        Message msg = activity.mainHandler.obtainMessage(1045, "register onSuccess!!!");
        activity.mainHandler.sendMessage(msg);

        String message = "AnPush_register_onSuccess!!!";
        Message logMsg = activity.mainHandler.obtainMessage(1091, message);
        activity.mainHandler.sendMessage(logMsg);

        StorageUtils.logToFile(message);
    }
}
