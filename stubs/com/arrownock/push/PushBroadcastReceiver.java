// Stand-in for the Arrownock push SDK's PushBroadcastReceiver: turns a received push (its JSON text
// in the intent extra "payload", an optional int extra "msgId") into a showNotification call that
// subclasses override.
package com.arrownock.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBroadcastReceiver extends BroadcastReceiver {

    protected static final String LOG_TAG = "PushBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String payload = intent.getStringExtra("payload");
        JSONObject json = null;
        if (payload != null) {
            try {
                json = new JSONObject(payload);
            } catch (JSONException e) {
                // not a JSON push: handed on as null
            }
        }
        showNotification(context, json, intent.getIntExtra("msgId", -1));
    }

    public void showNotification(Context context, JSONObject payload, int msgId) {
    }
}
