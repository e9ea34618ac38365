/*
 * Keeps one shared Toast and reuses it for every message. Each call removes the pending cancel
 * before posting a new one, so the five-second timer restarts from the latest message.
 */
package com.braneria.bluishwhite.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {
	static Toast toast;
	/**
	 * Created when the class loads, so the class must first be used on a thread that has a Looper,
	 * normally the main thread.
	 */
	private static Handler handler = new Handler();
	private static Runnable cancelTask = new ToastCancelTask();

	public static void showToastRes(Context mContext, int stringRes, int duration) {
		showToast(mContext, mContext.getString(stringRes), duration);
	}

	public static void showToast(Context mContext, String info, int duration) {
		// 撤消之前的时钟
		handler.removeCallbacks(cancelTask);

		if (toast != null) {
			toast.setText(info);
			toast.setDuration(duration);
		} else {
			// The context is used only when the first Toast is created. Later calls change the
			// text and duration of that same Toast.
			toast = Toast.makeText(mContext, info, duration);
		}

		// 延迟5秒自动取消
		handler.postDelayed(cancelTask, 5000);
		toast.show();
	}

}
