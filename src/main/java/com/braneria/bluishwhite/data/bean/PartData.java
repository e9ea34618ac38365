/*
 * Part id with a quantity stored as text, where the constructor turns an int such as 3 into "3".
 */
package com.braneria.bluishwhite.data.bean;

public class PartData {

	public String partId;
	public String partNum;
	
	public PartData(String partId, int partNum){
		this.partId=partId;
		this.partNum=String.valueOf(partNum);
	}
}
