/*
 * Holds log message types: NormalMsg pairs a time string with an info string and starts with type
 * MSG_TYPE_1, which is 1.
 */
package com.braneria.bluishwhite.data.bean;

public class JsonLogMsg {
	
	public static final int MSG_TYPE_1 = 1;
	public static final int MSG_TYPE_2 = 2;
	
	public static class NormalMsg {
		public NormalMsg(String _time, String _info) {
			time = _time;
			info = _info;
		}

		public String time;

		public String info;

		public int type = MSG_TYPE_1;
	}

	public static class DeviceInfo {
	}
}
