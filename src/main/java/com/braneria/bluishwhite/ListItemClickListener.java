/*
 * Routes a tap in one of three list views, chosen by the view's id. An order opens its order
 * detail, a repair item opens RepairDetailActivity, and a notice opens a web page with its title
 * and link. Each branch reads the selected tab's list, or the notice list. It ignores the tap when
 * that list is null or empty, the position is out of range, or the item is null.
 */
package com.braneria.bluishwhite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.braneria.bluishwhite.data.bean.FixItem;
import com.braneria.bluishwhite.data.bean.Notice;
import com.braneria.bluishwhite.data.bean.Order;

/**
 * ListView点击事件监听器
 */
class ListItemClickListener implements OnItemClickListener {

	final MainActivity activity;
	ListItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.order_listview:
		{
			// The tab selected at tap time decides which orders list the position indexes into;
			// e.g. position 3 on tab 1 reads orderTabStates[1].orders.get(3).
			int tabIndex = activity.getSelectedOrderTab();
			if (activity.orderTabStates[tabIndex].orders != null && !activity.orderTabStates[tabIndex].orders.isEmpty()) {
				if (position >= 0 && position < activity.orderTabStates[tabIndex].orders.size()) {
					Order order = activity.orderTabStates[tabIndex].orders.get(position);
					if (order != null) {
						activity.openOrderDetail(order.getOrderNo());
					}
				}
			}
		}
			break;
		case R.id.repair_listview:
		{
			int tabIndex = activity.getSelectedRepairTab();
			if (activity.repairTabStates[tabIndex].fixItems != null && !activity.repairTabStates[tabIndex].fixItems.isEmpty()) {
				if (position >= 0 && position < activity.repairTabStates[tabIndex].fixItems.size()) {
					FixItem fixItem = activity.repairTabStates[tabIndex].fixItems.get(position);
					if (fixItem != null) {
						RepairDetailActivity.start(activity, 4, fixItem.getFixOrderId(), false);
					}
				}
			}					
		}
			break;
		case R.id.notice_listview:
			if (activity.notices != null && !activity.notices.isEmpty()) {
				if (position >= 0 && position < activity.notices.size()) {
					Notice notice = activity.notices.get(position);
					if (notice != null) {
						activity.openWebPage(notice.title, notice.noticelink);
					}
				}
			}
			break;

		default:
			break;
		}
	}

}
