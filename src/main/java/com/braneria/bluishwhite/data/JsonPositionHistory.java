/*
 * Response that extends BaseResponse with a list of positions, each holding a latitude, longitude
 * and position type as strings. The setter stores the caller's list itself, and the getter returns
 * that same list, or null if it was never set.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

import java.util.List;

public class JsonPositionHistory extends BaseResponse{

	private List<PositionInfo> positionList;
	
	public List<PositionInfo> getPositionInfoList(){
		return positionList;
	}
	
	public void setPositionInfoList(List<PositionInfo> positionList){
		this.positionList=positionList;
	}
	
	/**
	 * This is an inner, non-static class, so creating one outside the outer class needs an
	 * existing JsonPositionHistory, as in outer.new PositionInfo().
	 */
	public class PositionInfo{
		private String latitude;
		private String longitude;
		private String positionType;
		
		public String getLatitude(){
			return latitude;
		}
		
		public String getLongitude(){
			return longitude;
		}
		
		public String getPositionType(){
			return positionType;
		}
		
		public void setLatitude(String latitude){
			this.latitude=latitude;
		}
		
		public void setLongitude(String longitude){
			this.longitude=longitude;
		}
		
		public void setPositionType(String positionType){
			this.positionType=positionType;
		}
	}
}
