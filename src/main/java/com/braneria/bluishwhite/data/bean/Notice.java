/*
 * Notice record made of public strings: link, content, creation time, title and image.
 */
package com.braneria.bluishwhite.data.bean;

public class Notice {
	public String noticelink, content, createtime, title, noticeimg;
}
