/*
 * Runnable that cancels the toast held in ToastUtils' shared static field.
 */
package com.braneria.bluishwhite.util;

class ToastCancelTask implements Runnable {
	@Override
	public void run() {
		ToastUtils.toast.cancel();
	}
}
