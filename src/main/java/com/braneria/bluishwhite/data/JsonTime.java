/*
 * Response carrying a list of Time entries under timezone and one string under write. Each is
 * returned exactly as last set, or null before any set.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.Time;

import java.util.ArrayList;

public class JsonTime extends BaseResponse{
	
	private ArrayList<Time> timezone;
	private String write;
	
	public ArrayList<Time> getTimezone(){
		return timezone;
	}
	
	public String getWrite(){
		return write;
	}
	
	public void setTimezone(ArrayList<Time> timezone){
		this.timezone=timezone;
	}
	
	public void setWrite(String write){
		this.write=write;
	}

}
