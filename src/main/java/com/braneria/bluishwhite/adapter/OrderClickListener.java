/*
 * Shared click handler for order rows. It reads the row position back from the view's tag_index
 * tag and checks it against the adapter's current count. It then calls the callback that matches
 * the view's id. Taps are dropped when no listener is set, when the index is out of range, or when
 * the order at that index is null.
 */
package com.braneria.bluishwhite.adapter;

import android.view.View;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.Order;

/**
 * 订单列表项按键侦听器.
 */
class OrderClickListener implements View.OnClickListener {
	final OrderAdapter adapter;

	OrderClickListener(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (null != adapter.actionListener) {
			int index = (Integer) view.getTag(R.id.tag_index);

			if (index >= 0 && index < adapter.getCount()) {
				Order order = adapter.orders.get(index);

				if (null != order) {
					switch (view.getId()) {
					case R.id.circle_layout:
						adapter.actionListener.onOrderCircleClick(order,
								adapter.mode);
						break;
					case R.id.order_transfer:
						adapter.actionListener.onOrderTransfer(order,
								adapter.mode);
						break;
					case R.id.order_park_photo:
						adapter.actionListener.onOrderParkPhoto(order,
								adapter.mode);
						break;
					default:
						break;
					}
				}
			}
		}

	}

}
