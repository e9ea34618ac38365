/*
 * Gson target for a notice-list reply, adding the notice array to the result and msg of
 * BaseResponse.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.Notice;

import java.util.ArrayList;

/**
 * One page of notices. noticeList stays null until set.
 */
public class JsonNotice extends BaseResponse {

	private ArrayList<Notice> noticeList;

	/**
	 * Returns the field itself, so callers who change the list change this reply.
	 */
	public ArrayList<Notice> getNoticeList() {
		return noticeList;
	}
}
