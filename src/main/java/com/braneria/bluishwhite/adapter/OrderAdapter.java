/*
 * Binds orders to list rows showing the taker, a status line, a circular action button, service,
 * car info, address, time slot and an optional row of transfer and parking-photo links. getView
 * recycles rows through an OrderViewHolder and writes each row's position into the clickable views
 * under R.id.tag_index. One shared OrderClickListener reads that tag back to find the order and
 * passes the tap, with the current mode, to the OrderActionListener. What a row shows depends on
 * the getStepstatus() codes 2, 3, 4 and 10, with any other code taking the default branch, and on
 * the urgent flag.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.Order;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.util.DisplayFormatter;

import java.util.ArrayList;

/**
 * 订单列表适配器.
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Package-private, like actionListener and mode, so OrderClickListener can read them when a
	 * tap arrives.
	 */
	ArrayList<Order> orders;
	private LayoutInflater inflater;

	OrderActionListener actionListener;
	/**
	 * Passed unchanged to every OrderActionListener callback; the adapter itself never branches on
	 * it.
	 */
	int mode = 0;

	/**
	 * Placeholder handed to DisplayFormatter.joinCarInfo; it is loaded in initColors along with
	 * the colors.
	 */
	private String emptyCarInfo;
	private int redColor;
	private int normalColor;
	private int grayColor;

	public OrderAdapter(Context context, ArrayList<Order> orders) {
		this.context = context;
		this.orders = orders;
		this.inflater = LayoutInflater.from(this.context);
		initColors();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setActionListener(OrderActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Only swaps the reference; notifyDataSetChanged must follow for the list to redraw, and taps
	 * resolve their positions against the new list from then on.
	 */
	public void setOrders(ArrayList<Order> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return (orders != null && !orders.isEmpty()) ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Order order = orders.get(position);
		OrderViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, null);
			holder = new OrderViewHolder(this);
			holder.ownerText = (TextView) convertView
					.findViewById(R.id.order_owner);
			holder.waitingText = (TextView) convertView
					.findViewById(R.id.order_waiting_time);
			holder.circleLayout = (RelativeLayout) convertView
					.findViewById(R.id.circle_layout);
			holder.circleButton = (TextView) convertView
					.findViewById(R.id.circle_btn);
			holder.serviceText = (TextView) convertView
					.findViewById(R.id.order_item_service);
			holder.carInfoText = (TextView) convertView
					.findViewById(R.id.order_item_carinfo);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.order_item_address);
			holder.hourText = (TextView) convertView
					.findViewById(R.id.order_item_hour);

			holder.extraLayout = convertView.findViewById(R.id.extra_layout);
			holder.transferText = (TextView) convertView
					.findViewById(R.id.order_transfer);
			holder.parkPhotoText = (TextView) convertView
					.findViewById(R.id.order_park_photo);

			holder.divider = (ImageView) convertView
					.findViewById(R.id.iamge_divider);
			// Listeners are attached only when a row is inflated. Recycled rows keep them, and
			// only the position tags are refreshed on each bind.
			holder.circleLayout.setOnClickListener(clickListener);
			holder.transferText.setOnClickListener(clickListener);
			holder.parkPhotoText.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		updateExtraLayout(holder, order);

		// The divider is hidden on the last row only. With 5 orders, positions 0 to 3 show it and
		// position 4 does not.
		holder.divider.setVisibility(position < getCount() - 1 ? View.VISIBLE
				: View.GONE);
		holder.waitingText.setText(getStatusText(order));
		holder.waitingText.setCompoundDrawablesRelativeWithIntrinsicBounds(
				getStatusIcon(order), 0, 0, 0);
		((View) holder.waitingText.getParent())
				.setBackgroundColor(getTitleColor(order));

		// A missing taker shows the empty-taker string in red. When a taker exists the color is
		// reset to black, which clears the red a recycled row may carry.
		if (!TextUtils.isEmpty(order.taker)) {
			holder.ownerText.setText(order.taker);
			holder.ownerText.setTextColor(normalColor);
		} else {
			holder.ownerText.setText(R.string.order_taker_empty);
			holder.ownerText.setTextColor(redColor);
		}

		// These tags are rewritten on every bind, because a recycled row would otherwise report
		// the position it was first created for.
		holder.circleLayout.setTag(R.id.tag_index, position);
		updateCircleButton(holder, order);
		holder.transferText.setTag(R.id.tag_index, position);
		holder.parkPhotoText.setTag(R.id.tag_index, position);
		holder.serviceText.setText(order.getProductName());
		holder.carInfoText.setText(DisplayFormatter.joinCarInfo(
				order.getCarNo(), order.getBrandName(), order.getModelName(),
				order.getColor(), emptyCarInfo));
		holder.addressText.setText(order.getAddressName());
		holder.hourText.setText(order.getTimezone());

		return convertView;
	}

	private void initColors() {
		normalColor = context.getResources().getColor(R.color.normal_black);
		redColor = context.getResources().getColor(R.color.normal_red);
		grayColor = context.getResources().getColor(R.color.normal_gray);
		emptyCarInfo = context.getString(R.string.order_detail_customer_car_info_empty);
	}

	/**
	 * Each link is shown on its own condition, and the container is hidden only when neither is.
	 * For example, supportTransfer "0" with a URL that AppUtils.isHttpUrl accepts shows the
	 * container with just the parking-photo link.
	 */
	private void updateExtraLayout(OrderViewHolder holder, Order order) {
		boolean isShown = false;

		if ("1".equals(order.supportTransfer)) {
			holder.transferText.setVisibility(View.VISIBLE);
			isShown = true;
		} else {
			holder.transferText.setVisibility(View.GONE);
		}

		if (AppUtils.isHttpUrl(order.parkingPhotoUrl)) {
			holder.parkPhotoText.setVisibility(View.VISIBLE);
			isShown = true;
		} else {
			holder.parkPhotoText.setVisibility(View.GONE);
		}

		holder.extraLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
	}

	private int getStatusIcon(Order order) {
		return "1".equals(order.urgent) ? R.drawable.icon_order_express
				: R.drawable.icon_order_timing;
	}

	/**
	 * Urgent orders start with the urgent label and append the step text, except step 2, which
	 * appends nothing. Non-urgent orders use the step text alone, and for step 2 they format
	 * waiting_minute into the waiting template. Any unlisted step, urgent or not, ends with the
	 * cancel text. For example, an urgent order at step 4 shows the urgent label followed by the
	 * washing text.
	 */
	private String getStatusText(Order order) {
		String retVal;

		if ("1".equals(order.urgent)) {
			// 紧急单
			retVal = context.getString(R.string.order_item_urgent);

			switch (order.getStepstatus()) {
			case 2:
				break;
			case 3:
				retVal += context.getString(R.string.order_status_taked);
				break;
			case 4:
				retVal += context.getString(R.string.order_status_washing);
				break;
			case 10:
				retVal += context.getString(R.string.order_status_done);
				break;
			default:
				retVal += context.getString(R.string.order_status_cancel);
				break;
			}
		} else {
			switch (order.getStepstatus()) {
			case 2:
				retVal = String.format(
						context.getString(R.string.order_item_waiting_format),
						order.waiting_minute);
				break;
			case 3:
				retVal = context.getString(R.string.order_status_taked);
				break;
			case 4:
				retVal = context.getString(R.string.order_status_washing);
				break;
			case 10:
				retVal = context.getString(R.string.order_status_done);
				break;
			default:
				retVal = context.getString(R.string.order_status_cancel);
				break;
			}
		}

		return retVal;
	}

	/**
	 * Urgent rows get a highlight color behind the status line. Other rows get transparent, which
	 * also clears the color a recycled row may carry.
	 */
	private int getTitleColor(Order order) {
		return "1".equals(order.urgent) ? context.getResources().getColor(
				R.color.order_item_title_urgent) : context.getResources()
				.getColor(android.R.color.transparent);
	}

	/**
	 * Each visible case sets the background, icon, line count, text and text color, so nothing
	 * leaks between recycled rows. Only steps 2, 3, 4 and 10 show the button, and any other step
	 * hides it.
	 */
	private void updateCircleButton(OrderViewHolder holder, Order order) {
		switch (order.getStepstatus()) {
		case 2: // 待接单
			holder.circleLayout.setBackgroundResource(R.drawable.icon_bt_orange);
			holder.circleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
					0, R.drawable.icon_order_calling, 0, 0);
			holder.circleButton.setText(R.string.order_item_call);
			holder.circleButton.setLines(1);
			holder.circleButton.setTextColor(context.getResources().getColor(
					R.color.normal_white));
			holder.circleLayout.setVisibility(View.VISIBLE);
			break;
		case 3: // 已接待洗
			holder.circleLayout.setBackgroundResource(R.drawable.icon_bt_green);
			holder.circleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
					0, 0, 0, 0);
			holder.circleButton.setLines(2);
			holder.circleButton.setText(R.string.order_item_start);
			holder.circleButton.setTextColor(context.getResources().getColor(
					R.color.normal_white));
			holder.circleLayout.setVisibility(View.VISIBLE);
			break;
		case 4: // 清洗中
			holder.circleLayout
					.setBackgroundResource(R.drawable.icon_bt_orange);
			holder.circleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
					0, 0, 0, 0);
			holder.circleButton.setLines(2);
			holder.circleButton.setText(R.string.order_item_finish);
			holder.circleButton.setTextColor(context.getResources().getColor(
					R.color.normal_white));
			holder.circleLayout.setVisibility(View.VISIBLE);
			break;
		case 10: // 已完成
			holder.circleLayout.setBackgroundResource(R.drawable.icon_bt_gray);
			holder.circleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
					0, 0, 0, 0);
			// isScored "2" shows the view text; any other value, including null, shows the unrated
			// text.
			if ("2".equals(order.isScored)) {
				holder.circleButton.setText(R.string.order_item_view);
			} else {
				holder.circleButton.setText(R.string.order_item_unration);
			}
			holder.circleButton.setLines(2);
			holder.circleButton.setTextColor(context.getResources().getColor(
					R.color.normal_black));
			holder.circleLayout.setVisibility(View.VISIBLE);
			break;
		default: // 其他状态
			holder.circleLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Initialized at its declaration, which Java runs before the constructor body, so it exists
	 * before the first getView. One instance serves every row.
	 */
	private View.OnClickListener clickListener = new OrderClickListener(this);
}
