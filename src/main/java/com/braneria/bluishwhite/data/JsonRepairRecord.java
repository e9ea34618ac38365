/*
 * Paged response wrapping a list of Repair records. The camel-case accessors read and write the
 * repair_list field by reference.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.PagedResponse;
import com.braneria.bluishwhite.data.bean.Repair;

import java.util.ArrayList;

public class JsonRepairRecord extends PagedResponse {

	private ArrayList<Repair> repair_list;

	public ArrayList<Repair> getRepairList() {
		return repair_list;
	}

	public void setRepairList(ArrayList<Repair> repair_list) {
		this.repair_list = repair_list;
	}
}
