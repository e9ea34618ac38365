/*
 * Response for one repair's details: the bt-prefixed time and MAC strings, the fix record,
 * feedback entries, parts entries and a score. Nothing is derived here. Each getter hands back
 * what the matching setter stored, or null if that field was never set.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.Feedback;
import com.braneria.bluishwhite.data.bean.FixInfo;
import com.braneria.bluishwhite.data.bean.PartDispItem;

import java.util.ArrayList;

public class JsonRepairDetail extends BaseResponse {

	private String btDelayCloseTime;
	private String btGrantTime;
	private String btMac;
	private ArrayList<Feedback> feedback;
	private FixInfo fixInfo;
	private ArrayList<PartDispItem> partsList;
	private String score;

	public String getBtGrantTime() {
		return btGrantTime;
	}

	public String getBtMac() {
		return btMac;
	}

	/**
	 * Reads btDelayCloseTime, while its setter is named setBtDelayCloseTime, so searching by one
	 * name misses the other.
	 */
	public String getDelayCloseTime() {
		return btDelayCloseTime;
	}

	public ArrayList<Feedback> getFeedback() {
		return feedback;
	}

	public FixInfo getFixInfo() {
		return fixInfo;
	}

	public ArrayList<PartDispItem> getPartsList() {
		return partsList;
	}

	/**
	 * The score is a string, so any numeric use must parse it first.
	 */
	public String getScore() {
		return score;
	}

	public void setBtDelayCloseTime(String delayCloseTime) {
		this.btDelayCloseTime = delayCloseTime;
	}

	public void setBtGrantTime(String btGrantTime) {
		this.btGrantTime = btGrantTime;
	}

	public void setBtMac(String btMac) {
		this.btMac = btMac;
	}

	public void setFeedback(ArrayList<Feedback> feedback) {
		this.feedback = feedback;
	}

	public void setFixInfo(FixInfo fixInfo) {
		this.fixInfo = fixInfo;
	}

	public void setPartsList(ArrayList<PartDispItem> partsList) {
		this.partsList = partsList;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
