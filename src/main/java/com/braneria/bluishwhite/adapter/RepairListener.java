/*
 * Taps from RepairAdapter rows: the phone number shown in the row, or the position of the row
 * whose finish button was tapped.
 */
package com.braneria.bluishwhite.adapter;

public interface RepairListener {
    void onPhoneClick(String phone);
	void onFinishClick(int position);
}
