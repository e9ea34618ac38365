/*
 * Applies the outcome of repair list loads to RepairActivity. It fills or extends repairs,
 * finishes the refresh or load-more gesture and switches the empty view. Messages consumed by
 * handleProgressMessage stop there, and unknown codes go to Handler's default handling.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.braneria.bluishwhite.data.bean.Repair;

import java.util.ArrayList;

class RepairActivityHandler extends Handler {
	final RepairActivity activity;
	
	RepairActivityHandler(RepairActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activity.handleProgressMessage(msg)) {
			return;
		}
		switch (msg.what) {
		// arg1 is the page index from RepairListRequestCallback: 0 replaces the list, any other
		// value appends.
		case 1001: // 加载维修记录列表成功
			if (msg.obj != null) {
				// Unchecked cast, so obj must hold Repair items.
				ArrayList<Repair> tempData = (ArrayList<Repair>)msg.obj;
				// An empty page changes nothing here; the callback sends 1002 or 1003 for that
				// case.
				if (!tempData.isEmpty()) {
					int refreshType = msg.arg1;
					if (refreshType == 0) {
						activity.repairs.clear();
					}
					activity.repairs.addAll(tempData);
					activity.adapter.notifyDataSetChanged();
					if (refreshType == 0) {
						// 初始化加载操作
						activity.refreshLayout.refreshFinish(0);
					}
					else {
						// 加载更多操作
						activity.refreshLayout.loadMoreFinish(0);
					}
					// Any non-empty page hides the empty view, whether it replaced the list or
					// extended it.
					activity.emptyView.setVisibility(View.GONE);
				}
			}
			break;
		case 1002: // 首次加载维修记录列表结果为空
			// An empty first load finishes both gestures and shows the empty view.
			activity.refreshLayout.refreshFinish(0);
			activity.refreshLayout.loadMoreFinish(0);
			activity.emptyView.setVisibility(View.VISIBLE);
			break;
		case 1003: // 非首次加载记录列表结果为空
			// An empty later page leaves the list and the empty view as they were.
			activity.refreshLayout.loadMoreFinish(0);
			break;
		case 1004: // 加载维修记录列表失败
			// Failure calls a and b with 1, where success passes 0.
			activity.refreshLayout.refreshFinish(1);
			activity.refreshLayout.loadMoreFinish(1);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
