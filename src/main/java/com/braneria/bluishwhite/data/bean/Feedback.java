/*
 * One feedback entry with its type, creation time, comment text, employee name and avatar, set and
 * read through plain accessors.
 */
package com.braneria.bluishwhite.data.bean;

public class Feedback {

	/**
	 * This is a primitive int, so an entry whose type is never set reports 0, while the string
	 * fields stay null.
	 */
	private int fbType; 
	private String createTime;
	private String comments;
	private String empName;
	private String avatar;
	
	public String getAvatar() {
		return avatar;
	}

	public String getComments() {
		return comments;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEmpName(){
		return empName;
	}
	
	public int getFbType() {
		return fbType;
	}
	
	public void setAvatar(String avatar){
		this.avatar=avatar;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEmpName(String empName){
		this.empName=empName;
	}
	
	public void setFbType(int fbType) {
		this.fbType = fbType;
	}
}
