/*
 * Handles the server's reply to the part list request of RepairFinishActivity. The progress view
 * is hidden on every outcome. A body that parses to an OK JsonPartList with parts replaces
 * partItems and installs a new PartAdapter wired to partChangeListener; an empty body, a non-OK
 * result or an empty list leave the current list. Failures are logged with the activity's
 * telephone and errorTag.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.adapter.PartAdapter;
import com.braneria.bluishwhite.data.JsonPartList;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class PartListCallback extends TextResponseCallback {
    private final String errorTag;
    final RepairFinishActivity activity;

    PartListCallback(RepairFinishActivity activity, String errorTag) {
        this.activity = activity;
        this.errorTag = errorTag;
    }

    @Override
    public void onTextSuccess(String responseString) {
        super.onTextSuccess(responseString);
        activity.progressLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(responseString)) {
            JsonPartList baseResponse;
            try {
                Gson gson = new Gson();
                baseResponse = gson.fromJson(responseString, JsonPartList.class);
            } catch (JsonParseException e) {
                activity.showToastResource(R.string.err_network_data);
                return;
            }
            if (ResultUtils.isResultOk(baseResponse)) {
                if (baseResponse.getPartsList() == null || baseResponse.getPartsList().isEmpty()) {
                    // 从服务端获取的零件列表为空，不显示
                    return;
                }
                // partItems must be the very list handed to the adapter, since
                // PartCountChangeListener edits items through partItems and then redraws the
                // adapter.
                activity.partItems = baseResponse.getPartsList();
                activity.addListAdapter = new PartAdapter(activity, activity.partItems);
                activity.addListAdapter.setActionListener(activity.partChangeListener);
                activity.addListView.setAdapter(activity.addListAdapter);
            }
        }
    }

    @Override
    public void onTextFailure(Throwable error, String responseString) {
        super.onTextFailure(error, responseString);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), responseString, errorTag);
    }
}
