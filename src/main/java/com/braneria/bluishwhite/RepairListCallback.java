/*
 * Turns one repair list reply into a what code on MyRepairActivity.handler. A non-empty list goes
 * out as 1001 with the list in obj. An OK reply with no items sends 1002 for the first page and
 * 1003 for a later one. An empty body, a parse error, a rejected result and a transport failure
 * each send 1004.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonFixList;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

/**
 * Parses one page of a tab's repair list and reports to handler. tabIndex and offset travel as
 * arg1 and arg2 of a 1001 message.
 */
class RepairListCallback extends TextResponseCallback {

    private final String requestName;
    private final int tabIndex;
    private final int offset;
    final MyRepairActivity activity;

    RepairListCallback(MyRepairActivity activity, String requestName, int tabIndex, int offset)
    {
        super();
        this.activity = activity;
        this.requestName = requestName;
        this.tabIndex = tabIndex;
        this.offset = offset;
    }

    @Override
    public void onTextSuccess(String text)
    {
        super.onTextSuccess(text);
        if(TextUtils.isEmpty(text))
        {
            activity.handler.sendEmptyMessage(1004);
            return;
        }
        JsonFixList result;
        try
        {
            result = new Gson().fromJson(text, JsonFixList.class);
        }
        catch(JsonParseException e)
        {
            // A parse error also shows a toast before sending 1004; the other paths that send 1004
            // show none.
            activity.showToastResource(R.string.err_network_data);
            activity.handler.sendEmptyMessage(1004);
            return;
        }
        // A result that is not OK sends 1004, as a failure does.
        if(ResultUtils.isResultOk(result))
        {
            if(result.getFixList() != null && !result.getFixList().isEmpty())
            {
                Message message = activity.handler.obtainMessage(1001, tabIndex, offset, result.getFixList());
                activity.handler.sendMessage(message);
            } else
            if(offset == 0)
                activity.handler.sendEmptyMessage(1002);
            else
                activity.handler.sendEmptyMessage(1003);
        } else
        {
            activity.handler.sendEmptyMessage(1004);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String text)
    {
        super.onTextFailure(error, text);
        activity.handler.sendEmptyMessage(1004);
        // The failure body is logged after 1004 is queued, tagged with the user's telephone and
        // requestName.
        Logger.logTagged(activity.getTelephone(), text, requestName);
    }
}
