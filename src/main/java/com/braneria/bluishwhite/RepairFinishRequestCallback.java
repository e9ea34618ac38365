/*
 * Handles the server's reply to a repair-finish request made from RepairActivity. It hides the
 * activity's progress layout and parses the body as a BaseResponse. On an accepted result it
 * clears the shown repair list and reloads page 0 through activity.loadRepairs. A rejected result
 * shows the server's msg as a toast when there is one. A transport failure is logged under the
 * user's telephone and the request URL.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class RepairFinishRequestCallback extends TextResponseCallback {
	/**
	 * Kept only to tag the failure log entry.
	 */
	private final String requestUrl;
	final RepairActivity activity;
	
	RepairFinishRequestCallback(RepairActivity activity, String requestUrl) {
		super();
		this.activity = activity;
		this.requestUrl = requestUrl;
	}
	
	@Override
	public void onTextSuccess(String responseBody) {
		/*
		 * 关闭进度框，成功则刷新维修记录列表，否则显示错误信息
		 */
		activity.progressLayout.setVisibility(View.GONE);
		// The progress layout is hidden first, so it closes even when parsing fails.
		super.onTextSuccess(responseBody);
		// Gson returns null for an empty body, which is why the error branch checks result for
		// null before reading msg.
		BaseResponse result;
		try {
			Gson gson = new Gson();
			result = gson.fromJson(responseBody, BaseResponse.class);
		}
		catch (JsonParseException e) {
			activity.showToastResource(R.string.err_network_data);
			return;
		}
		// The list is cleared and redrawn before page 0 reloads, so deleted rows do not stay
		// visible during the request.
		if (ResultUtils.isResultOk(result)) {
			/*
			 * 重新加载维修记录数据
			 */
			if (activity.adapter != null) {
				// With a null adapter the list is not cleared here, but the handler clears it when
				// page 0 arrives.
				if (activity.repairs != null && !activity.repairs.isEmpty()) {
					activity.repairs.clear();
				}
				activity.adapter.notifyDataSetChanged();
			}
			activity.loadRepairs(0);
		}
		else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
			activity.showToast(result.getMsg());
		}
	}

	@Override
	public void onTextFailure(Throwable error, String content) {
		/*
		 * 请求失败则关闭进度框
		 */
		activity.progressLayout.setVisibility(View.GONE);
		super.onTextFailure(error, content);
		Logger.logTagged(activity.getTelephone(), content, requestUrl);
	};
}
