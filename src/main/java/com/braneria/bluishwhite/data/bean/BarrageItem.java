/*
 * Holds a text with an int time, both set by the constructor. Both fields are public and can be
 * changed later.
 */
package com.braneria.bluishwhite.data.bean;

public class BarrageItem {

	public String text;
	public int time;

	/**
	 * This is the only constructor, so there is no no-argument construction, and both text and
	 * time are required.
	 */
	public BarrageItem(String text, int time) {
		this.text = text;
		this.time = time;
	}
}
