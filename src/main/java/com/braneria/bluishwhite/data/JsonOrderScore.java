/*
 * BaseResponse subclass holding three tag lists and three int scores for quality, speed and
 * attitude, plus a discuss string.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

import java.util.ArrayList;

public class JsonOrderScore extends BaseResponse {

	public ArrayList<String> qualityTag;

	public ArrayList<String> speedTag;

	public ArrayList<String> attitudeTag;

	public int qualityScore;

	public int speedScore;

	public int attitudeScore;

	public String discuss;

}
