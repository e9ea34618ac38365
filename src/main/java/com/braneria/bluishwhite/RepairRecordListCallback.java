/*
 * Receives one page of repair records for RepairListActivity and turns the reply into a message
 * for activity.handler, which owns the list and its adapter. A parse error, a rejected result and
 * a transport failure all end as 1004. A transport failure is also logged under the user's
 * telephone and the request tag.
 */
package com.braneria.bluishwhite;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonRepairRecord;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

/**
 * Parses one page of repair records and reports the outcome to the activity's list handler as a
 * message code; the list itself is not changed here.
 */
class RepairRecordListCallback extends TextResponseCallback {

    final RepairListActivity activity;

    /**
     * Used only as the tag of the failure log entry.
     */
    private final String requestTag;
    /**
     * 0 marks the first request, so an empty reply is sent as 1002 (empty list) instead of 1003
     * (no more data).
     */
    private final int pageIndex;

    RepairRecordListCallback(RepairListActivity act, String reqTag, int index) {
        this.activity = act;
        this.requestTag = reqTag;
        this.pageIndex = index;
    }

    @Override
    public void onTextSuccess(String text) {
        super.onTextSuccess(text);
        JsonRepairRecord result;
        try {
            result = new Gson().fromJson(text, JsonRepairRecord.class);

        } catch (JsonParseException je) {
            // Malformed JSON shows a toast and ends the loading as a failure.
            activity.showToastResource(R.string.err_network_data);
            activity.handler.sendEmptyMessage(1004);
            return;
        }
        // 1001: page loaded, 1002: empty list, 1003: no more data, 1004: load failed
        if (ResultUtils.isResultOk(result)) {
            // A null record list and an empty one are treated alike, both as a page with no rows.
            if (result.getRepairList() != null && !result.getRepairList().isEmpty()) {
                // arg1 carries the page offset, and obj carries the record list.
                Message msg = activity.handler.obtainMessage(1001, pageIndex, 0, result.getRepairList());
                activity.handler.sendMessage(msg);
            }
            else {
                // Example: a reply with no records for index 0 sends 1002, and the same reply for
                // any later index sends 1003.
                if (pageIndex == 0) { // This is an empty page!
                    activity.handler.sendEmptyMessage(1002);

                } else {
                    activity.handler.sendEmptyMessage(1003);
                }
            }
        }
        else {
            activity.handler.sendEmptyMessage(1004);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        // Sent whatever the error was, so the handler cannot tell a timeout from a server error.
        activity.handler.sendEmptyMessage(1004);
        Logger.logTagged(activity.getTelephone(), content, this.requestTag);
    }
}
