/*
 * Gson target for one catalogue part. Only partNum can be changed after parsing.
 */
package com.braneria.bluishwhite.data.bean;

/**
 * One part of the parts catalogue. partNum is the count chosen on the finish screen; it starts at
 * 0 when the server sends none.
 */
public class PartItem {

	/**
	 * partId and partName have getters only, so their values come only from the reply.
	 */
	private String partId;

	private String partName;

	private int partNum;

	public String getPartId() {
		return partId;
	}

	public String getPartName() {
		return partName;
	}

	public int getPartNum() {
		return partNum;
	}

	public void setPartNum(int partNum) {
		this.partNum = partNum;
	}
}
