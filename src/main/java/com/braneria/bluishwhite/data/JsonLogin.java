/*
 * Gson target for the login reply. phoneNum and pwd are plain fields, which Gson also fills if the
 * reply has those keys.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

/**
 * A login answer: the user in entity, plus the phone number and password the login was made with,
 * which the caller sets after parsing.
 */
public class JsonLogin extends BaseResponse {

	public Entity entity;

	public String phoneNum;

	public String pwd;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPassword(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * The field user_id keeps the reply's key spelling, since Gson maps by field name.
	 */
	public static class Entity {
		public String user_id;
		public String name;
		public String tel;
	}
}
