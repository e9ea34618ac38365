/*
 * Callbacks for a part row's add and minus buttons, each given the row position.
 */
package com.braneria.bluishwhite.adapter;

/**
 * 配件交互接口
 */
public interface PartActionListener {
	abstract void onPartAdd(int index);

	abstract void onPartMinus(int index);
}
