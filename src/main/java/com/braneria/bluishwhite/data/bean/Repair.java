/*
 * Repair record whose ids, phones, type, description and creation time are all public strings.
 */
package com.braneria.bluishwhite.data.bean;

public class Repair {

	public String id, repair_type, emp_id, description, emp_tel, repair_phone,
			createtime;

}
