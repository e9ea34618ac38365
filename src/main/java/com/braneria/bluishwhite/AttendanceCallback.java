/*
 * Handles the reply to a monthly attendance request. It hides the progress layout, parses the body
 * with Gson into JsonAttendance and, when ResultUtils.isResultOk accepts it, wraps the result and
 * the requested month in an AttendanceObj. That object goes to the main handler under the caller's
 * code. Unreadable JSON posts 1044 with the network-data error resource instead, which the handler
 * shows as a toast. A network failure only hides the progress layout and logs the response under
 * the tag and the user's telephone.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.AttendanceObj;
import com.braneria.bluishwhite.data.JsonAttendance;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

/**
 * The caller picks the result code. For example, 1061 reaches showAttendance.
 */
class AttendanceCallback extends TextResponseCallback {
    final MainActivity activity;
    private final String tag;
    /**
     * Copied into the AttendanceObj so the receiver knows which month the attendance data covers.
     */
    private final String yearMonth;
    private final int resultMessageId;

    AttendanceCallback(MainActivity activity, String tag, String yearMonth, int resultMessageId) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.yearMonth = yearMonth;
        this.resultMessageId = resultMessageId;
    }

    @Override
    public void onTextSuccess(String t) {
        super.onTextSuccess(t);
        activity.progressLayout.setVisibility(View.GONE);
        // An empty body or a refused result posts nothing; only the progress layout has been
        // hidden.
        if (!TextUtils.isEmpty(t)) {
            JsonAttendance result;
            try {
                result = new Gson().fromJson(t, JsonAttendance.class);
            } catch (JsonParseException e) {
                Message msg = activity.mainHandler.obtainMessage(1044, R.string.err_network_data, 0);
                activity.mainHandler.sendMessage(msg);
                return;
            }
            if (ResultUtils.isResultOk(result)) {
                AttendanceObj obj = new AttendanceObj();
                obj.mJa = result;
                obj.mYearMon = yearMonth;
                Message msg = activity.mainHandler.obtainMessage(resultMessageId, obj);
                activity.mainHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), content, tag);
    }
}
