package com.braneria.bluishwhite.adapter;

import com.braneria.bluishwhite.data.bean.Order;

/**
 * 订单交互接口.
 */
public interface OrderActionListener {
	/**
	 * 圆形按键点击
	 * 
	 * @param order
	 *            所选订单对象
	 * @param mode
	 *            适配器当前模式
	 */
	public abstract void onOrderCircleClick(Order order, int mode);

	/**
	 * 转单
	 * 
	 * @param order
	 *            所选订单对象
	 * @param mode
	 *            适配器当前模式
	 */
	public abstract void onOrderTransfer(Order order, int mode);

	/**
	 * 查看停车位置
	 * 
	 * @param order
	 *            所选订单对象
	 * @param mode
	 *            适配器当前模式
	 */
	public abstract void onOrderParkPhoto(Order order, int mode);
}
